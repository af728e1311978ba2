package fast.livecricketscore.livecrickettvmatch.smile;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.api.ScoreApi;

/** Test helper: the score-API stand-in, started once a JVM, waits on the main looper and the app's loads, and the texts a view shows. */
public final class StandIn {
    private static ScoreApi api;
    /** The AsyncTasks of this test that have not yet posted their result. */
    private static final AtomicInteger loads = new AtomicInteger();

    private StandIn() {
    }

    /** Starts the stand-in with the shipped sample data and points the app's HTTP proxy at it; counts this test's loads. */
    public static synchronized ScoreApi start() throws IOException {
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            loads.incrementAndGet();
            AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                try {
                    task.run();
                } finally {
                    loads.decrementAndGet();
                }
            });
        });
        if (api == null) api = ScoreApi.start().useAsProxy();
        return api;
    }

    /** Starts a second stand-in on a copy of the shipped data with one file changed, and points the app at it. */
    public static ScoreApi startChanged(String file, Consumer<JsonElement> change) throws IOException {
        Path dir = Files.createTempDirectory("data");
        for (File f : new File(System.getProperty(ScoreApi.DATA_PROPERTY, "stubs/api/data")).listFiles())
            Files.copy(f.toPath(), dir.resolve(f.getName()));
        JsonElement json = JsonParser.parseString(new String(Files.readAllBytes(dir.resolve(file)), UTF_8));
        change.accept(json);
        Files.write(dir.resolve(file), json.toString().getBytes(UTF_8));
        return ScoreApi.start(dir.toFile()).useAsProxy();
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

    /** Waits until every load the test started has ended and its result has run, so that none reaches the next test. */
    public static void waitForLoads() throws Exception {
        waitFor("the loads to end", () -> loads.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** The visible texts under a view, joined with "|". */
    public static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }
}
