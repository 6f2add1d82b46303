/*
 * Stand-in for the app's backend server, which can't be had: a small gRPC server for the
 * dalol.Dalol service that answers the RPCs the app calls from a StubData data set.
 */
package com.quaravel.dalol.server;

import com.quaravel.dalol.nano.AdminInsertVideoPostParams;
import com.quaravel.dalol.nano.AdminPostParams;
import com.quaravel.dalol.nano.AdminResult;
import com.quaravel.dalol.nano.AdminTokenParams;
import com.quaravel.dalol.nano.ArticleResult;
import com.quaravel.dalol.nano.CategoryResult;
import com.quaravel.dalol.nano.ConfResult;
import com.quaravel.dalol.nano.DalolGrpc;
import com.quaravel.dalol.nano.DeletedPostResult;
import com.quaravel.dalol.nano.EmptyMessage;
import com.quaravel.dalol.nano.GetTokenResult;
import com.quaravel.dalol.nano.NextCatVideoParams;
import com.quaravel.dalol.nano.PageNumber;
import com.quaravel.dalol.nano.PostId;
import com.quaravel.dalol.nano.SiteResult;
import com.quaravel.dalol.nano.Tag;
import com.quaravel.dalol.nano.TopCatVideoParams;
import com.quaravel.dalol.nano.VideoResult;

import io.grpc.Server;
import io.grpc.Status;
import io.grpc.netty.NettyServerBuilder;
import io.grpc.stub.StreamObserver;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Serves dalol.Dalol on 127.0.0.1.
 * <p>
 * Paging: a feed (all videos, all articles, or the videos listing one category directly) sorted by
 * id ascending is cut into pages of {@code pageSize}, numbered from 1 = oldest; the last page may
 * be partial. Posts within a page go newest first. Top*(postId) answers the newest page with
 * nextPageNum = pageNum - 1 (or -1), topId = newest id (-1 for an empty feed) and notifPostId =
 * newest id when it is newer than postId, else 0; no posts when postId already is the newest id.
 * Next*(n) answers page n with nextPageNum n - 1 (or -1); a page out of range has no posts and
 * nextPageNum -1. Deleted posts stay in the feeds (the app hides them).
 * <p>
 * Lists: AllSites, AllCategories and DeletedPosts answer the whole list with the current tag, or
 * only the tag when the client's tag is current. Admin RPCs answer UNIMPLEMENTED.
 */
public class DalolStubServer implements DalolGrpc.Dalol {

    private final Server server;
    private volatile StubData data;

    private DalolStubServer(StubData data, int port) {
        this.data = data;
        server = NettyServerBuilder.forAddress(new InetSocketAddress("127.0.0.1", port))
                .addService(DalolGrpc.bindService(this))
                .build();
    }

    /** Starts serving data on 127.0.0.1:port; port 0 picks a free port. */
    public static DalolStubServer start(StubData data, int port) throws IOException {
        DalolStubServer stubServer = new DalolStubServer(data, port);
        stubServer.server.start();
        return stubServer;
    }

    public int getPort() {
        return server.getPort();
    }

    /** Replaces the data served from the next call on. */
    public void setData(StubData data) {
        this.data = data;
    }

    public void stop() {
        server.shutdownNow();
        try {
            server.awaitTermination(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Args: dataFile [port]; prints the port and serves until killed. */
    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: DalolStubServer dataFile [port]");
            System.exit(2);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        DalolStubServer stubServer = start(StubData.load(args[0]), port);
        System.out.println("DalolStubServer listening on 127.0.0.1:" + stubServer.getPort());
        stubServer.server.awaitTermination();
    }

    //================================================

    @Override
    public void allSites(Tag request, StreamObserver<SiteResult> responseObserver) {
        StubData d = data;
        SiteResult result = new SiteResult();
        result.tag = d.sitesTag;
        if (request.tag != d.sitesTag) {
            result.site = new SiteResult.Site[d.sites.size()];
            for (int i = 0; i < result.site.length; i++) {
                StubData.Site s = d.sites.get(i);
                SiteResult.Site site = new SiteResult.Site();
                site.id = s.id;
                site.name = s.name;
                site.iconUrl = s.iconUrl;
                site.type = s.type;
                result.site[i] = site;
            }
        }
        reply(responseObserver, result);
    }

    @Override
    public void allCategories(Tag request, StreamObserver<CategoryResult> responseObserver) {
        StubData d = data;
        CategoryResult result = new CategoryResult();
        result.tag = d.categoriesTag;
        if (request.tag != d.categoriesTag) {
            result.category = new CategoryResult.Category[d.categories.size()];
            for (int i = 0; i < result.category.length; i++) {
                StubData.Category c = d.categories.get(i);
                CategoryResult.Category category = new CategoryResult.Category();
                category.id = c.id;
                category.name = c.name;
                category.iconUrl = c.iconUrl;
                category.parentId = c.parentId;
                category.topId = newestId(categoryVideos(d, c.id));
                result.category[i] = category;
            }
        }
        reply(responseObserver, result);
    }

    @Override
    public void deletedPosts(Tag request, StreamObserver<DeletedPostResult> responseObserver) {
        StubData d = data;
        DeletedPostResult result = new DeletedPostResult();
        result.tag = d.deletedTag;
        if (request.tag != d.deletedTag) {
            result.post = new DeletedPostResult.Post[d.deletedPosts.size()];
            for (int i = 0; i < result.post.length; i++) {
                DeletedPostResult.Post post = new DeletedPostResult.Post();
                post.id = d.deletedPosts.get(i).id;
                post.type = d.deletedPosts.get(i).type;
                result.post[i] = post;
            }
        }
        reply(responseObserver, result);
    }

    @Override
    public void topVideos(PostId request, StreamObserver<VideoResult> responseObserver) {
        StubData d = data;
        reply(responseObserver, topVideoPage(sortedVideos(d.videos), d.pageSize, request.postId));
    }

    @Override
    public void nextVideos(PageNumber request, StreamObserver<VideoResult> responseObserver) {
        StubData d = data;
        reply(responseObserver, videoPage(sortedVideos(d.videos), d.pageSize, request.pageNo));
    }

    @Override
    public void topCategoryVideos(TopCatVideoParams request, StreamObserver<VideoResult> responseObserver) {
        StubData d = data;
        reply(responseObserver, topVideoPage(categoryVideos(d, request.catId), d.pageSize, request.postId));
    }

    @Override
    public void nextCategoryVideos(NextCatVideoParams request, StreamObserver<VideoResult> responseObserver) {
        StubData d = data;
        reply(responseObserver, videoPage(categoryVideos(d, request.catId), d.pageSize, request.pageNum));
    }

    @Override
    public void topArticles(PostId request, StreamObserver<ArticleResult> responseObserver) {
        StubData d = data;
        List<StubData.Article> articles = sortedArticles(d.articles);
        long newestId = articles.isEmpty() ? -1 : articles.get(articles.size() - 1).id;
        ArticleResult result = articlePage(articles, d.pageSize, pageCount(articles.size(), d.pageSize));
        result.topId = newestId;
        result.notifPostId = newestId > request.postId ? newestId : 0;
        if (newestId == request.postId) {
            result.article = ArticleResult.Article.emptyArray();
        }
        reply(responseObserver, result);
    }

    @Override
    public void nextArticles(PageNumber request, StreamObserver<ArticleResult> responseObserver) {
        StubData d = data;
        reply(responseObserver, articlePage(sortedArticles(d.articles), d.pageSize, request.pageNo));
    }

    @Override
    public void confUpdate(EmptyMessage request, StreamObserver<ConfResult> responseObserver) {
        StubData d = data;
        ConfResult result = new ConfResult();
        result.minVersionCode = d.minVersionCode;
        result.admobInterstitialFreq = d.admobInterstitialFreq;
        result.secondsBetweenAds = d.secondsBetweenAds;
        result.nukeCache = d.nukeCache;
        reply(responseObserver, result);
    }

    @Override
    public void adminMarkForNotification(AdminPostParams request, StreamObserver<AdminResult> responseObserver) {
        unimplemented(responseObserver);
    }

    @Override
    public void adminFCMMessage(AdminPostParams request, StreamObserver<AdminResult> responseObserver) {
        unimplemented(responseObserver);
    }

    @Override
    public void adminDeletePost(AdminPostParams request, StreamObserver<AdminResult> responseObserver) {
        unimplemented(responseObserver);
    }

    @Override
    public void adminInsertVideoPost(AdminInsertVideoPostParams request, StreamObserver<AdminResult> responseObserver) {
        unimplemented(responseObserver);
    }

    @Override
    public void adminGetToken(EmptyMessage request, StreamObserver<GetTokenResult> responseObserver) {
        unimplemented(responseObserver);
    }

    @Override
    public void adminResetCache(AdminTokenParams request, StreamObserver<AdminResult> responseObserver) {
        unimplemented(responseObserver);
    }

    //================================================

    private static <T> void reply(StreamObserver<T> responseObserver, T result) {
        responseObserver.onNext(result);
        responseObserver.onCompleted();
    }

    private static void unimplemented(StreamObserver<?> responseObserver) {
        responseObserver.onError(Status.UNIMPLEMENTED
                .withDescription("not served by the stand-in server").asRuntimeException());
    }

    private static int pageCount(int postCount, int pageSize) {
        return (postCount + pageSize - 1) / pageSize;
    }

    private static long newestId(List<StubData.Video> sortedVideos) {
        return sortedVideos.isEmpty() ? -1 : sortedVideos.get(sortedVideos.size() - 1).id;
    }

    private static List<StubData.Video> sortedVideos(List<StubData.Video> videos) {
        List<StubData.Video> sorted = new ArrayList<>(videos);
        Collections.sort(sorted, new Comparator<StubData.Video>() {
            @Override
            public int compare(StubData.Video a, StubData.Video b) {
                return Long.compare(a.id, b.id);
            }
        });
        return sorted;
    }

    private static List<StubData.Article> sortedArticles(List<StubData.Article> articles) {
        List<StubData.Article> sorted = new ArrayList<>(articles);
        Collections.sort(sorted, new Comparator<StubData.Article>() {
            @Override
            public int compare(StubData.Article a, StubData.Article b) {
                return Long.compare(a.id, b.id);
            }
        });
        return sorted;
    }

    /** The videos listing categoryId directly, sorted by id. */
    private static List<StubData.Video> categoryVideos(StubData d, int categoryId) {
        List<StubData.Video> videos = new ArrayList<>();
        for (StubData.Video video : d.videos) {
            if (video.inCategory(categoryId)) {
                videos.add(video);
            }
        }
        return sortedVideos(videos);
    }

    private static VideoResult topVideoPage(List<StubData.Video> sorted, int pageSize, long postId) {
        long newestId = newestId(sorted);
        VideoResult result = videoPage(sorted, pageSize, pageCount(sorted.size(), pageSize));
        result.topId = newestId;
        result.notifPostId = newestId > postId ? newestId : 0;
        if (newestId == postId) {
            result.video = VideoResult.Video.emptyArray();
        }
        return result;
    }

    private static VideoResult videoPage(List<StubData.Video> sorted, int pageSize, int pageNum) {
        VideoResult result = new VideoResult();
        result.pageNum = pageNum;
        int count = pageCount(sorted.size(), pageSize);
        if (pageNum < 1 || pageNum > count) {
            result.nextPageNum = -1;
            return result;
        }
        result.nextPageNum = pageNum > 1 ? pageNum - 1 : -1;
        int from = (pageNum - 1) * pageSize;
        int to = Math.min(from + pageSize, sorted.size());
        result.video = new VideoResult.Video[to - from];
        for (int i = to - 1, j = 0; i >= from; i--, j++) {
            result.video[j] = toVideo(sorted.get(i));
        }
        return result;
    }

    private static ArticleResult articlePage(List<StubData.Article> sorted, int pageSize, int pageNum) {
        ArticleResult result = new ArticleResult();
        result.pageNum = pageNum;
        int count = pageCount(sorted.size(), pageSize);
        if (pageNum < 1 || pageNum > count) {
            result.nextPageNum = -1;
            return result;
        }
        result.nextPageNum = pageNum > 1 ? pageNum - 1 : -1;
        int from = (pageNum - 1) * pageSize;
        int to = Math.min(from + pageSize, sorted.size());
        result.article = new ArticleResult.Article[to - from];
        for (int i = to - 1, j = 0; i >= from; i--, j++) {
            result.article[j] = toArticle(sorted.get(i));
        }
        return result;
    }

    private static VideoResult.Video toVideo(StubData.Video v) {
        VideoResult.Video video = new VideoResult.Video();
        video.id = v.id;
        video.date = v.date;
        video.title = v.title;
        video.duration = v.duration;
        video.siteId = v.siteId;
        if (v.youtubeId != null) {
            video.setYoutubeId(v.youtubeId);
        } else {
            VideoResult.SourceWithThumbnail src = new VideoResult.SourceWithThumbnail();
            src.url = v.webUrl;
            src.thumbnailUrl = v.thumbUrl;
            video.setSrcWeb(src);
        }
        return video;
    }

    private static ArticleResult.Article toArticle(StubData.Article a) {
        ArticleResult.Article article = new ArticleResult.Article();
        article.id = a.id;
        article.date = a.date;
        article.title = a.title;
        article.url = a.url;
        article.thumbUrl = a.thumbUrl;
        article.description = a.description;
        article.siteId = a.siteId;
        return article;
    }
}
