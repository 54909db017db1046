package com.calvotor.arabic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
        if (listening()) {
            return;
        }
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("feeds.classes"), "feedserver.FeedServer",
                System.getProperty("feeds.data"), System.getProperty("feeds.keystore"))
                .inheritIO().start();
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

    public static boolean shown(View v) {
        return v != null && v.isShown();
    }
}
