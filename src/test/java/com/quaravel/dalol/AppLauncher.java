/*
 * Drives the whole app in one JUnit method. It starts DalolStubServer with the sample data and
 * points the app's host and port preferences at it. It then runs the splash activity, follows the
 * activity that splash starts into MainActivity, and runs one sync on its own thread. The main
 * looper is pumped until the sync ends and both tabs and the drawer have content, or 1000 rounds
 * pass. Last, it prints the titles and categories, draws the laid-out window into a PNG, and stops
 * the server in a finally block.
 */
package com.quaravel.dalol;

import android.accounts.Account;
import android.app.Application;
import android.content.Intent;
import android.content.SyncResult;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.quaravel.dalol.model.Category;
import com.quaravel.dalol.server.DalolStubServer;
import com.quaravel.dalol.server.StubData;
import com.quaravel.dalol.sync.DalolSyncAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app with Robolectric as its host, against the stand-in server and its sample data:
 * splash, home screen, one sync pass; prints what each tab and the category drawer list and saves
 * the screen as target/app-screen.png. Not a test (surefire does not pick it up by its name); run
 * it with {@code mvn test -Dtest=AppLauncher}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // The server is started with port 0, and the port it reports through getPort() is what
        // goes into the preferences below.
        DalolStubServer server = DalolStubServer.start(StubData.load("stubs/dalol-sample-data.txt"), 0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            // These preferences must be written before the activities start so that the app's
            // requests go to this server.
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putString(app.getString(R.string.pref_server_host_name), "127.0.0.1")
                    .putString(app.getString(R.string.pref_server_port), String.valueOf(server.getPort()))
                    .commit();

            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The Intent that splash started is replayed to build MainActivity, just as the app
            // would navigate.
            Intent next = shadowOf(splash).getNextStartedActivity();
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();

            // One sync pass on a background thread, as the sync manager runs it.
            Account account = new Account(app.getString(R.string.app_name), app.getString(R.string.sync_account_type));
            // The sync account is built from the same app_name and sync_account_type strings that
            // the app resources define.
            DalolSyncAdapter adapter = new DalolSyncAdapter(app, true);
            // A null provider client is passed, so the pass relies on whatever the adapter does
            // without one.
            Thread sync = new Thread(() -> adapter.onPerformSync(account, new Bundle(),
                    app.getString(R.string.dalol_package), null, new SyncResult()));
            sync.start();
            ExpandableListAdapter categories =
                    ((ExpandableListView) main.findViewById(R.id.expandable_category_list)).getExpandableListAdapter();
            // The loop stops once the sync thread has ended, the drawer has groups and both tabs
            // show titles; 1000 rounds of about 20 ms put a bound of roughly 20 s on the wait.
            for (int i = 0; i < 1000 && (sync.isAlive() || categories.getGroupCount() == 0
                    || titles(main, 0, R.id.recyclerview_videos, R.id.video_title_textview).isEmpty()
                    || titles(main, 1, R.id.recyclerview_news, R.id.article_title_textview).isEmpty()); i++) {
                // Results posted to the main thread by the sync only run when the Robolectric main
                // looper is idled.
                shadowOf(getMainLooper()).idle();
                // The sleep gives the sync thread time to run between looper passes.
                Thread.sleep(20);
            }

            System.out.println("Videos tab: " + titles(main, 0, R.id.recyclerview_videos, R.id.video_title_textview));
            System.out.println("Articles tab: " + titles(main, 1, R.id.recyclerview_news, R.id.article_title_textview));
            System.out.println("Categories:");
            for (int g = 0; g < categories.getGroupCount(); g++) {
                List<String> children = new ArrayList<>();
                for (int c = 0; c < categories.getChildrenCount(g); c++) {
                    children.add(((Category) categories.getChild(g, c)).getName());
                }
                System.out.println("  " + ((Category) categories.getGroup(g)).getName() + " " + children);
            }

            ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(0).select();
            // Tab 0 is selected again and the window laid out so that the picture shows the videos
            // tab.
            View decor = layout(main);
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // The file goes under target in the working directory; mkdirs creates the folder if it
            // is missing.
            File png = new File(System.getProperty("user.dir") + "/target", "app-screen.png");
            png.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen saved to " + png);
        } finally {
            // The server is stopped even if any step above throws.
            server.stop();
        }
    }

    /** Selects the tab, lays the screen out and returns the titles of the rows it shows. */
    private static List<String> titles(MainActivity main, int tab, int listId, int titleId) {
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(tab).select();
        // Layout must run after the tab changes; otherwise the new tab's list has no children yet.
        RecyclerView list = (RecyclerView) layout(main).findViewById(listId);
        List<String> titles = new ArrayList<>();
        // Only rows the list has laid out are counted, so rows below the screen are not included.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(titleId);
            // Rows without a title view, such as a loading row, are skipped.
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /** Runs pending main-thread work, then measures and lays out the window at the screen size. */
    private static View layout(MainActivity main) {
        // Pending main-thread work runs first, so that the layout reflects the latest adapter
        // data.
        shadowOf(getMainLooper()).idle();
        DisplayMetrics metrics = main.getResources().getDisplayMetrics();
        View decor = main.getWindow().getDecorView();
        // Exact specs at the display size stand in for the window size, which the host never sets.
        decor.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        return decor;
    }
}
