package com.calvotor.arabic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as Android does under Robolectric, against the feed server stand-in (stubs/),
 * which it starts as its own process.
 */
public class AppRun {

    static Process server;

    /** Starts the feed server stand-in unless it is already serving. */
    public static void online() throws Exception {
        online(System.getProperty("feeds.data"));
    }

    /** Starts the feed server stand-in on the given data file unless a server is already serving. */
    public static void online(String data) throws Exception {
        if (listening()) {
            return;
        }
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("feeds.classes"), "feedserver.FeedServer",
                data, System.getProperty("feeds.keystore"))
                .redirectErrorStream(true)
                .redirectOutput(new File(System.getProperty("feeds.classes"), "../feed-server.log")).start();
        final Process started = server;
        Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
        for (int i = 0; i < 200 && !listening(); i++) {
            Thread.sleep(50);
        }
    }

    /** Stops the feed server that online() started, so that every request fails. */
    public static void offline() throws Exception {
        if (server != null) {
            server.destroy();
            server.waitFor();
            server = null;
        }
    }

    static boolean listening() {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", 443), 200);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Runs the main looper in short steps until done holds, for ten seconds at most. */
    public static void until(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Launches the manifest's launcher activity and returns the activity that it starts. */
    public static Intent launch() throws Exception {
        MainActivity.b.clear();
        MainActivity.catlist.clear();
        MainActivity.obj_press_type = 0;
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> first = Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class);
        final Activity splash = Robolectric.buildActivity(first, launcher).setup().get();
        until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    /** Launches the app and opens the main screen that the launcher starts. */
    public static MainActivity main() throws Exception {
        Intent next = launch();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** The page that MainActivity shows in its frame. */
    public static Fragment page(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getFragmentManager().findFragmentById(R.id.FramLayout1);
    }

    /** Waits until the frame shows a page of the given type, and returns its view. */
    public static View pageOf(MainActivity main, Class<? extends Fragment> type) {
        until(() -> type.isInstance(page(main)) && page(main).getView() != null);
        return page(main).getView();
    }

    /** Lets the drawer's animation run to its end, frame by frame. */
    public static void settle(DrawerLayout drawer) {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    /** Sets the device's network on or off, as the connectivity service reports it. */
    public static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!on) {
            shadowOf(cm).setActiveNetworkInfo(null);
        } else {
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                    NetworkInfo.State.CONNECTED));
        }
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
