package health.care.mama.baby;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import health.care.mama.baby.network.ApiClient;
import health.care.mama.baby.server.NewsServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

/** Runs the news server stand-in around a test class, and waits for the app's Rx work. */
public abstract class ServerTestBase {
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
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 400 && !met; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            met = condition.getAsBoolean();
        }
        assertTrue("timed out", met);
    }

    /** The ConfirmDialog that the screen shows, once shown. */
    protected static AlertDialog dialog(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        return (AlertDialog) fragment.getDialog();
    }

    protected static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The topic names of the grid's rows, each bound as the grid binds it. */
    protected static List<String> names(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        RecyclerView.Adapter adapter = grid.getAdapter();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
            TextView name = holder.itemView.findViewById(R.id.tv_name);
            names.add(name == null ? null : name.getText().toString());
        }
        return names;
    }
}
