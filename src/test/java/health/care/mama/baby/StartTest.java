package health.care.mama.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import health.care.mama.baby.activity.MainActivity;
import health.care.mama.baby.activity.SplashActivity;
import health.care.mama.baby.home.HomeFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * No server runs for this class, so it does not extend ServerTestBase.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /** No server runs here, so the splash's ads request fails, and it still moves on. */
    @Test
    public void splashOpensTheHomeList() throws Exception {
        // Fails early if the tests run with some other application class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyAppication);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        // The splash moves on asynchronously. Each of up to 250 rounds sleeps 20 ms so background
        // threads can run, and advances the main looper 100 ms for delayed posts: about 5 s of
        // real time and 25 s of looper time in all.
        for (int i = 0; i < 250 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Builds the home screen from the intent the splash started, as the platform would.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        assertNotNull(main.findViewById(R.id.recycler_view));
        assertEquals(main.getString(R.string.app_name), ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
    }
}
