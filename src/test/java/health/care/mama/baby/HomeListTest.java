/*
 * Checks the home grid against the server in its normal and failing states: the topics it shows,
 * reuse of cached topics, offline, an unreadable body, an empty result, and a server error
 * followed by a retry. Each test builds MainActivity, whose home list starts loading at once. Most
 * tests then wait for the grid or the error layout to change, because the reply arrives
 * asynchronously. The offline case needs no wait.
 */
package health.care.mama.baby;

import static health.care.mama.baby.server.AppRun.names;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import health.care.mama.baby.activity.MainActivity;
import health.care.mama.baby.home.HomeFragment;
import health.care.mama.baby.model.Topic;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeListTest extends ServerTestBase {
    @Test
    public void gridShowsTheTopicsTheServerReturned() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        // Waits for the first rows, then compares them with the topics the application cached from
        // the same reply, so the order must match as well.
        waitUntil(() -> grid.getAdapter().getItemCount() > 0);
        List<String> returned = new ArrayList<>();
        for (Topic topic : MyAppication.getInstance().getTopics()) {
            returned.add(topic.name);
        }
        // The server's default list holds 10 topics.
        assertEquals(10, returned.size());
        assertEquals(returned, names(grid));
        assertEquals(View.GONE, main.findViewById(R.id.layout_error).getVisibility());
    }

    @Test
    public void aSecondScreenReusesTheCachedTopicsWithoutARequest() throws Exception {
        RecyclerView first = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.recycler_view);
        waitUntil(() -> first.getAdapter().getItemCount() == 10);
        // Requests counted once the first screen has loaded; the second screen must show the same
        // names, and after a short pause and a drained looper the count must not have grown.
        int requests = server.requests();
        RecyclerView second = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.recycler_view);
        assertEquals(names(first), names(second));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(requests, server.requests());
    }

    @Test
    public void offlineShowsTheConnectionMessage() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the connection message is already showing when setup returns, so
        // no wait is needed.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_error).getVisibility());
        assertEquals(main.getString(R.string.message_connection_fail), ((TextView) main.findViewById(R.id.tvErrorMessage)).getText().toString());
    }

    @Test
    public void aBodyThatFailsToReadShowsTheLoadErrorMessage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        TextView message = main.findViewById(R.id.tvErrorMessage);
        // requestApi is given the unreadable body directly, without a server call; the message
        // shown is the load error title.
        home.requestApi(unreadableBody(), false);
        waitUntil(() -> main.getString(R.string.title_load_data_error).equals(message.getText().toString()));
    }

    @Test
    public void anEmptyResultShowsTheNoTopicMessage() throws Exception {
        Path empty = Files.createTempFile("topics", ".json");
        // An empty JSON array as the topic list gives a successful but empty result.
        Files.writeString(empty, "[]");
        server.load(empty);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View error = main.findViewById(R.id.layout_error);
        waitUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.message_no_topic_found), ((TextView) main.findViewById(R.id.tvErrorMessage)).getText().toString());
    }

    @Test
    public void serverErrorShowsItsMessageAndRetryFillsTheGrid() throws Exception {
        // The failure text set on the server reaches the error message unchanged.
        server.setFailure("The service is down");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View error = main.findViewById(R.id.layout_error);
        waitUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("The service is down", ((TextView) main.findViewById(R.id.tvErrorMessage)).getText().toString());

        server.setFailure(null);
        // After the failure is cleared, retry requests again; the grid fills with the 10 topics
        // and the error layout hides.
        main.findViewById(R.id.btnRetry).performClick();
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        waitUntil(() -> grid.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, error.getVisibility());
    }
}
