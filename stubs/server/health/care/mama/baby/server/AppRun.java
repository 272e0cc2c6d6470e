/*
 * The start (not a test; run with: mvn -B -ntp test -Dtest=AppRun): starts the news server
 * stand-in, starts the app in Robolectric from its launcher (the real MyAppication from the
 * manifest, then the launcher activity), waits until MainActivity's home grid has loaded from the
 * server, prints what the screen shows, stops the server and exits.
 */
package health.care.mama.baby.server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import health.care.mama.baby.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppRun {
    private static NewsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = NewsServer.start();
        System.out.println("News server stand-in on http://127.0.0.1:" + server.port() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void run() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        Activity main = Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0])
                .setup().visible().get();
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        View error = main.findViewById(R.id.layout_error);
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0 || error.getVisibility() == View.VISIBLE);
        System.out.println("Screen: " + main.getClass().getSimpleName());
        System.out.println("Toolbar: " + ((TextView) main.findViewById(R.id.toolbar_title)).getText());
        if (error.getVisibility() == View.VISIBLE) {
            System.out.println("Error: " + ((TextView) main.findViewById(R.id.tvErrorMessage)).getText());
        }
        List<String> names = grid.getAdapter() == null ? new ArrayList<>() : names(grid);
        for (int position = 0; position < names.size(); position++) {
            System.out.println("  " + (position + 1) + ". " + (names.get(position) != null ? names.get(position) : "(ad)"));
        }
    }

    /** The topic names of the grid's rows, each bound as the grid binds it; null for an ad row. */
    public static List<String> names(RecyclerView grid) {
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

    /** Lets the app's Rx work and main looper run until the condition holds; false if it never does. */
    public static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 400 && !met; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            met = condition.getAsBoolean();
        }
        return met;
    }
}
