package health.care.mama.baby;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import health.care.mama.baby.activity.MainActivity;
import health.care.mama.baby.model.Topic;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeListTest extends ServerTestBase {
    @Test
    public void gridShowsTheTopicsTheServerReturned() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        waitUntil(() -> grid.getAdapter().getItemCount() > 0);
        List<String> returned = new ArrayList<>();
        for (Topic topic : MyAppication.getInstance().getTopics()) {
            returned.add(topic.name);
        }
        assertEquals(10, returned.size());
        assertEquals(returned, names(grid));
        assertEquals(View.GONE, main.findViewById(R.id.layout_error).getVisibility());
    }

    @Test
    public void serverErrorShowsItsMessageAndRetryFillsTheGrid() throws Exception {
        server.setFailure("The service is down");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View error = main.findViewById(R.id.layout_error);
        waitUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("The service is down", ((TextView) main.findViewById(R.id.tvErrorMessage)).getText().toString());

        server.setFailure(null);
        main.findViewById(R.id.btnRetry).performClick();
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        waitUntil(() -> grid.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, error.getVisibility());
    }
}
