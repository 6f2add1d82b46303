/*
 * Checks how ProtoCache keeps cached page results apart by kind (video or article), by category
 * and by full or partial page, and how cleanup trims them. Each test writes pages through
 * cacheVideoResult or cacheArticleResult, then reads them back through the full-page getters,
 * which return one result or null, and the partial-page getters, which return a list. The cache is
 * fetched fresh in setUp, so every test starts from a newly built singleton.
 */
package com.quaravel.dalol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quaravel.dalol.nano.ArticleResult;
import com.quaravel.dalol.nano.VideoResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * ProtoCache through the real DalolProvider (registered from the manifest).
 */
@RunWith(RobolectricTestRunner.class)
public class ProtoCacheTest {
    /**
     * Rebuilt before each test; nothing carries over between tests through this field.
     */
    private ProtoCache mCache;

    @Before
    public void setUp() throws Exception {
        // Must run before getInstance, or getInstance would hand back the singleton still bound to
        // an earlier test's Application.
        ServerTestSupport.resetSingletons();
        mCache = ProtoCache.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Only the page number and topId are set, which is enough to tell which write a later read
     * returned.
     */
    private static VideoResult video(int pageNum, long topId) {
        VideoResult result = new VideoResult();
        result.pageNum = pageNum;
        result.topId = topId;
        return result;
    }

    @Test
    public void fullAndPartialPagesAreKeptApartAndReplaced() {
        mCache.cacheVideoResult(video(5, 1), 5, true);
        mCache.cacheVideoResult(video(6, 1), 6, false);
        mCache.cacheVideoResult(video(6, 2), 6, false); // replaces the first page 6
        mCache.cacheVideoResult(video(7, 1), 7, false);
        mCache.cacheVideoResult(video(8, 1), 8, true);  // full: ends the partial run
        mCache.cacheVideoResult(video(9, 1), 9, false);
        ArticleResult article = new ArticleResult();
        article.pageNum = 4;
        mCache.cacheArticleResult(article, 4, false);

        // Page 5 was written as full, so it comes back; page 6 exists only as partial, so the full
        // getter gives null; no article was stored as full page 5.
        assertEquals(5, mCache.getVideoFromFullPage(5).pageNum);
        assertNull(mCache.getVideoFromFullPage(6));
        assertNull(mCache.getArticleFromFullPage(5));

        // Asking from page 5 yields the partial pages above it in page order: 6, holding the
        // second write (topId 2), then 7. The full page 8 ends the run, so partial page 9 is left
        // out.
        List<VideoResult> partial = mCache.getVideosFromPartialPages(5);
        assertEquals(2, partial.size());
        assertEquals(6, partial.get(0).pageNum);
        assertEquals(2L, partial.get(0).topId);
        assertEquals(7, partial.get(1).pageNum);
        // Nothing is stored above page 9, so the list is empty even though page 9 itself is
        // partial.
        assertTrue(mCache.getVideosFromPartialPages(9).isEmpty());

        // articles live apart from videos in the same table
        assertEquals(1, mCache.getArticlesFromPartialPages(3).size());
        // Only the article sits at page 4; the video query from 3 finds nothing, so the two kinds
        // stay apart.
        assertTrue(mCache.getVideosFromPartialPages(3).isEmpty());
    }

    @Test
    public void categoryPagesArePerCategory() {
        // This overload takes the category id before the full flag: here page 2 is full in
        // category 3.
        mCache.cacheVideoResult(video(2, 30), 2, 3, true);
        mCache.cacheVideoResult(video(3, 30), 3, 3, false);
        mCache.cacheVideoResult(video(4, 30), 4, 3, false);
        mCache.cacheVideoResult(video(3, 40), 3, 4, false);

        // Category 3 has a full page 2, but category 4 only has a partial page 3, so its full
        // getter returns null.
        assertEquals(30L, mCache.getVideoFromFullPage(2, 3).topId);
        assertNull(mCache.getVideoFromFullPage(2, 4));
        assertNull(mCache.getVideoFromFullPage(2)); // not in the general video feed

        // Category 3's partial pages above 2 come back in order as 3 and 4; category 4's list
        // holds only its own page 3 (topId 40).
        List<VideoResult> cat3 = mCache.getVideosFromPartialPages(2, 3);
        assertEquals(2, cat3.size());
        assertEquals(3, cat3.get(0).pageNum);
        assertEquals(4, cat3.get(1).pageNum);
        List<VideoResult> cat4 = mCache.getVideosFromPartialPages(2, 4);
        assertEquals(1, cat4.size());
        assertEquals(40L, cat4.get(0).topId);
    }

    @Test
    public void cleanupRetainsPartialPagesThenNewestRows() {
        // Fills the cache with 53 full general pages, one partial page 60, and then 51 full pages
        // of category 7.
        for (int page = 1; page <= 53; page++) {
            mCache.cacheVideoResult(video(page, 1), page, true);
        }
        mCache.cacheVideoResult(video(60, 1), 60, false);
        for (int page = 1; page <= 51; page++) {
            mCache.cacheVideoResult(video(page, 1), page, 7, true);
        }

        mCache.cleanup();

        // The lone partial page survives cleanup and is still found when asking from page 59.
        assertEquals(1, mCache.getVideosFromPartialPages(59).size());
        int fullPosts = 0;
        int fullCat = 0;
        for (int page = 1; page <= 53; page++) {
            if (mCache.getVideoFromFullPage(page) != null) fullPosts++;
            if (mCache.getVideoFromFullPage(page, 7) != null) fullCat++;
        }
        // After cleanup, 49 of the 53 general full pages and 50 of the 51 category pages remain;
        // with the partial page, that is 100 rows.
        assertEquals(49, fullPosts);
        assertEquals(50, fullCat);
    }
}
