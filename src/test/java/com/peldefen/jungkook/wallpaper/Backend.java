package com.peldefen.jungkook.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import com.peldefen.jungkook.wallpaper.network.OnLoadPhotosListener;
import com.peldefen.jungkook.wallpaper.network.PhotoDataTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in backend (stubs/backend) once for the test JVM and points the host setting at
 * it; call start from @BeforeClass, so the setting is there before App.onCreate runs. Also waits
 * for the app's background work.
 */
public final class Backend {
    /**
     * Zero means no server has been started yet.
     */
    private static int port;

    private Backend() {
    }

    public static synchronized int start() throws IOException {
        if (port == 0) {
            port = startServer("stubs/backend/data");
        }
        // Set on every call, not only the first, so each test class finds the property in place.
        // For example, port 45123 gives "localhost:45123/x".
        System.setProperty("wallpaper.host", "localhost:" + port + "/x");
        return port;
    }

    /** Starts another stand-in server on the given data folder and returns its port. */
    public static int startServer(String dataDir) throws IOException {
        // Runs BackendServer.java through the single-file source launcher, using the same java as
        // the tests. The key, iv, token_prefix, keystore and store password properties are passed
        // through unchanged.
        ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-Dwallpaper.key=" + System.getProperty("wallpaper.key"),
                "-Dwallpaper.iv=" + System.getProperty("wallpaper.iv"),
                "-Dwallpaper.token_prefix=" + System.getProperty("wallpaper.token_prefix"),
                "stubs/backend/BackendServer.java", "--data", dataDir,
                "--keystore", System.getProperty("tls.keystore"),
                "--storepass", System.getProperty("tls.storepass"));
        // The server's error output goes to the test console.
        builder.redirectError(ProcessBuilder.Redirect.INHERIT);
        final Process process = builder.start();
        // The child process is destroyed when the test JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        // Blocks until the server prints its first line, which is expected as "PORT <n>". The
        // prefix is cut off and the rest parsed, so "PORT 45123" gives 45123.
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        return Integer.parseInt(line.substring("PORT ".length()).trim());
    }

    /** Runs the app's photo sync against the stand-in and waits for it. */
    public static void syncPhotos(Context context) throws Exception {
        // The listener ignores the result, because callers read the database instead. get waits at
        // most 30 seconds and throws when the task takes longer.
        new PhotoDataTask(context, new OnLoadPhotosListener() {
            @Override
            public void onPhotosLoaded() {
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get(30, TimeUnit.SECONDS);
        // onPostExecute is posted to the paused main looper, so idling here runs it before the
        // method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, letting background work and delayed posts go on, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Allows at most 200 rounds. Each round moves looper time on 100 ms and sleeps 50 ms of
        // real time, about 10 s real and 20 s on the looper in all.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // The condition is checked once more after the last round, so one met at the very end
        // still passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached");
        }
    }
}
