/*
 * Checks the data status that Remote stores in default shared preferences, and the message
 * Utilities.getDalolDataStatus gives for it. A server holding a deleted-post row of an unsupported
 * type makes fetchDeletedPosts store SERVER_INVALID. Stopping that server then makes
 * fetchTopVideos store SERVER_DOWN. Each status is read right after its fetch returns, so each
 * fetch must finish writing before it returns.
 */
package com.quaravel.dalol;

import android.content.Context;
import android.preference.PreferenceManager;

import com.quaravel.dalol.remote.Remote;
import com.quaravel.dalol.server.DalolStubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DataStatusTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    private DalolStubServer mServer;

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void failedWriteIsServerInvalidAndUnreachableServerIsServerDown() throws Exception {
        // Post type 2 is none the deleted-post table takes (video or article), so the write fails.
        mServer = ServerTestSupport.startServer(mContext, "tags|1|1|2\ndeleted|7|0\ndeleted|8|2\n");
        Remote.fetchDeletedPosts(mContext);
        assertEquals(Remote.DALOL_DATA_STATUS_SERVER_INVALID, status());
        assertEquals(mContext.getString(R.string.empty_list_server_error), Utilities.getDalolDataStatus(mContext));

        // The same server is stopped, so the next request finds nothing listening.
        mServer.stop();
        Remote.RemoteVideo.fetchTopVideos(mContext);
        assertEquals(Remote.DALOL_DATA_STATUS_SERVER_DOWN, status());
        assertEquals(mContext.getString(R.string.empty_list_server_down), Utilities.getDalolDataStatus(mContext));
    }

    private int status() {
        // -1 is the default, so an absent status fails against every expected constant.
        return PreferenceManager.getDefaultSharedPreferences(mContext)
                .getInt(mContext.getString(R.string.pref_dalol_data_status), -1);
    }
}
