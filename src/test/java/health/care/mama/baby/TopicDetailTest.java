package health.care.mama.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import health.care.mama.baby.activity.MainActivity;
import health.care.mama.baby.activity.TopicDetailActivity;
import health.care.mama.baby.database.TopicDatabase;
import health.care.mama.baby.model.Topic;
import health.care.mama.baby.utils.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopicDetailTest extends ServerTestBase {
    /**
     * Passes the same two extras that the list sends: the topic id and its title.
     */
    private static TopicDetailActivity open(int id, String title) {
        Intent intent = new Intent().putExtra("topic_detail_id", id).putExtra("topic_detail_topic", title);
        return Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
    }

    private static String text(TopicDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /**
     * Waits for both ten items and a laid-out row 0, because the clicks need a view holder.
     */
    private static RecyclerView loadedGrid(MainActivity main) throws Exception {
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        waitUntil(() -> grid.getAdapter().getItemCount() == 10 && grid.findViewHolderForAdapterPosition(0) != null);
        return grid;
    }

    @Test
    public void tappingARowOpensItsDetail() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView grid = loadedGrid(main);
        Topic first = MyAppication.getInstance().getTopics().get(0);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(first.id, intent.getIntExtra("topic_detail_id", -1));

        TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        // The detail loads off the main thread, and a non-empty name marks the load as done.
        waitUntil(() -> !text(detail, R.id.tv_name).isEmpty());
        assertEquals(first.name, text(detail, R.id.tv_name));
        // The toolbar shows the topic's category in upper case.
        assertEquals(first.topic.toUpperCase(), text(detail, R.id.toolbar_title));
        WebView web = detail.findViewById(R.id.webview_ingredients);
        // The web view receives the content with surrounding whitespace trimmed.
        assertEquals(first.content.trim(), shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void bookmarkSavesTheTopicAndTellsWhenItExists() throws Exception {
        TopicDetailActivity detail = open(3, "Pregnancy");
        waitUntil(() -> !text(detail, R.id.tv_name).isEmpty());
        // The menu item with id action_search saves the topic as a bookmark.
        shadowOf(detail).clickMenuItem(R.id.action_search);
        assertEquals(detail.getString(R.string.message_add_bookmark_success), message(dialog(detail)));
        TopicDatabase db = MyAppication.getInstance().getTopicDb();
        // The saved row keeps "Pregnancy", the title passed in the intent.
        assertEquals("Pregnancy", db.getTopic(3).topic);

        // The first dialog is dismissed before the second press, so dialog(detail) then finds the
        // new one.
        dialog(detail).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(detail).clickMenuItem(R.id.action_search);
        assertEquals(detail.getString(R.string.message_topic_exits), message(dialog(detail)));
        // A second press only reports that the topic exists and must not add a duplicate row.
        assertEquals(1, db.getTopics().size());
    }

    @Test
    public void aBookmarkedTopicIsShownFromTheDatabaseWithoutARequest() throws Exception {
        // Topic 42 exists only in the database. Its name shows right after setup, with no wait,
        // and the request count must not change.
        Topic saved = new Topic();
        saved.id = 42;
        saved.name = "Saved topic";
        saved.content = "<p>kept</p>";
        MyAppication.getInstance().getTopicDb().insertTopic(saved);
        int requests = server.requests();
        TopicDetailActivity detail = open(42, "Saved");
        assertEquals("Saved topic", text(detail, R.id.tv_name));
        // Gives any stray request time to reach the server before the counts are compared.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(requests, server.requests());
    }

    @Test
    public void aFailedRequestShowsTheErrorAndRetryLoadsTheTopic() throws Exception {
        server.setFailure("Try again later");
        TopicDetailActivity detail = open(5, "Newborn");
        View error = detail.findViewById(R.id.layout_error);
        waitUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Try again later", text(detail, R.id.tvErrorMessage));

        server.setFailure(null);
        detail.findViewById(R.id.btnRetry).performClick();
        waitUntil(() -> !text(detail, R.id.tv_name).isEmpty());
        // The name for id 5 comes from the default topics file.
        assertEquals("Breastfeeding in the first days", text(detail, R.id.tv_name));
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void aBodyThatFailsToReadShowsTheLoadErrorMessage() throws Exception {
        TopicDetailActivity detail = open(5, "Newborn");
        waitUntil(() -> !text(detail, R.id.tv_name).isEmpty());
        // Even after a successful load, an unreadable body switches to the error layout with the
        // generic title, because its IOException has no message.
        detail.callApi(unreadableBody(), false);
        waitUntil(() -> detail.findViewById(R.id.layout_error).getVisibility() == View.VISIBLE);
        assertEquals(detail.getString(R.string.title_load_data_error), text(detail, R.id.tvErrorMessage));
    }

    @Test
    public void anUnknownIdShowsTheServerMessage() throws Exception {
        // For an unknown id, the server's message, which includes the id, is shown as it is.
        TopicDetailActivity detail = open(999, "Nothing");
        waitUntil(() -> detail.findViewById(R.id.layout_error).getVisibility() == View.VISIBLE);
        assertEquals("No topic with id 999", text(detail, R.id.tvErrorMessage));
    }

    @Test
    public void backFromABookmarkedTopicShowsItsIconInTheHomeGrid() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView grid = loadedGrid(main);
        View icon = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imv_bookmark);
        // The topic is not bookmarked yet, so its icon starts hidden.
        assertEquals(View.GONE, icon.getVisibility());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        waitUntil(() -> !text(detail, R.id.tv_name).isEmpty());
        shadowOf(detail).clickMenuItem(R.id.action_search);

        // Back finishes the detail with the request code as its result code.
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
        assertEquals(AppConstants.instance.getRequestCode(), shadowOf(detail).getResultCode());
        // Robolectric does not pass results between separately built activities, so it is
        // delivered by hand. The home grid must then show row 0's icon.
        shadowOf(main).receiveResult(intent, shadowOf(detail).getResultCode(), null);
        waitUntil(() -> grid.findViewHolderForAdapterPosition(0) != null
                && grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imv_bookmark).getVisibility() == View.VISIBLE);
    }
}
