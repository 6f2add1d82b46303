/*
 * Wraps a blocking gRPC stub for the Dalol service with one fetch method per remote call. Each
 * fetch fills a request message, wraps the stub call in an anonymous GRPCRetryCall and runs it
 * through deadlinedRpc, which applies a 15-second deadline and, on a gRPC status failure, rebuilds
 * the channel and tries once more. The stub lives in one field: resetStub shuts its old channel
 * and builds a new one from the host and port currently in NetworkPrefs, and the constructor calls
 * it so a stub exists before any fetch.
 */
package com.quaravel.dalol.remote;

import android.content.Context;

import com.quaravel.dalol.nano.ArticleResult;
import com.quaravel.dalol.nano.CategoryResult;
import com.quaravel.dalol.nano.ConfResult;
import com.quaravel.dalol.nano.DalolGrpc;
import com.quaravel.dalol.nano.DeletedPostResult;
import com.quaravel.dalol.nano.EmptyMessage;
import com.quaravel.dalol.nano.NextCatVideoParams;
import com.quaravel.dalol.nano.PageNumber;
import com.quaravel.dalol.nano.PostId;
import com.quaravel.dalol.nano.SiteResult;
import com.quaravel.dalol.nano.Tag;
import com.quaravel.dalol.nano.TopCatVideoParams;
import com.quaravel.dalol.nano.VideoResult;
import com.quaravel.dalol.prefs.NetworkPrefs;

import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import io.grpc.StatusRuntimeException;

import java.util.concurrent.TimeUnit;

public abstract class BaseStubHelper {
    /**
     * Applied to each attempt separately, so one fetch can block for about 30 seconds plus the
     * channel rebuild.
     */
    private static final int GRPC_TIMEOUT_SECONDS = 15;

    private NetworkPrefs networkPrefs;
    /**
     * Replaced by every resetStub call and read at the start of each attempt, so a retry uses the
     * rebuilt stub.
     */
    private DalolGrpc.DalolBlockingStub mBlockingStub;

    /**
     * An inner, non-static class, so it reads the enclosing helper's current stub and can call
     * resetStub.
     */
    abstract class GRPCRetryCall<T> {

        /**
         * Performs one stub call; it may run twice per fetch with the same captured request
         * message.
         */
        public abstract T rpc(DalolGrpc.DalolBlockingStub blockingStub) throws Exception;

        T deadlinedRpc() throws Exception {
            T retVal;
            try {
                // withDeadlineAfter returns a stub copy carrying the deadline, so the shared stub
                // keeps none and each attempt gets a fresh 15 seconds.
                retVal = rpc(mBlockingStub.withDeadlineAfter(GRPC_TIMEOUT_SECONDS, TimeUnit.SECONDS));
            } catch (StatusRuntimeException e) {
                // Retry once on a freshly built channel.
                resetStub();
                // A second StatusRuntimeException, or any other exception from either attempt,
                // reaches the caller with no further retry.
                retVal = rpc(mBlockingStub.withDeadlineAfter(GRPC_TIMEOUT_SECONDS, TimeUnit.SECONDS));
            }
            return retVal;
        }
    }

    BaseStubHelper(Context context) {
        // Must be set before resetStub, which reads the host and port from it.
        networkPrefs = NetworkPrefs.getInstance(context);
        resetStub();
    }

    public void resetStub() {
        if (mBlockingStub != null) {
            // The cast holds because every stub here is built over a ManagedChannel from the
            // builder below.
            ManagedChannel channel = (ManagedChannel) mBlockingStub.getChannel();
            // Already stopped channels are skipped; shutdown lets calls in flight finish rather
            // than cancelling them.
            if (channel != null && !channel.isTerminated() && !channel.isShutdown()) {
                channel.shutdown();
            }
        }

        // Host and port are read on each reset, so a changed setting takes effect on the next
        // reset; the connection uses plaintext, without TLS.
        mBlockingStub = DalolGrpc.newBlockingStub(
                ManagedChannelBuilder.forAddress(networkPrefs.getHostName(),
                        networkPrefs.getPort())
                        .usePlaintext(true)
                        .build());
    }

    public ArticleResult fetchTopArticles(final long postId) throws Exception {
        // Built once outside the retry wrapper, so both attempts send the same message.
        final PostId postIdParam = new PostId();
        postIdParam.postId = postId;

        return new GRPCRetryCall<ArticleResult>() {

            @Override
            public ArticleResult rpc(DalolGrpc.DalolBlockingStub blockingStub) throws StatusRuntimeException {
                return blockingStub.topArticles(postIdParam);
            }
        }.deadlinedRpc();
    }

    public ArticleResult fetchNextArticles(final int pageNo) throws Exception {
        final PageNumber pageNumber = new PageNumber();
        pageNumber.pageNo = pageNo;

        return new GRPCRetryCall<ArticleResult>() {

            @Override
            public ArticleResult rpc(DalolGrpc.DalolBlockingStub blockingStub) throws StatusRuntimeException {
                return blockingStub.nextArticles(pageNumber);
            }
        }.deadlinedRpc();
    }

    public VideoResult fetchTopVideos(final long postId) throws Exception {
        final PostId postIdParam = new PostId();
        postIdParam.postId = postId;

        return new GRPCRetryCall<VideoResult>() {

            @Override
            public VideoResult rpc(DalolGrpc.DalolBlockingStub blockingStub) throws StatusRuntimeException {
                return blockingStub.topVideos(postIdParam);
            }
        }.deadlinedRpc();
    }

    public VideoResult fetchNextVideos(final int pageNo) throws Exception {
        final PageNumber pageNumber = new PageNumber();
        pageNumber.pageNo = pageNo;

        return new GRPCRetryCall<VideoResult>() {

            @Override
            public VideoResult rpc(DalolGrpc.DalolBlockingStub blockingStub) throws StatusRuntimeException {
                return blockingStub.nextVideos(pageNumber);
            }
        }.deadlinedRpc();
    }

    /**
     * Category fetches pair the category id with a post id here and with a page number in
     * fetchNextCatVideos.
     */
    public VideoResult fetchTopCatVideos(final int catId, final long postId) throws Exception {
        final TopCatVideoParams params = new TopCatVideoParams();
        params.catId = catId;
        params.postId = postId;

        return new GRPCRetryCall<VideoResult>() {

            @Override
            public VideoResult rpc(DalolGrpc.DalolBlockingStub blockingStub) throws StatusRuntimeException {
                return blockingStub.topCategoryVideos(params);
            }
        }.deadlinedRpc();
    }

    public VideoResult fetchNextCatVideos(final int catId, final int pageNum) throws Exception {
        final NextCatVideoParams params = new NextCatVideoParams();
        params.catId = catId;
        params.pageNum = pageNum;

        return new GRPCRetryCall<VideoResult>() {

            @Override
            public VideoResult rpc(DalolGrpc.DalolBlockingStub blockingStub) throws StatusRuntimeException {
                return blockingStub.nextCategoryVideos(params);
            }
        }.deadlinedRpc();
    }

    /**
     * fetchSites, fetchCategories and fetchDeletedPosts each send only a Tag wrapping the caller's
     * int.
     */
    public SiteResult fetchSites(final int tag) throws Exception {
        final Tag siteListTag = new Tag();
        siteListTag.tag = tag;

        return new GRPCRetryCall<SiteResult>() {

            @Override
            public SiteResult rpc(DalolGrpc.DalolBlockingStub blockingStub) throws StatusRuntimeException {
                return blockingStub.allSites(siteListTag);
            }
        }.deadlinedRpc();
    }

    public CategoryResult fetchCategories(final int tag) throws Exception {
        final Tag categoryListTag = new Tag();
        categoryListTag.tag = tag;

        return new GRPCRetryCall<CategoryResult>() {

            @Override
            public CategoryResult rpc(DalolGrpc.DalolBlockingStub blockingStub) throws StatusRuntimeException {
                return blockingStub.allCategories(categoryListTag);
            }
        }.deadlinedRpc();
    }

    public DeletedPostResult fetchDeletedPosts(final int tag) throws Exception {
        final Tag deletedListTag = new Tag();
        deletedListTag.tag = tag;

        return new GRPCRetryCall<DeletedPostResult>() {

            @Override
            public DeletedPostResult rpc(DalolGrpc.DalolBlockingStub blockingStub) throws StatusRuntimeException {
                return blockingStub.deletedPosts(deletedListTag);
            }
        }.deadlinedRpc();
    }

    public ConfResult fetchConf() throws Exception {
        return new GRPCRetryCall<ConfResult>() {

            @Override
            public ConfResult rpc(DalolGrpc.DalolBlockingStub blockingStub) throws StatusRuntimeException {
                // Unlike the other fetches, a new empty request is built for each attempt.
                return blockingStub.confUpdate(new EmptyMessage());
            }
        }.deadlinedRpc();
    }

}
