/*
 * Gives each test class one running news server, started before the class and stopped after it,
 * and resets it before every test to serve the default topics with no failure. ApiClient's
 * Retrofit is set to null before each test, so every test starts from the same client state. The
 * helpers wait through AppRun and fail on timeout, find the dialog shown under the tag dialog,
 * build a response whose body cannot be read, and read an alert dialog's message.
 */
package health.care.mama.baby;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import health.care.mama.baby.network.ApiClient;
import health.care.mama.baby.server.AppRun;
import health.care.mama.baby.server.NewsServer;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import okhttp3.ResponseBody;
import okio.Buffer;
import okio.Okio;
import okio.Source;
import okio.Timeout;
import retrofit2.Response;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

/** Runs the news server stand-in around a test class, and waits for the app's Rx work. */
public abstract class ServerTestBase {
    /**
     * Shared by all tests of a class and replaced when the next class starts.
     */
    protected static NewsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = NewsServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void resetServer() throws Exception {
        server.setFailure(null);
        server.load(NewsServer.TOPICS);
        ApiClient.instance.setRetrofit(null);
    }

    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Fails with "timed out" when AppRun.waitUntil gives up on the condition.
        assertTrue("timed out", AppRun.waitUntil(condition));
    }

    /** The ConfirmDialog that the screen shows, once shown. */
    protected static AlertDialog dialog(FragmentActivity activity) {
        // Draining the main looper first lets a pending dialog show before it is looked up by its
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        return (AlertDialog) fragment.getDialog();
    }

    /** A successful response whose body fails to read with an IOException that has no message. */
    protected static Observable<Response<ResponseBody>> unreadableBody() {
        Source failing = new Source() {
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                // Every read throws, so reading the body fails at its first byte.
                throw new IOException();
            }

            @Override
            public Timeout timeout() {
                return Timeout.NONE;
            }

            @Override
            public void close() {
            }
        };
        // Declared length 10 and no media type; building the response succeeds, and only reading
        // the body fails.
        return Observable.just(Response.success(ResponseBody.create(null, 10, Okio.buffer(failing))));
    }

    protected static String message(AlertDialog dialog) {
        // android.R.id.message is the standard message view of an AlertDialog.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

}
