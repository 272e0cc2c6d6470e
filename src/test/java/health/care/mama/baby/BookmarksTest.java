/*
 * Checks the bookmark list that MainActivity opens from the toolbar menu: what it shows from the
 * topic database, where a row tap leads, how the bookmark icon confirms a delete, and the empty
 * state. Bookmarks are written straight into the database before the screen opens, since the list
 * reads the database when its view is made. openBookmarks makes the activity visible so its rows
 * are laid out and can be found by position. It then taps the menu and drains the main looper so
 * the bookmark fragment is in place.
 */
package health.care.mama.baby;

import static health.care.mama.baby.server.AppRun.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import health.care.mama.baby.activity.MainActivity;
import health.care.mama.baby.activity.TopicDetailActivity;
import health.care.mama.baby.home.BookmarkFragment;
import health.care.mama.baby.home.HomeFragment;
import health.care.mama.baby.model.Topic;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest extends ServerTestBase {
    private static void save(int id, String name) {
        Topic topic = new Topic();
        topic.id = id;
        topic.name = name;
        MyAppication.getInstance().getTopicDb().insertTopic(topic);
    }

    private static MainActivity openBookmarks() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.rl_menu).performClick();
        // Pending main-thread work runs here, before the test looks at the container or the grid.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void theMenuShowsTheBookmarksAndBackReturnsHome() {
        save(7, "Caring for the umbilical cord");
        MainActivity main = openBookmarks();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BookmarkFragment);
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        assertEquals(Collections.singletonList("Caring for the umbilical cord"), names(grid));

        // A row tap opens the detail screen with the topic's id as the topic_detail_id extra.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(7, intent.getIntExtra("topic_detail_id", -1));

        // Back from the bookmarks returns to the home list instead of finishing the activity.
        main.onBackPressed();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
    }

    @Test
    public void theIconAsksBeforeDeletingCancelKeepsAndOkDeletes() {
        save(1, "First");
        save(2, "Second");
        MainActivity main = openBookmarks();
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        // The icon on row 0 asks before deleting; the negative button keeps both rows in the
        // database.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imv_bookmark).performClick();
        AlertDialog ask = dialog(main);
        assertEquals(main.getString(R.string.message_delete_topic), message(ask));
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The main looper is drained so the dialog's click handling finishes before the database
        // is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, MyAppication.getInstance().getTopicDb().getTopics().size());

        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imv_bookmark).performClick();
        // Confirming removes the first bookmark from both the list and the database, leaving only
        // Second.
        dialog(main).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Second"), names(grid));
        assertEquals(1, MyAppication.getInstance().getTopicDb().getTopics().size());
    }

    @Test
    public void noBookmarksShowTheEmptyMessage() {
        MainActivity main = openBookmarks();
        // With nothing saved, the error layout shows the empty-bookmarks message and hides the
        // retry button.
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_error).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btnRetry).getVisibility());
        assertEquals(main.getString(R.string.message_bookmark_empty), ((TextView) main.findViewById(R.id.tvErrorMessage)).getText().toString());
    }
}
