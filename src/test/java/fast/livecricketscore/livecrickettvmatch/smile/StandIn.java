package fast.livecricketscore.livecrickettvmatch.smile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.Callable;

import stubs.api.ScoreApi;

/** Test helper: the score-API stand-in, started once a JVM, and a wait on the main looper. */
public final class StandIn {
    private static ScoreApi api;

    private StandIn() {
    }

    /** Starts the stand-in with the shipped sample data and points the app's HTTP proxy at it. */
    public static synchronized ScoreApi start() throws IOException {
        if (api == null) api = ScoreApi.start().useAsProxy();
        return api;
    }

    /** Runs the main looper until the condition holds (AsyncTasks post their results to it). */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
