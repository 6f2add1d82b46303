/*
 * Defines the client and server bindings for the gRPC service "dalol.Dalol", whose sixteen methods
 * are all unary and exchange nano protobuf messages. Each method has a static MethodDescriptor
 * built from its full name and two marshallers, and each marshaller gets empty messages from a
 * NanoFactory selected by an ARG_ id. On the server, bindService registers every descriptor with a
 * MethodHandlers instance holding a METHODID_ id, and that handler's switch forwards the decoded
 * request to the matching method of a Dalol implementation. On the client, DalolStub,
 * DalolBlockingStub and DalolFutureStub open a new call on their channel for each invocation,
 * differing only in how the single response is returned.
 */
package com.quaravel.dalol.nano;

import static io.grpc.MethodDescriptor.generateFullMethodName;
import static io.grpc.stub.ClientCalls.asyncUnaryCall;
import static io.grpc.stub.ClientCalls.blockingUnaryCall;
import static io.grpc.stub.ClientCalls.futureUnaryCall;
import static io.grpc.stub.ServerCalls.asyncUnaryCall;

import io.grpc.MethodDescriptor;
import io.grpc.protobuf.nano.MessageNanoFactory;
import io.grpc.protobuf.nano.NanoUtils;

/**
 * Holds only static members and nested types, with no per-instance state, so the descriptors and
 * id constants are shared by every stub and every bound server in the process.
 */
public class DalolGrpc {

  /**
   * The private constructor keeps the class from being instantiated; all access goes through
   * static fields and the static factory methods.
   */
  private DalolGrpc() {}

  /**
   * Used as the builder key in bindService; the descriptors spell the same "dalol.Dalol" literal
   * in generateFullMethodName, so changing one without the other would make the registered method
   * names disagree with the service name.
   */
  public static final String SERVICE_NAME = "dalol.Dalol";

  // Ids passed to NanoFactory to pick the request and response message of each method.
  private static final int ARG_IN_METHOD_ALL_SITES = 0;
  private static final int ARG_OUT_METHOD_ALL_SITES = 1;
  /**
   * Ids run in pairs, an even request id followed by the odd response id of the same method, from
   * 0 up to 31. Every id must be unique and must appear as a case in NanoFactory.newInstance; a
   * repeated value stops the switch from compiling because case labels clash, and a missing case
   * throws AssertionError when the marshaller first parses a message.
   */
  private static final int ARG_IN_METHOD_ALL_CATEGORIES = 2;
  private static final int ARG_OUT_METHOD_ALL_CATEGORIES = 3;
  private static final int ARG_IN_METHOD_DELETED_POSTS = 4;
  private static final int ARG_OUT_METHOD_DELETED_POSTS = 5;
  private static final int ARG_IN_METHOD_TOP_VIDEOS = 6;
  private static final int ARG_OUT_METHOD_TOP_VIDEOS = 7;
  private static final int ARG_IN_METHOD_NEXT_VIDEOS = 8;
  private static final int ARG_OUT_METHOD_NEXT_VIDEOS = 9;
  private static final int ARG_IN_METHOD_TOP_ARTICLES = 10;
  private static final int ARG_OUT_METHOD_TOP_ARTICLES = 11;
  private static final int ARG_IN_METHOD_NEXT_ARTICLES = 12;
  private static final int ARG_OUT_METHOD_NEXT_ARTICLES = 13;
  private static final int ARG_IN_METHOD_TOP_CATEGORY_VIDEOS = 14;
  private static final int ARG_OUT_METHOD_TOP_CATEGORY_VIDEOS = 15;
  private static final int ARG_IN_METHOD_NEXT_CATEGORY_VIDEOS = 16;
  private static final int ARG_OUT_METHOD_NEXT_CATEGORY_VIDEOS = 17;
  /**
   * ConfUpdate and AdminGetToken (ids 18 and 28) both decode an EmptyMessage request, yet they
   * keep separate ids, so each method's factory case can be changed on its own.
   */
  private static final int ARG_IN_METHOD_CONF_UPDATE = 18;
  private static final int ARG_OUT_METHOD_CONF_UPDATE = 19;
  private static final int ARG_IN_METHOD_ADMIN_MARK_FOR_NOTIFICATION = 20;
  private static final int ARG_OUT_METHOD_ADMIN_MARK_FOR_NOTIFICATION = 21;
  private static final int ARG_IN_METHOD_ADMIN_FCMMESSAGE = 22;
  private static final int ARG_OUT_METHOD_ADMIN_FCMMESSAGE = 23;
  private static final int ARG_IN_METHOD_ADMIN_DELETE_POST = 24;
  private static final int ARG_OUT_METHOD_ADMIN_DELETE_POST = 25;
  private static final int ARG_IN_METHOD_ADMIN_INSERT_VIDEO_POST = 26;
  private static final int ARG_OUT_METHOD_ADMIN_INSERT_VIDEO_POST = 27;
  private static final int ARG_IN_METHOD_ADMIN_GET_TOKEN = 28;
  private static final int ARG_OUT_METHOD_ADMIN_GET_TOKEN = 29;
  private static final int ARG_IN_METHOD_ADMIN_RESET_CACHE = 30;
  private static final int ARG_OUT_METHOD_ADMIN_RESET_CACHE = 31;

  // Static method descriptors that strictly reflect the proto.
  public static final MethodDescriptor<Tag,
      SiteResult> METHOD_ALL_SITES =
      MethodDescriptor.<Tag, SiteResult>create(
          MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "dalol.Dalol", "AllSites"),
          NanoUtils.<Tag>marshaller(
              new NanoFactory<Tag>(ARG_IN_METHOD_ALL_SITES)),
          NanoUtils.<SiteResult>marshaller(
              new NanoFactory<SiteResult>(ARG_OUT_METHOD_ALL_SITES)));
  /**
   * Like every descriptor here, this one builds its full name as service plus slash plus method,
   * giving "dalol.Dalol/AllCategories", and that string is what the client sends and what the
   * server matches when routing. The request marshaller uses factory id 2 and the response
   * marshaller id 3, so parsing yields a Tag on the server and a CategoryResult on the client.
   */
  public static final MethodDescriptor<Tag,
      CategoryResult> METHOD_ALL_CATEGORIES =
      MethodDescriptor.<Tag, CategoryResult>create(
          MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "dalol.Dalol", "AllCategories"),
          NanoUtils.<Tag>marshaller(
              new NanoFactory<Tag>(ARG_IN_METHOD_ALL_CATEGORIES)),
          NanoUtils.<CategoryResult>marshaller(
              new NanoFactory<CategoryResult>(ARG_OUT_METHOD_ALL_CATEGORIES)));
  /**
   * DeletedPosts takes the same Tag request as AllSites and AllCategories; only the response type
   * DeletedPostResult and the method name tell the three apart on the wire.
   */
  public static final MethodDescriptor<Tag,
      DeletedPostResult> METHOD_DELETED_POSTS =
      MethodDescriptor.<Tag, DeletedPostResult>create(
          MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "dalol.Dalol", "DeletedPosts"),
          NanoUtils.<Tag>marshaller(
              new NanoFactory<Tag>(ARG_IN_METHOD_DELETED_POSTS)),
          NanoUtils.<DeletedPostResult>marshaller(
              new NanoFactory<DeletedPostResult>(ARG_OUT_METHOD_DELETED_POSTS)));
  /**
   * The static initializers run in declaration order when the class loads, but the ARG_ ids are
   * compile-time constants, so every descriptor gets its intended id whatever the field order.
   * TopVideos maps a PostId request to a VideoResult.
   */
  public static final MethodDescriptor<PostId,
      VideoResult> METHOD_TOP_VIDEOS =
      MethodDescriptor.<PostId, VideoResult>create(
          MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "dalol.Dalol", "TopVideos"),
          NanoUtils.<PostId>marshaller(
              new NanoFactory<PostId>(ARG_IN_METHOD_TOP_VIDEOS)),
          NanoUtils.<VideoResult>marshaller(
              new NanoFactory<VideoResult>(ARG_OUT_METHOD_TOP_VIDEOS)));
  /**
   * NextVideos shares the VideoResult response with TopVideos, TopCategoryVideos and
   * NextCategoryVideos, but each has its own NanoFactory instance and id, so changing one method's
   * response type touches only its own case.
   */
  public static final MethodDescriptor<PageNumber,
      VideoResult> METHOD_NEXT_VIDEOS =
      MethodDescriptor.<PageNumber, VideoResult>create(
          MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "dalol.Dalol", "NextVideos"),
          NanoUtils.<PageNumber>marshaller(
              new NanoFactory<PageNumber>(ARG_IN_METHOD_NEXT_VIDEOS)),
          NanoUtils.<VideoResult>marshaller(
              new NanoFactory<VideoResult>(ARG_OUT_METHOD_NEXT_VIDEOS)));
  /**
   * TopArticles mirrors TopVideos with a PostId request, while its response decodes as
   * ArticleResult through factory id 11.
   */
  public static final MethodDescriptor<PostId,
      ArticleResult> METHOD_TOP_ARTICLES =
      MethodDescriptor.<PostId, ArticleResult>create(
          MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "dalol.Dalol", "TopArticles"),
          NanoUtils.<PostId>marshaller(
              new NanoFactory<PostId>(ARG_IN_METHOD_TOP_ARTICLES)),
          NanoUtils.<ArticleResult>marshaller(
              new NanoFactory<ArticleResult>(ARG_OUT_METHOD_TOP_ARTICLES)));
  /**
   * NextArticles pairs a PageNumber request with ArticleResult; the factory ids 12 and 13 must
   * stay aligned with the cases in NanoFactory or the wrong message class is created during
   * parsing.
   */
  public static final MethodDescriptor<PageNumber,
      ArticleResult> METHOD_NEXT_ARTICLES =
      MethodDescriptor.<PageNumber, ArticleResult>create(
          MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "dalol.Dalol", "NextArticles"),
          NanoUtils.<PageNumber>marshaller(
              new NanoFactory<PageNumber>(ARG_IN_METHOD_NEXT_ARTICLES)),
          NanoUtils.<ArticleResult>marshaller(
              new NanoFactory<ArticleResult>(ARG_OUT_METHOD_NEXT_ARTICLES)));
  /**
   * TopCategoryVideos takes its own TopCatVideoParams request instead of a PostId, and its
   * response uses factory id 15 to produce a VideoResult.
   */
  public static final MethodDescriptor<TopCatVideoParams,
      VideoResult> METHOD_TOP_CATEGORY_VIDEOS =
      MethodDescriptor.<TopCatVideoParams, VideoResult>create(
          MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "dalol.Dalol", "TopCategoryVideos"),
          NanoUtils.<TopCatVideoParams>marshaller(
              new NanoFactory<TopCatVideoParams>(ARG_IN_METHOD_TOP_CATEGORY_VIDEOS)),
          NanoUtils.<VideoResult>marshaller(
              new NanoFactory<VideoResult>(ARG_OUT_METHOD_TOP_CATEGORY_VIDEOS)));
  /**
   * NextCategoryVideos takes NextCatVideoParams; its response id 17 again yields a VideoResult.
   */
  public static final MethodDescriptor<NextCatVideoParams,
      VideoResult> METHOD_NEXT_CATEGORY_VIDEOS =
      MethodDescriptor.<NextCatVideoParams, VideoResult>create(
          MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "dalol.Dalol", "NextCategoryVideos"),
          NanoUtils.<NextCatVideoParams>marshaller(
              new NanoFactory<NextCatVideoParams>(ARG_IN_METHOD_NEXT_CATEGORY_VIDEOS)),
          NanoUtils.<VideoResult>marshaller(
              new NanoFactory<VideoResult>(ARG_OUT_METHOD_NEXT_CATEGORY_VIDEOS)));
  /**
   * ConfUpdate sends an EmptyMessage, so a caller passes an EmptyMessage instance as the request;
   * the reply decodes as ConfResult through id 19.
   */
  public static final MethodDescriptor<EmptyMessage,
      ConfResult> METHOD_CONF_UPDATE =
      MethodDescriptor.<EmptyMessage, ConfResult>create(
          MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "dalol.Dalol", "ConfUpdate"),
          NanoUtils.<EmptyMessage>marshaller(
              new NanoFactory<EmptyMessage>(ARG_IN_METHOD_CONF_UPDATE)),
          NanoUtils.<ConfResult>marshaller(
              new NanoFactory<ConfResult>(ARG_OUT_METHOD_CONF_UPDATE)));
  /**
   * The three methods that take AdminPostParams (this one, AdminFCMMessage and AdminDeletePost)
   * all answer with AdminResult; only the method name inside the full name decides which server
   * method runs.
   */
  public static final MethodDescriptor<AdminPostParams,
      AdminResult> METHOD_ADMIN_MARK_FOR_NOTIFICATION =
      MethodDescriptor.<AdminPostParams, AdminResult>create(
          MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "dalol.Dalol", "AdminMarkForNotification"),
          NanoUtils.<AdminPostParams>marshaller(
              new NanoFactory<AdminPostParams>(ARG_IN_METHOD_ADMIN_MARK_FOR_NOTIFICATION)),
          NanoUtils.<AdminResult>marshaller(
              new NanoFactory<AdminResult>(ARG_OUT_METHOD_ADMIN_MARK_FOR_NOTIFICATION)));
  /**
   * The method name keeps the "FCM" capitals, so the full name is "dalol.Dalol/AdminFCMMessage";
   * name matching is exact, so the server must register this same spelling.
   */
  public static final MethodDescriptor<AdminPostParams,
      AdminResult> METHOD_ADMIN_FCMMESSAGE =
      MethodDescriptor.<AdminPostParams, AdminResult>create(
          MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "dalol.Dalol", "AdminFCMMessage"),
          NanoUtils.<AdminPostParams>marshaller(
              new NanoFactory<AdminPostParams>(ARG_IN_METHOD_ADMIN_FCMMESSAGE)),
          NanoUtils.<AdminResult>marshaller(
              new NanoFactory<AdminResult>(ARG_OUT_METHOD_ADMIN_FCMMESSAGE)));
  /**
   * AdminDeletePost uses factory ids 24 and 25 for its AdminPostParams request and AdminResult
   * response.
   */
  public static final MethodDescriptor<AdminPostParams,
      AdminResult> METHOD_ADMIN_DELETE_POST =
      MethodDescriptor.<AdminPostParams, AdminResult>create(
          MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "dalol.Dalol", "AdminDeletePost"),
          NanoUtils.<AdminPostParams>marshaller(
              new NanoFactory<AdminPostParams>(ARG_IN_METHOD_ADMIN_DELETE_POST)),
          NanoUtils.<AdminResult>marshaller(
              new NanoFactory<AdminResult>(ARG_OUT_METHOD_ADMIN_DELETE_POST)));
  /**
   * AdminInsertVideoPost is the only method whose request is AdminInsertVideoPostParams, decoded
   * through factory id 26.
   */
  public static final MethodDescriptor<AdminInsertVideoPostParams,
      AdminResult> METHOD_ADMIN_INSERT_VIDEO_POST =
      MethodDescriptor.<AdminInsertVideoPostParams, AdminResult>create(
          MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "dalol.Dalol", "AdminInsertVideoPost"),
          NanoUtils.<AdminInsertVideoPostParams>marshaller(
              new NanoFactory<AdminInsertVideoPostParams>(ARG_IN_METHOD_ADMIN_INSERT_VIDEO_POST)),
          NanoUtils.<AdminResult>marshaller(
              new NanoFactory<AdminResult>(ARG_OUT_METHOD_ADMIN_INSERT_VIDEO_POST)));
  /**
   * AdminGetToken takes an EmptyMessage like ConfUpdate but answers with GetTokenResult, the only
   * method using that response type.
   */
  public static final MethodDescriptor<EmptyMessage,
      GetTokenResult> METHOD_ADMIN_GET_TOKEN =
      MethodDescriptor.<EmptyMessage, GetTokenResult>create(
          MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "dalol.Dalol", "AdminGetToken"),
          NanoUtils.<EmptyMessage>marshaller(
              new NanoFactory<EmptyMessage>(ARG_IN_METHOD_ADMIN_GET_TOKEN)),
          NanoUtils.<GetTokenResult>marshaller(
              new NanoFactory<GetTokenResult>(ARG_OUT_METHOD_ADMIN_GET_TOKEN)));
  /**
   * AdminResetCache is the only method taking AdminTokenParams; it uses the last pair of factory
   * ids, 30 and 31.
   */
  public static final MethodDescriptor<AdminTokenParams,
      AdminResult> METHOD_ADMIN_RESET_CACHE =
      MethodDescriptor.<AdminTokenParams, AdminResult>create(
          MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "dalol.Dalol", "AdminResetCache"),
          NanoUtils.<AdminTokenParams>marshaller(
              new NanoFactory<AdminTokenParams>(ARG_IN_METHOD_ADMIN_RESET_CACHE)),
          NanoUtils.<AdminResult>marshaller(
              new NanoFactory<AdminResult>(ARG_OUT_METHOD_ADMIN_RESET_CACHE)));

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static DalolStub newStub(io.grpc.Channel channel) {
    // The new stub carries the channel and default call options; per-call settings such as
    // deadlines come from the AbstractStub with-methods, which produce a copy through
    // DalolStub.build and leave this stub unchanged.
    return new DalolStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static DalolBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // Calls on this stub hold the calling thread until the single response arrives; a non-OK
    // status surfaces as a StatusRuntimeException thrown from the call.
    return new DalolBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static DalolFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // Each call on this stub returns at once with a ListenableFuture that later completes with the
    // response or fails with the call's status.
    return new DalolFutureStub(channel);
  }

  /**
   * Server-side contract that bindService dispatches to, and also the shape of DalolStub, where
   * the same signatures start outgoing calls. Each method receives one decoded request and should
   * answer through the observer with one onNext followed by onCompleted, or with onError.
   */
  public static interface Dalol {

    /**
     * Returns nothing; the SiteResult reaches the caller only through responseObserver, so an
     * implementation that never completes the observer leaves the client waiting.
     */
    public void allSites(com.quaravel.dalol.nano.Tag request,
        io.grpc.stub.StreamObserver<com.quaravel.dalol.nano.SiteResult> responseObserver);

    public void allCategories(com.quaravel.dalol.nano.Tag request,
        io.grpc.stub.StreamObserver<com.quaravel.dalol.nano.CategoryResult> responseObserver);

    public void deletedPosts(com.quaravel.dalol.nano.Tag request,
        io.grpc.stub.StreamObserver<com.quaravel.dalol.nano.DeletedPostResult> responseObserver);

    /**
     * topVideos and topArticles both start from a PostId, while their next counterparts start from
     * a PageNumber.
     */
    public void topVideos(com.quaravel.dalol.nano.PostId request,
        io.grpc.stub.StreamObserver<com.quaravel.dalol.nano.VideoResult> responseObserver);

    public void nextVideos(com.quaravel.dalol.nano.PageNumber request,
        io.grpc.stub.StreamObserver<com.quaravel.dalol.nano.VideoResult> responseObserver);

    public void topArticles(com.quaravel.dalol.nano.PostId request,
        io.grpc.stub.StreamObserver<com.quaravel.dalol.nano.ArticleResult> responseObserver);

    public void nextArticles(com.quaravel.dalol.nano.PageNumber request,
        io.grpc.stub.StreamObserver<com.quaravel.dalol.nano.ArticleResult> responseObserver);

    /**
     * topCategoryVideos and nextCategoryVideos take distinct parameter types, TopCatVideoParams
     * and NextCatVideoParams, though both answer with VideoResult.
     */
    public void topCategoryVideos(com.quaravel.dalol.nano.TopCatVideoParams request,
        io.grpc.stub.StreamObserver<com.quaravel.dalol.nano.VideoResult> responseObserver);

    public void nextCategoryVideos(com.quaravel.dalol.nano.NextCatVideoParams request,
        io.grpc.stub.StreamObserver<com.quaravel.dalol.nano.VideoResult> responseObserver);

    public void confUpdate(com.quaravel.dalol.nano.EmptyMessage request,
        io.grpc.stub.StreamObserver<com.quaravel.dalol.nano.ConfResult> responseObserver);

    public void adminMarkForNotification(com.quaravel.dalol.nano.AdminPostParams request,
        io.grpc.stub.StreamObserver<com.quaravel.dalol.nano.AdminResult> responseObserver);

    /**
     * adminFCMMessage shares AdminPostParams and AdminResult with adminMarkForNotification and
     * adminDeletePost, so its handler case differs from theirs only in the method it calls.
     */
    public void adminFCMMessage(com.quaravel.dalol.nano.AdminPostParams request,
        io.grpc.stub.StreamObserver<com.quaravel.dalol.nano.AdminResult> responseObserver);

    public void adminDeletePost(com.quaravel.dalol.nano.AdminPostParams request,
        io.grpc.stub.StreamObserver<com.quaravel.dalol.nano.AdminResult> responseObserver);

    public void adminInsertVideoPost(com.quaravel.dalol.nano.AdminInsertVideoPostParams request,
        io.grpc.stub.StreamObserver<com.quaravel.dalol.nano.AdminResult> responseObserver);

    public void adminGetToken(com.quaravel.dalol.nano.EmptyMessage request,
        io.grpc.stub.StreamObserver<com.quaravel.dalol.nano.GetTokenResult> responseObserver);

    /**
     * adminResetCache is the only method here receiving AdminTokenParams; its handler case casts
     * the request to that type before calling it.
     */
    public void adminResetCache(com.quaravel.dalol.nano.AdminTokenParams request,
        io.grpc.stub.StreamObserver<com.quaravel.dalol.nano.AdminResult> responseObserver);
  }

  /**
   * Synchronous view of the same sixteen methods, implemented by DalolBlockingStub; each returns
   * the response object instead of taking an observer.
   */
  public static interface DalolBlockingClient {

    /**
     * Returns only after the server answers, so calling it on a thread that must stay responsive
     * blocks that thread for the whole round trip.
     */
    public com.quaravel.dalol.nano.SiteResult allSites(com.quaravel.dalol.nano.Tag request);

    public com.quaravel.dalol.nano.CategoryResult allCategories(com.quaravel.dalol.nano.Tag request);

    public com.quaravel.dalol.nano.DeletedPostResult deletedPosts(com.quaravel.dalol.nano.Tag request);

    public com.quaravel.dalol.nano.VideoResult topVideos(com.quaravel.dalol.nano.PostId request);

    public com.quaravel.dalol.nano.VideoResult nextVideos(com.quaravel.dalol.nano.PageNumber request);

    public com.quaravel.dalol.nano.ArticleResult topArticles(com.quaravel.dalol.nano.PostId request);

    public com.quaravel.dalol.nano.ArticleResult nextArticles(com.quaravel.dalol.nano.PageNumber request);

    public com.quaravel.dalol.nano.VideoResult topCategoryVideos(com.quaravel.dalol.nano.TopCatVideoParams request);

    public com.quaravel.dalol.nano.VideoResult nextCategoryVideos(com.quaravel.dalol.nano.NextCatVideoParams request);

    public com.quaravel.dalol.nano.ConfResult confUpdate(com.quaravel.dalol.nano.EmptyMessage request);

    public com.quaravel.dalol.nano.AdminResult adminMarkForNotification(com.quaravel.dalol.nano.AdminPostParams request);

    public com.quaravel.dalol.nano.AdminResult adminFCMMessage(com.quaravel.dalol.nano.AdminPostParams request);

    public com.quaravel.dalol.nano.AdminResult adminDeletePost(com.quaravel.dalol.nano.AdminPostParams request);

    public com.quaravel.dalol.nano.AdminResult adminInsertVideoPost(com.quaravel.dalol.nano.AdminInsertVideoPostParams request);

    public com.quaravel.dalol.nano.GetTokenResult adminGetToken(com.quaravel.dalol.nano.EmptyMessage request);

    public com.quaravel.dalol.nano.AdminResult adminResetCache(com.quaravel.dalol.nano.AdminTokenParams request);
  }

  /**
   * Future-returning view of the sixteen methods, implemented by DalolFutureStub; the
   * ListenableFuture type comes from Guava.
   */
  public static interface DalolFutureClient {

    /**
     * The returned future completes with the SiteResult, and listeners attached to it run when the
     * call finishes.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.quaravel.dalol.nano.SiteResult> allSites(
        com.quaravel.dalol.nano.Tag request);

    public com.google.common.util.concurrent.ListenableFuture<com.quaravel.dalol.nano.CategoryResult> allCategories(
        com.quaravel.dalol.nano.Tag request);

    public com.google.common.util.concurrent.ListenableFuture<com.quaravel.dalol.nano.DeletedPostResult> deletedPosts(
        com.quaravel.dalol.nano.Tag request);

    public com.google.common.util.concurrent.ListenableFuture<com.quaravel.dalol.nano.VideoResult> topVideos(
        com.quaravel.dalol.nano.PostId request);

    public com.google.common.util.concurrent.ListenableFuture<com.quaravel.dalol.nano.VideoResult> nextVideos(
        com.quaravel.dalol.nano.PageNumber request);

    public com.google.common.util.concurrent.ListenableFuture<com.quaravel.dalol.nano.ArticleResult> topArticles(
        com.quaravel.dalol.nano.PostId request);

    public com.google.common.util.concurrent.ListenableFuture<com.quaravel.dalol.nano.ArticleResult> nextArticles(
        com.quaravel.dalol.nano.PageNumber request);

    public com.google.common.util.concurrent.ListenableFuture<com.quaravel.dalol.nano.VideoResult> topCategoryVideos(
        com.quaravel.dalol.nano.TopCatVideoParams request);

    public com.google.common.util.concurrent.ListenableFuture<com.quaravel.dalol.nano.VideoResult> nextCategoryVideos(
        com.quaravel.dalol.nano.NextCatVideoParams request);

    public com.google.common.util.concurrent.ListenableFuture<com.quaravel.dalol.nano.ConfResult> confUpdate(
        com.quaravel.dalol.nano.EmptyMessage request);

    public com.google.common.util.concurrent.ListenableFuture<com.quaravel.dalol.nano.AdminResult> adminMarkForNotification(
        com.quaravel.dalol.nano.AdminPostParams request);

    public com.google.common.util.concurrent.ListenableFuture<com.quaravel.dalol.nano.AdminResult> adminFCMMessage(
        com.quaravel.dalol.nano.AdminPostParams request);

    public com.google.common.util.concurrent.ListenableFuture<com.quaravel.dalol.nano.AdminResult> adminDeletePost(
        com.quaravel.dalol.nano.AdminPostParams request);

    public com.google.common.util.concurrent.ListenableFuture<com.quaravel.dalol.nano.AdminResult> adminInsertVideoPost(
        com.quaravel.dalol.nano.AdminInsertVideoPostParams request);

    public com.google.common.util.concurrent.ListenableFuture<com.quaravel.dalol.nano.GetTokenResult> adminGetToken(
        com.quaravel.dalol.nano.EmptyMessage request);

    public com.google.common.util.concurrent.ListenableFuture<com.quaravel.dalol.nano.AdminResult> adminResetCache(
        com.quaravel.dalol.nano.AdminTokenParams request);
  }

  /**
   * Method ids used only on the server path: bindService gives each MethodHandlers one of these,
   * and MethodHandlers.invoke switches on it. They number the methods 0 to 15 and are independent
   * of the ARG_ factory ids, which count twice as fast.
   */
  private static final int METHODID_ALL_SITES = 0;
  private static final int METHODID_ALL_CATEGORIES = 1;
  private static final int METHODID_DELETED_POSTS = 2;
  private static final int METHODID_TOP_VIDEOS = 3;
  private static final int METHODID_NEXT_VIDEOS = 4;
  private static final int METHODID_TOP_ARTICLES = 5;
  private static final int METHODID_NEXT_ARTICLES = 6;
  private static final int METHODID_TOP_CATEGORY_VIDEOS = 7;
  private static final int METHODID_NEXT_CATEGORY_VIDEOS = 8;
  /**
   * A new method needs a fresh id here, a case in MethodHandlers.invoke and an addMethod entry in
   * bindService; leaving out the case makes calls to it fail with AssertionError at request time.
   */
  private static final int METHODID_CONF_UPDATE = 9;
  private static final int METHODID_ADMIN_MARK_FOR_NOTIFICATION = 10;
  private static final int METHODID_ADMIN_FCMMESSAGE = 11;
  private static final int METHODID_ADMIN_DELETE_POST = 12;
  private static final int METHODID_ADMIN_INSERT_VIDEO_POST = 13;
  private static final int METHODID_ADMIN_GET_TOKEN = 14;
  private static final int METHODID_ADMIN_RESET_CACHE = 15;

  /**
   * Builds the server's service definition by pairing each descriptor with a handler that forwards
   * to serviceImpl; the same implementation object serves all sixteen methods and may receive
   * concurrent calls from different server threads.
   */
  public static io.grpc.ServerServiceDefinition bindService(
      final Dalol serviceImpl) {
    // asyncUnaryCall adapts each handler for unary calls: the server reads one request, passes it
    // to MethodHandlers.invoke and sends whatever the observer receives. The descriptor and the
    // METHODID in each addMethod must name the same method; pairing METHOD_TOP_VIDEOS with
    // METHODID_NEXT_VIDEOS, for example, would cast a PostId to PageNumber in invoke and throw
    // ClassCastException.
    return io.grpc.ServerServiceDefinition.builder(SERVICE_NAME)
        .addMethod(
          METHOD_ALL_SITES,
          asyncUnaryCall(
            new MethodHandlers<
              com.quaravel.dalol.nano.Tag,
              com.quaravel.dalol.nano.SiteResult>(
                serviceImpl, METHODID_ALL_SITES)))
        .addMethod(
          METHOD_ALL_CATEGORIES,
          asyncUnaryCall(
            new MethodHandlers<
              com.quaravel.dalol.nano.Tag,
              com.quaravel.dalol.nano.CategoryResult>(
                serviceImpl, METHODID_ALL_CATEGORIES)))
        .addMethod(
          METHOD_DELETED_POSTS,
          asyncUnaryCall(
            new MethodHandlers<
              com.quaravel.dalol.nano.Tag,
              com.quaravel.dalol.nano.DeletedPostResult>(
                serviceImpl, METHODID_DELETED_POSTS)))
        .addMethod(
          METHOD_TOP_VIDEOS,
          asyncUnaryCall(
            new MethodHandlers<
              com.quaravel.dalol.nano.PostId,
              com.quaravel.dalol.nano.VideoResult>(
                serviceImpl, METHODID_TOP_VIDEOS)))
        .addMethod(
          METHOD_NEXT_VIDEOS,
          asyncUnaryCall(
            new MethodHandlers<
              com.quaravel.dalol.nano.PageNumber,
              com.quaravel.dalol.nano.VideoResult>(
                serviceImpl, METHODID_NEXT_VIDEOS)))
        .addMethod(
          METHOD_TOP_ARTICLES,
          asyncUnaryCall(
            new MethodHandlers<
              com.quaravel.dalol.nano.PostId,
              com.quaravel.dalol.nano.ArticleResult>(
                serviceImpl, METHODID_TOP_ARTICLES)))
        .addMethod(
          METHOD_NEXT_ARTICLES,
          asyncUnaryCall(
            new MethodHandlers<
              com.quaravel.dalol.nano.PageNumber,
              com.quaravel.dalol.nano.ArticleResult>(
                serviceImpl, METHODID_NEXT_ARTICLES)))
        .addMethod(
          METHOD_TOP_CATEGORY_VIDEOS,
          asyncUnaryCall(
            new MethodHandlers<
              com.quaravel.dalol.nano.TopCatVideoParams,
              com.quaravel.dalol.nano.VideoResult>(
                serviceImpl, METHODID_TOP_CATEGORY_VIDEOS)))
        .addMethod(
          METHOD_NEXT_CATEGORY_VIDEOS,
          asyncUnaryCall(
            new MethodHandlers<
              com.quaravel.dalol.nano.NextCatVideoParams,
              com.quaravel.dalol.nano.VideoResult>(
                serviceImpl, METHODID_NEXT_CATEGORY_VIDEOS)))
        .addMethod(
          METHOD_CONF_UPDATE,
          asyncUnaryCall(
            new MethodHandlers<
              com.quaravel.dalol.nano.EmptyMessage,
              com.quaravel.dalol.nano.ConfResult>(
                serviceImpl, METHODID_CONF_UPDATE)))
        .addMethod(
          METHOD_ADMIN_MARK_FOR_NOTIFICATION,
          asyncUnaryCall(
            new MethodHandlers<
              com.quaravel.dalol.nano.AdminPostParams,
              com.quaravel.dalol.nano.AdminResult>(
                serviceImpl, METHODID_ADMIN_MARK_FOR_NOTIFICATION)))
        .addMethod(
          METHOD_ADMIN_FCMMESSAGE,
          asyncUnaryCall(
            new MethodHandlers<
              com.quaravel.dalol.nano.AdminPostParams,
              com.quaravel.dalol.nano.AdminResult>(
                serviceImpl, METHODID_ADMIN_FCMMESSAGE)))
        .addMethod(
          METHOD_ADMIN_DELETE_POST,
          asyncUnaryCall(
            new MethodHandlers<
              com.quaravel.dalol.nano.AdminPostParams,
              com.quaravel.dalol.nano.AdminResult>(
                serviceImpl, METHODID_ADMIN_DELETE_POST)))
        .addMethod(
          METHOD_ADMIN_INSERT_VIDEO_POST,
          asyncUnaryCall(
            new MethodHandlers<
              com.quaravel.dalol.nano.AdminInsertVideoPostParams,
              com.quaravel.dalol.nano.AdminResult>(
                serviceImpl, METHODID_ADMIN_INSERT_VIDEO_POST)))
        .addMethod(
          METHOD_ADMIN_GET_TOKEN,
          asyncUnaryCall(
            new MethodHandlers<
              com.quaravel.dalol.nano.EmptyMessage,
              com.quaravel.dalol.nano.GetTokenResult>(
                serviceImpl, METHODID_ADMIN_GET_TOKEN)))
        .addMethod(
          METHOD_ADMIN_RESET_CACHE,
          asyncUnaryCall(
            new MethodHandlers<
              com.quaravel.dalol.nano.AdminTokenParams,
              com.quaravel.dalol.nano.AdminResult>(
                serviceImpl, METHODID_ADMIN_RESET_CACHE)))
        .build();
  }

  /**
   * One handler class serves every method; it implements all four ServerCalls method interfaces so
   * it could be passed to any of the call adapters, although bindService wraps each instance with
   * asyncUnaryCall only.
   */
  private static class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    /**
     * The same implementation object is held by every handler built in one bindService call.
     */
    private final Dalol serviceImpl;
    /**
     * Selects the switch branch in invoke; fixed at construction to one of the METHODID_ values.
     */
    private final int methodId;

    public MethodHandlers(Dalol serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    /**
     * Unary and server-streaming entry point: the request arrives already decoded by the
     * descriptor's marshaller, so the casts below hold as long as bindService paired the right
     * descriptor with the id. Generic types are erased at runtime, which is why the observer casts
     * need the unchecked suppression and cannot fail by themselves.
     */
    @SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        case METHODID_ALL_SITES:
          serviceImpl.allSites((com.quaravel.dalol.nano.Tag) request,
              (io.grpc.stub.StreamObserver<com.quaravel.dalol.nano.SiteResult>) responseObserver);
          break;
        case METHODID_ALL_CATEGORIES:
          serviceImpl.allCategories((com.quaravel.dalol.nano.Tag) request,
              (io.grpc.stub.StreamObserver<com.quaravel.dalol.nano.CategoryResult>) responseObserver);
          break;
        case METHODID_DELETED_POSTS:
          serviceImpl.deletedPosts((com.quaravel.dalol.nano.Tag) request,
              (io.grpc.stub.StreamObserver<com.quaravel.dalol.nano.DeletedPostResult>) responseObserver);
          break;
        // A call to "dalol.Dalol/TopVideos" is decoded by METHOD_TOP_VIDEOS into a PostId, reaches
        // the handler built with id 3, and lands here, forwarding to topVideos.
        case METHODID_TOP_VIDEOS:
          serviceImpl.topVideos((com.quaravel.dalol.nano.PostId) request,
              (io.grpc.stub.StreamObserver<com.quaravel.dalol.nano.VideoResult>) responseObserver);
          break;
        case METHODID_NEXT_VIDEOS:
          serviceImpl.nextVideos((com.quaravel.dalol.nano.PageNumber) request,
              (io.grpc.stub.StreamObserver<com.quaravel.dalol.nano.VideoResult>) responseObserver);
          break;
        case METHODID_TOP_ARTICLES:
          serviceImpl.topArticles((com.quaravel.dalol.nano.PostId) request,
              (io.grpc.stub.StreamObserver<com.quaravel.dalol.nano.ArticleResult>) responseObserver);
          break;
        case METHODID_NEXT_ARTICLES:
          serviceImpl.nextArticles((com.quaravel.dalol.nano.PageNumber) request,
              (io.grpc.stub.StreamObserver<com.quaravel.dalol.nano.ArticleResult>) responseObserver);
          break;
        case METHODID_TOP_CATEGORY_VIDEOS:
          serviceImpl.topCategoryVideos((com.quaravel.dalol.nano.TopCatVideoParams) request,
              (io.grpc.stub.StreamObserver<com.quaravel.dalol.nano.VideoResult>) responseObserver);
          break;
        case METHODID_NEXT_CATEGORY_VIDEOS:
          serviceImpl.nextCategoryVideos((com.quaravel.dalol.nano.NextCatVideoParams) request,
              (io.grpc.stub.StreamObserver<com.quaravel.dalol.nano.VideoResult>) responseObserver);
          break;
        // The request here was produced by factory id 18 as an EmptyMessage, and the observer
        // expects a ConfResult.
        case METHODID_CONF_UPDATE:
          serviceImpl.confUpdate((com.quaravel.dalol.nano.EmptyMessage) request,
              (io.grpc.stub.StreamObserver<com.quaravel.dalol.nano.ConfResult>) responseObserver);
          break;
        case METHODID_ADMIN_MARK_FOR_NOTIFICATION:
          serviceImpl.adminMarkForNotification((com.quaravel.dalol.nano.AdminPostParams) request,
              (io.grpc.stub.StreamObserver<com.quaravel.dalol.nano.AdminResult>) responseObserver);
          break;
        case METHODID_ADMIN_FCMMESSAGE:
          serviceImpl.adminFCMMessage((com.quaravel.dalol.nano.AdminPostParams) request,
              (io.grpc.stub.StreamObserver<com.quaravel.dalol.nano.AdminResult>) responseObserver);
          break;
        case METHODID_ADMIN_DELETE_POST:
          serviceImpl.adminDeletePost((com.quaravel.dalol.nano.AdminPostParams) request,
              (io.grpc.stub.StreamObserver<com.quaravel.dalol.nano.AdminResult>) responseObserver);
          break;
        case METHODID_ADMIN_INSERT_VIDEO_POST:
          serviceImpl.adminInsertVideoPost((com.quaravel.dalol.nano.AdminInsertVideoPostParams) request,
              (io.grpc.stub.StreamObserver<com.quaravel.dalol.nano.AdminResult>) responseObserver);
          break;
        case METHODID_ADMIN_GET_TOKEN:
          serviceImpl.adminGetToken((com.quaravel.dalol.nano.EmptyMessage) request,
              (io.grpc.stub.StreamObserver<com.quaravel.dalol.nano.GetTokenResult>) responseObserver);
          break;
        // Last case; the ids 0 to 15 each have exactly one case, so every handler bindService
        // creates reaches a service method.
        case METHODID_ADMIN_RESET_CACHE:
          serviceImpl.adminResetCache((com.quaravel.dalol.nano.AdminTokenParams) request,
              (io.grpc.stub.StreamObserver<com.quaravel.dalol.nano.AdminResult>) responseObserver);
          break;
        // Reached only by an id without a case, which bindService never passes.
        default:
          throw new AssertionError();
      }
    }

    /**
     * Entry point for client-streaming and bidirectional calls, which return a request observer;
     * the switch has no cases, so any call here throws AssertionError. Because bindService
     * registers each handler through asyncUnaryCall, incoming calls reach the other invoke
     * instead.
     */
    @SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Maps one ARG_ id to the nano message class the marshaller should decode into; each descriptor
   * creates its own two factories, one for the request and one for the response.
   */
  private static final class NanoFactory<T extends com.google.protobuf.nano.MessageNano>
          implements MessageNanoFactory<T> {
    /**
     * Fixed per factory; the request and response factory of one method always carry different
     * ids.
     */
    private final int id;

    NanoFactory(int id) {
      this.id = id;
    }

    /**
     * Called by the nano marshaller each time it parses a message, so each parse gets its own
     * fresh object and decoded messages never share state. For example, the request factory of
     * METHOD_TOP_VIDEOS has id 6 and returns a new PostId.
     */
    @SuppressWarnings("unchecked")
    @Override
    public T newInstance() {
      Object o;
      switch (id) {
        // Cases follow the same pairing as the ids, with the request type on the even id and the
        // response type on the odd id after it.
        case ARG_IN_METHOD_ALL_SITES:
          o = new com.quaravel.dalol.nano.Tag();
          break;
        case ARG_OUT_METHOD_ALL_SITES:
          o = new com.quaravel.dalol.nano.SiteResult();
          break;
        case ARG_IN_METHOD_ALL_CATEGORIES:
          o = new com.quaravel.dalol.nano.Tag();
          break;
        case ARG_OUT_METHOD_ALL_CATEGORIES:
          o = new com.quaravel.dalol.nano.CategoryResult();
          break;
        case ARG_IN_METHOD_DELETED_POSTS:
          o = new com.quaravel.dalol.nano.Tag();
          break;
        case ARG_OUT_METHOD_DELETED_POSTS:
          o = new com.quaravel.dalol.nano.DeletedPostResult();
          break;
        case ARG_IN_METHOD_TOP_VIDEOS:
          o = new com.quaravel.dalol.nano.PostId();
          break;
        case ARG_OUT_METHOD_TOP_VIDEOS:
          o = new com.quaravel.dalol.nano.VideoResult();
          break;
        case ARG_IN_METHOD_NEXT_VIDEOS:
          o = new com.quaravel.dalol.nano.PageNumber();
          break;
        case ARG_OUT_METHOD_NEXT_VIDEOS:
          o = new com.quaravel.dalol.nano.VideoResult();
          break;
        case ARG_IN_METHOD_TOP_ARTICLES:
          o = new com.quaravel.dalol.nano.PostId();
          break;
        case ARG_OUT_METHOD_TOP_ARTICLES:
          o = new com.quaravel.dalol.nano.ArticleResult();
          break;
        case ARG_IN_METHOD_NEXT_ARTICLES:
          o = new com.quaravel.dalol.nano.PageNumber();
          break;
        case ARG_OUT_METHOD_NEXT_ARTICLES:
          o = new com.quaravel.dalol.nano.ArticleResult();
          break;
        case ARG_IN_METHOD_TOP_CATEGORY_VIDEOS:
          o = new com.quaravel.dalol.nano.TopCatVideoParams();
          break;
        case ARG_OUT_METHOD_TOP_CATEGORY_VIDEOS:
          o = new com.quaravel.dalol.nano.VideoResult();
          break;
        case ARG_IN_METHOD_NEXT_CATEGORY_VIDEOS:
          o = new com.quaravel.dalol.nano.NextCatVideoParams();
          break;
        case ARG_OUT_METHOD_NEXT_CATEGORY_VIDEOS:
          o = new com.quaravel.dalol.nano.VideoResult();
          break;
        // ConfUpdate and AdminGetToken both build an EmptyMessage, here and at id 28, through
        // separate cases.
        case ARG_IN_METHOD_CONF_UPDATE:
          o = new com.quaravel.dalol.nano.EmptyMessage();
          break;
        case ARG_OUT_METHOD_CONF_UPDATE:
          o = new com.quaravel.dalol.nano.ConfResult();
          break;
        case ARG_IN_METHOD_ADMIN_MARK_FOR_NOTIFICATION:
          o = new com.quaravel.dalol.nano.AdminPostParams();
          break;
        case ARG_OUT_METHOD_ADMIN_MARK_FOR_NOTIFICATION:
          o = new com.quaravel.dalol.nano.AdminResult();
          break;
        case ARG_IN_METHOD_ADMIN_FCMMESSAGE:
          o = new com.quaravel.dalol.nano.AdminPostParams();
          break;
        case ARG_OUT_METHOD_ADMIN_FCMMESSAGE:
          o = new com.quaravel.dalol.nano.AdminResult();
          break;
        case ARG_IN_METHOD_ADMIN_DELETE_POST:
          o = new com.quaravel.dalol.nano.AdminPostParams();
          break;
        case ARG_OUT_METHOD_ADMIN_DELETE_POST:
          o = new com.quaravel.dalol.nano.AdminResult();
          break;
        case ARG_IN_METHOD_ADMIN_INSERT_VIDEO_POST:
          o = new com.quaravel.dalol.nano.AdminInsertVideoPostParams();
          break;
        case ARG_OUT_METHOD_ADMIN_INSERT_VIDEO_POST:
          o = new com.quaravel.dalol.nano.AdminResult();
          break;
        case ARG_IN_METHOD_ADMIN_GET_TOKEN:
          o = new com.quaravel.dalol.nano.EmptyMessage();
          break;
        case ARG_OUT_METHOD_ADMIN_GET_TOKEN:
          o = new com.quaravel.dalol.nano.GetTokenResult();
          break;
        case ARG_IN_METHOD_ADMIN_RESET_CACHE:
          o = new com.quaravel.dalol.nano.AdminTokenParams();
          break;
        case ARG_OUT_METHOD_ADMIN_RESET_CACHE:
          o = new com.quaravel.dalol.nano.AdminResult();
          break;
        // Reached only for an id with no case; the AssertionError surfaces during parsing rather
        // than when the factory is created.
        default:
          throw new AssertionError();
      }
      // The cast to T is unchecked and erased, so a factory whose id names a different class than
      // T does not fail here; the ClassCastException appears later where the message is used as T.
      return (T)o;
    }
  }

  /**
   * Asynchronous client stub; AbstractStub keeps the channel and call options, and every
   * with-method returns a new DalolStub from build rather than changing this one.
   */
  public static class DalolStub extends io.grpc.stub.AbstractStub<DalolStub>
      implements Dalol {
    /**
     * Used by newStub, so the stub starts with the default call options.
     */
    private DalolStub(io.grpc.Channel channel) {
      super(channel);
    }

    private DalolStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls this to make the modified copies; it must return the same stub type so
     * chained with-calls keep the service methods.
     */
    @Override
    protected DalolStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new DalolStub(channel, callOptions);
    }

    @Override
    public void allSites(com.quaravel.dalol.nano.Tag request,
        io.grpc.stub.StreamObserver<com.quaravel.dalol.nano.SiteResult> responseObserver) {
      // Every invocation opens a new ClientCall from the channel with this stub's current options,
      // sends the request and half-closes; the response and any error go to responseObserver on a
      // gRPC thread, and the method returns without waiting.
      asyncUnaryCall(
          getChannel().newCall(METHOD_ALL_SITES, getCallOptions()), request, responseObserver);
    }

    @Override
    public void allCategories(com.quaravel.dalol.nano.Tag request,
        io.grpc.stub.StreamObserver<com.quaravel.dalol.nano.CategoryResult> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(METHOD_ALL_CATEGORIES, getCallOptions()), request, responseObserver);
    }

    @Override
    public void deletedPosts(com.quaravel.dalol.nano.Tag request,
        io.grpc.stub.StreamObserver<com.quaravel.dalol.nano.DeletedPostResult> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(METHOD_DELETED_POSTS, getCallOptions()), request, responseObserver);
    }

    @Override
    public void topVideos(com.quaravel.dalol.nano.PostId request,
        io.grpc.stub.StreamObserver<com.quaravel.dalol.nano.VideoResult> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(METHOD_TOP_VIDEOS, getCallOptions()), request, responseObserver);
    }

    @Override
    public void nextVideos(com.quaravel.dalol.nano.PageNumber request,
        io.grpc.stub.StreamObserver<com.quaravel.dalol.nano.VideoResult> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(METHOD_NEXT_VIDEOS, getCallOptions()), request, responseObserver);
    }

    @Override
    public void topArticles(com.quaravel.dalol.nano.PostId request,
        io.grpc.stub.StreamObserver<com.quaravel.dalol.nano.ArticleResult> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(METHOD_TOP_ARTICLES, getCallOptions()), request, responseObserver);
    }

    @Override
    public void nextArticles(com.quaravel.dalol.nano.PageNumber request,
        io.grpc.stub.StreamObserver<com.quaravel.dalol.nano.ArticleResult> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(METHOD_NEXT_ARTICLES, getCallOptions()), request, responseObserver);
    }

    @Override
    public void topCategoryVideos(com.quaravel.dalol.nano.TopCatVideoParams request,
        io.grpc.stub.StreamObserver<com.quaravel.dalol.nano.VideoResult> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(METHOD_TOP_CATEGORY_VIDEOS, getCallOptions()), request, responseObserver);
    }

    @Override
    public void nextCategoryVideos(com.quaravel.dalol.nano.NextCatVideoParams request,
        io.grpc.stub.StreamObserver<com.quaravel.dalol.nano.VideoResult> responseObserver) {
      // Same pattern as the other async methods; a NextCatVideoParams request goes out under
      // "dalol.Dalol/NextCategoryVideos".
      asyncUnaryCall(
          getChannel().newCall(METHOD_NEXT_CATEGORY_VIDEOS, getCallOptions()), request, responseObserver);
    }

    @Override
    public void confUpdate(com.quaravel.dalol.nano.EmptyMessage request,
        io.grpc.stub.StreamObserver<com.quaravel.dalol.nano.ConfResult> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(METHOD_CONF_UPDATE, getCallOptions()), request, responseObserver);
    }

    @Override
    public void adminMarkForNotification(com.quaravel.dalol.nano.AdminPostParams request,
        io.grpc.stub.StreamObserver<com.quaravel.dalol.nano.AdminResult> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(METHOD_ADMIN_MARK_FOR_NOTIFICATION, getCallOptions()), request, responseObserver);
    }

    @Override
    public void adminFCMMessage(com.quaravel.dalol.nano.AdminPostParams request,
        io.grpc.stub.StreamObserver<com.quaravel.dalol.nano.AdminResult> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(METHOD_ADMIN_FCMMESSAGE, getCallOptions()), request, responseObserver);
    }

    @Override
    public void adminDeletePost(com.quaravel.dalol.nano.AdminPostParams request,
        io.grpc.stub.StreamObserver<com.quaravel.dalol.nano.AdminResult> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(METHOD_ADMIN_DELETE_POST, getCallOptions()), request, responseObserver);
    }

    @Override
    public void adminInsertVideoPost(com.quaravel.dalol.nano.AdminInsertVideoPostParams request,
        io.grpc.stub.StreamObserver<com.quaravel.dalol.nano.AdminResult> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(METHOD_ADMIN_INSERT_VIDEO_POST, getCallOptions()), request, responseObserver);
    }

    @Override
    public void adminGetToken(com.quaravel.dalol.nano.EmptyMessage request,
        io.grpc.stub.StreamObserver<com.quaravel.dalol.nano.GetTokenResult> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(METHOD_ADMIN_GET_TOKEN, getCallOptions()), request, responseObserver);
    }

    @Override
    public void adminResetCache(com.quaravel.dalol.nano.AdminTokenParams request,
        io.grpc.stub.StreamObserver<com.quaravel.dalol.nano.AdminResult> responseObserver) {
      // The last async method follows the same steps with METHOD_ADMIN_RESET_CACHE; the stub keeps
      // no reference to the call after starting it.
      asyncUnaryCall(
          getChannel().newCall(METHOD_ADMIN_RESET_CACHE, getCallOptions()), request, responseObserver);
    }
  }

  /**
   * Synchronous client stub over the same descriptors, sharing the channel-and-options model of
   * DalolStub through AbstractStub.
   */
  public static class DalolBlockingStub extends io.grpc.stub.AbstractStub<DalolBlockingStub>
      implements DalolBlockingClient {
    private DalolBlockingStub(io.grpc.Channel channel) {
      super(channel);
    }

    private DalolBlockingStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected DalolBlockingStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      // Returns a blocking stub so copies made with new options keep the blocking behaviour.
      return new DalolBlockingStub(channel, callOptions);
    }

    @Override
    public com.quaravel.dalol.nano.SiteResult allSites(com.quaravel.dalol.nano.Tag request) {
      // blockingUnaryCall creates the call from the channel itself, waits for completion and
      // returns the single response, throwing StatusRuntimeException when the status is not OK.
      return blockingUnaryCall(
          getChannel(), METHOD_ALL_SITES, getCallOptions(), request);
    }

    @Override
    public com.quaravel.dalol.nano.CategoryResult allCategories(com.quaravel.dalol.nano.Tag request) {
      return blockingUnaryCall(
          getChannel(), METHOD_ALL_CATEGORIES, getCallOptions(), request);
    }

    @Override
    public com.quaravel.dalol.nano.DeletedPostResult deletedPosts(com.quaravel.dalol.nano.Tag request) {
      return blockingUnaryCall(
          getChannel(), METHOD_DELETED_POSTS, getCallOptions(), request);
    }

    @Override
    public com.quaravel.dalol.nano.VideoResult topVideos(com.quaravel.dalol.nano.PostId request) {
      return blockingUnaryCall(
          getChannel(), METHOD_TOP_VIDEOS, getCallOptions(), request);
    }

    @Override
    public com.quaravel.dalol.nano.VideoResult nextVideos(com.quaravel.dalol.nano.PageNumber request) {
      return blockingUnaryCall(
          getChannel(), METHOD_NEXT_VIDEOS, getCallOptions(), request);
    }

    @Override
    public com.quaravel.dalol.nano.ArticleResult topArticles(com.quaravel.dalol.nano.PostId request) {
      return blockingUnaryCall(
          getChannel(), METHOD_TOP_ARTICLES, getCallOptions(), request);
    }

    @Override
    public com.quaravel.dalol.nano.ArticleResult nextArticles(com.quaravel.dalol.nano.PageNumber request) {
      return blockingUnaryCall(
          getChannel(), METHOD_NEXT_ARTICLES, getCallOptions(), request);
    }

    @Override
    public com.quaravel.dalol.nano.VideoResult topCategoryVideos(com.quaravel.dalol.nano.TopCatVideoParams request) {
      return blockingUnaryCall(
          getChannel(), METHOD_TOP_CATEGORY_VIDEOS, getCallOptions(), request);
    }

    @Override
    public com.quaravel.dalol.nano.VideoResult nextCategoryVideos(com.quaravel.dalol.nano.NextCatVideoParams request) {
      return blockingUnaryCall(
          getChannel(), METHOD_NEXT_CATEGORY_VIDEOS, getCallOptions(), request);
    }

    /**
     * ConfUpdate blocks like the rest; callers wanting a time limit set a deadline on the stub
     * first, since this method passes the stub's options unchanged.
     */
    @Override
    public com.quaravel.dalol.nano.ConfResult confUpdate(com.quaravel.dalol.nano.EmptyMessage request) {
      return blockingUnaryCall(
          getChannel(), METHOD_CONF_UPDATE, getCallOptions(), request);
    }

    @Override
    public com.quaravel.dalol.nano.AdminResult adminMarkForNotification(com.quaravel.dalol.nano.AdminPostParams request) {
      return blockingUnaryCall(
          getChannel(), METHOD_ADMIN_MARK_FOR_NOTIFICATION, getCallOptions(), request);
    }

    @Override
    public com.quaravel.dalol.nano.AdminResult adminFCMMessage(com.quaravel.dalol.nano.AdminPostParams request) {
      return blockingUnaryCall(
          getChannel(), METHOD_ADMIN_FCMMESSAGE, getCallOptions(), request);
    }

    @Override
    public com.quaravel.dalol.nano.AdminResult adminDeletePost(com.quaravel.dalol.nano.AdminPostParams request) {
      return blockingUnaryCall(
          getChannel(), METHOD_ADMIN_DELETE_POST, getCallOptions(), request);
    }

    @Override
    public com.quaravel.dalol.nano.AdminResult adminInsertVideoPost(com.quaravel.dalol.nano.AdminInsertVideoPostParams request) {
      return blockingUnaryCall(
          getChannel(), METHOD_ADMIN_INSERT_VIDEO_POST, getCallOptions(), request);
    }

    @Override
    public com.quaravel.dalol.nano.GetTokenResult adminGetToken(com.quaravel.dalol.nano.EmptyMessage request) {
      return blockingUnaryCall(
          getChannel(), METHOD_ADMIN_GET_TOKEN, getCallOptions(), request);
    }

    @Override
    public com.quaravel.dalol.nano.AdminResult adminResetCache(com.quaravel.dalol.nano.AdminTokenParams request) {
      // AdminResetCache returns the AdminResult directly; a failed call is reported by the thrown
      // exception rather than by a returned AdminResult.
      return blockingUnaryCall(
          getChannel(), METHOD_ADMIN_RESET_CACHE, getCallOptions(), request);
    }
  }

  /**
   * Future-based client stub; its methods start the call and hand control back immediately.
   */
  public static class DalolFutureStub extends io.grpc.stub.AbstractStub<DalolFutureStub>
      implements DalolFutureClient {
    private DalolFutureStub(io.grpc.Channel channel) {
      super(channel);
    }

    private DalolFutureStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected DalolFutureStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      // Keeps the future stub type for copies made with different call options.
      return new DalolFutureStub(channel, callOptions);
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<com.quaravel.dalol.nano.SiteResult> allSites(
        com.quaravel.dalol.nano.Tag request) {
      // futureUnaryCall starts a new ClientCall and returns a future tied to it; cancelling that
      // future cancels the call, and a non-OK status fails the future with a
      // StatusRuntimeException.
      return futureUnaryCall(
          getChannel().newCall(METHOD_ALL_SITES, getCallOptions()), request);
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<com.quaravel.dalol.nano.CategoryResult> allCategories(
        com.quaravel.dalol.nano.Tag request) {
      return futureUnaryCall(
          getChannel().newCall(METHOD_ALL_CATEGORIES, getCallOptions()), request);
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<com.quaravel.dalol.nano.DeletedPostResult> deletedPosts(
        com.quaravel.dalol.nano.Tag request) {
      return futureUnaryCall(
          getChannel().newCall(METHOD_DELETED_POSTS, getCallOptions()), request);
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<com.quaravel.dalol.nano.VideoResult> topVideos(
        com.quaravel.dalol.nano.PostId request) {
      return futureUnaryCall(
          getChannel().newCall(METHOD_TOP_VIDEOS, getCallOptions()), request);
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<com.quaravel.dalol.nano.VideoResult> nextVideos(
        com.quaravel.dalol.nano.PageNumber request) {
      return futureUnaryCall(
          getChannel().newCall(METHOD_NEXT_VIDEOS, getCallOptions()), request);
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<com.quaravel.dalol.nano.ArticleResult> topArticles(
        com.quaravel.dalol.nano.PostId request) {
      return futureUnaryCall(
          getChannel().newCall(METHOD_TOP_ARTICLES, getCallOptions()), request);
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<com.quaravel.dalol.nano.ArticleResult> nextArticles(
        com.quaravel.dalol.nano.PageNumber request) {
      return futureUnaryCall(
          getChannel().newCall(METHOD_NEXT_ARTICLES, getCallOptions()), request);
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<com.quaravel.dalol.nano.VideoResult> topCategoryVideos(
        com.quaravel.dalol.nano.TopCatVideoParams request) {
      return futureUnaryCall(
          getChannel().newCall(METHOD_TOP_CATEGORY_VIDEOS, getCallOptions()), request);
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<com.quaravel.dalol.nano.VideoResult> nextCategoryVideos(
        com.quaravel.dalol.nano.NextCatVideoParams request) {
      return futureUnaryCall(
          getChannel().newCall(METHOD_NEXT_CATEGORY_VIDEOS, getCallOptions()), request);
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<com.quaravel.dalol.nano.ConfResult> confUpdate(
        com.quaravel.dalol.nano.EmptyMessage request) {
      return futureUnaryCall(
          getChannel().newCall(METHOD_CONF_UPDATE, getCallOptions()), request);
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<com.quaravel.dalol.nano.AdminResult> adminMarkForNotification(
        com.quaravel.dalol.nano.AdminPostParams request) {
      return futureUnaryCall(
          getChannel().newCall(METHOD_ADMIN_MARK_FOR_NOTIFICATION, getCallOptions()), request);
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<com.quaravel.dalol.nano.AdminResult> adminFCMMessage(
        com.quaravel.dalol.nano.AdminPostParams request) {
      return futureUnaryCall(
          getChannel().newCall(METHOD_ADMIN_FCMMESSAGE, getCallOptions()), request);
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<com.quaravel.dalol.nano.AdminResult> adminDeletePost(
        com.quaravel.dalol.nano.AdminPostParams request) {
      return futureUnaryCall(
          getChannel().newCall(METHOD_ADMIN_DELETE_POST, getCallOptions()), request);
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<com.quaravel.dalol.nano.AdminResult> adminInsertVideoPost(
        com.quaravel.dalol.nano.AdminInsertVideoPostParams request) {
      return futureUnaryCall(
          getChannel().newCall(METHOD_ADMIN_INSERT_VIDEO_POST, getCallOptions()), request);
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<com.quaravel.dalol.nano.GetTokenResult> adminGetToken(
        com.quaravel.dalol.nano.EmptyMessage request) {
      // adminGetToken returns a future of GetTokenResult; attaching a listener avoids blocking a
      // thread that must stay free while the call runs.
      return futureUnaryCall(
          getChannel().newCall(METHOD_ADMIN_GET_TOKEN, getCallOptions()), request);
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<com.quaravel.dalol.nano.AdminResult> adminResetCache(
        com.quaravel.dalol.nano.AdminTokenParams request) {
      // Last method of the future stub; like the others it opens its own call per invocation, so
      // concurrent calls through one stub each get a separate ClientCall.
      return futureUnaryCall(
          getChannel().newCall(METHOD_ADMIN_RESET_CACHE, getCallOptions()), request);
    }
  }
}
