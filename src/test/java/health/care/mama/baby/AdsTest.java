/*
 * Checks the app's ad behaviour from end to end: where the ads configuration comes from and where
 * it is stored, the two gates an interstitial must pass, the daily limit on ad clicks, the detail
 * screen's banner and the native ads placed in the home grid. Tests steer the ad classes through
 * their static fill, shown and served fields and read counters and times from PrefsHelper keys, so
 * serveNoAds resets the statics after each test. The callback records "shown" from onAdShown and
 * "action" from onAdDismissed, and the assertions show that onAdDismissed also runs at once when
 * no ad shows.
 */
package health.care.mama.baby;

import static health.care.mama.baby.server.AppRun.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import health.care.mama.baby.activity.MainActivity;
import health.care.mama.baby.activity.SplashActivity;
import health.care.mama.baby.activity.TopicDetailActivity;
import health.care.mama.baby.model.AdsModel;
import health.care.mama.baby.model.Topic;
import health.care.mama.baby.utils.PrefsHelper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends ServerTestBase {
    /**
     * Template for an ads configuration: the two %s slots take the native and footer unit ids, and
     * the other ids are fixed.
     */
    private static final String ADS = "{\"type\":1,\"google\":{\"id_native\":\"%s\",\"id_footer\":\"%s\",\"id_full\":\"full\",\"app_unit_id\":\"app\"}}";
    private static final PrefsHelper PREFS = PrefsHelper.instance;
    /**
     * Filled by callback in call order; JUnit creates a new test instance for each test, so every
     * test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();
    private final MyAppication.AppCallback callback = new MyAppication.AppCallback() {
        @Override
        public void onAdShown() {
            calls.add("shown");
        }

        @Override
        public void onAdDismissed() {
            calls.add("action");
        }
    };

    /**
     * The ad statics outlive a test, so each one is put back: no fill, nothing shown and no queued
     * native ads.
     */
    @After
    public void serveNoAds() {
        InterstitialAd.fill = false;
        InterstitialAd.shown = null;
        AdLoader.served.clear();
    }

    private static MyAppication app() {
        return MyAppication.getInstance();
    }

    private static AdsModel model(String nativeId, String footerId) {
        return new Gson().fromJson(String.format(ADS, nativeId, footerId), AdsModel.class);
    }

    /**
     * The splash works asynchronously, so this polls until the splash starts its next activity and
     * then returns that intent.
     */
    private static Intent splashToMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0];
    }

    private static TopicDetailActivity openSavedTopic() {
        Topic topic = new Topic();
        topic.id = 5;
        topic.name = "Breastfeeding in the first days";
        // Inserted only once, so repeated calls within one test do not insert id 5 twice.
        if (!app().getTopicDb().hasTopic(5)) {
            app().getTopicDb().insertTopic(topic);
        }
        // Opens the detail screen for id 5, using the same extra that the bookmark list's row tap
        // puts in its intent.
        return Robolectric.buildActivity(TopicDetailActivity.class, new Intent().putExtra("topic_detail_id", 5)).setup().get();
    }

    /** A loaded interstitial, past both gates: 2 requests counted and the last show 3 minutes ago. */
    private void loadPastTheGates() {
        app().setAdsModel(model("native", "footer"));
        InterstitialAd.fill = true;
        app().loadAds(app());
        // With 2 stored, the next showInterstitial is the third request, which passes the count
        // gate; the gates test reaches that count with three calls.
        PREFS.writeInt(app(), PREFS.getKeyCountAds(), 2);
        // Three minutes ago clears the two-minute gap with time to spare.
        PREFS.writeLong(app(), PREFS.getKeyTimeShowFull(), System.currentTimeMillis() - 180_000L);
    }

    @Test
    public void theSplashKeepsTheAdsConfigurationAndMovesOn() throws Exception {
        // The splash must have moved on to the main screen before the configuration is checked.
        assertEquals(MainActivity.class.getName(), splashToMain().getComponent().getClassName());
        AdsModel model = app().getAdsModel();
        assertEquals("native-unit", model.google.idNative);
        assertEquals("footer-unit", model.google.idFooter);
        assertEquals("app-unit", model.google.appUnitId);
        // Compared as parsed JSON, so key order and spacing in the stored copy do not matter.
        assertEquals(JsonParser.parseString(Files.readString(Paths.get("stubs/server/ads.json"))),
                JsonParser.parseString(PREFS.readString(app(), PREFS.getKeySaveAds())));
        assertTrue(app().getNativeAds().isEmpty());
    }

    @Test
    public void aPayloadThatIsNotAnAdsModelLeavesTheModelAndItsCopy() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A payload that parses into an AdsModel replaces both the in-memory model and its prefs
        // copy.
        main.saveData("ads.txt", String.format(ADS, "native", "footer"));
        AdsModel kept = app().getAdsModel();
        // A JSON array is not an AdsModel, so this call must leave the model and the stored copy
        // as they were.
        main.saveData("ads.txt", "[1, 2]");
        assertSame(kept, app().getAdsModel());
        assertEquals(String.format(ADS, "native", "footer"), PREFS.readString(app(), PREFS.getKeySaveAds()));
    }

    @Test
    public void loadAdsIfNeededTakesMemoryThenPrefsThenServer() throws Exception {
        PREFS.writeString(app(), PREFS.getKeySaveAds(), String.format(ADS, "from-prefs", "footer"));
        // Opening a detail screen loads the configuration; here it comes from the prefs copy.
        openSavedTopic();
        assertEquals("from-prefs", app().getAdsModel().google.idNative);

        AdsModel inMemory = model("in-memory", "footer");
        app().setAdsModel(inMemory);
        // A model already in memory takes priority over prefs and is kept as the same object.
        openSavedTopic();
        assertSame(inMemory, app().getAdsModel());

        app().setAdsModel(null);
        // With no model in memory and an empty prefs string, the configuration is fetched from the
        // server, so the test waits for the reply.
        PREFS.writeString(app(), PREFS.getKeySaveAds(), "");
        openSavedTopic();
        waitUntil(() -> app().getAdsModel() != null);
        assertEquals("native-unit", app().getAdsModel().google.idNative);
    }

    @Test
    public void anInterstitialShowsOnlyPastBothGatesAndTheActionRunsWhenItCloses() {
        app().setAdsModel(model("native", "footer"));
        InterstitialAd.fill = true;
        app().loadAds(app());
        // Three requests right after loading: each one runs the action at once and none shows,
        // because the time gate counts from the load.
        app().showInterstitial(callback);
        app().showInterstitial(callback);
        app().showInterstitial(callback);
        assertEquals(Arrays.asList("action", "action", "action"), calls);
        assertNull("3 requests, but not 2 minutes since the first load", InterstitialAd.shown);

        // Moving the last-show time two minutes back opens the time gate, so this fourth request
        // shows the ad and the action waits until it closes.
        PREFS.writeLong(app(), PREFS.getKeyTimeShowFull(), System.currentTimeMillis() - 120_000L);
        calls.clear();
        app().showInterstitial(callback);
        assertEquals(Arrays.asList("shown"), calls);
        InterstitialAd.shown.close();
        assertEquals(Arrays.asList("shown", "action"), calls);

        // The count is now well past its gate, so only the time gate can block, and the show just
        // before restarted it.
        PREFS.writeInt(app(), PREFS.getKeyCountAds(), 5);
        calls.clear();
        app().showInterstitial(callback);
        assertEquals("a show restarts the 2 minutes", Arrays.asList("action"), calls);

        loadPastTheGates();
        // Ads are turned off and 3 clicks are recorded for today, so even a loaded ad past both
        // gates is skipped and the action runs at once.
        app().setShowAds(false);
        PREFS.writeLong(app(), PREFS.getKeyTimeClick(), System.currentTimeMillis());
        PREFS.writeInt(app(), PREFS.getKeyCountClick(), 3);
        calls.clear();
        app().showInterstitial(callback);
        assertEquals("ads not allowed", Arrays.asList("action"), calls);

        // Clearing the clicks and refreshing turns ads back on, so the last case tests only the
        // failed load.
        PREFS.writeInt(app(), PREFS.getKeyCountClick(), 0);
        app().refreshShowAds();
        loadPastTheGates();
        // With fill off, this reload leaves no ad, so the request again falls back to running the
        // action.
        InterstitialAd.fill = false;
        app().loadAds(app());
        calls.clear();
        app().showInterstitial(callback);
        assertEquals("no ad loaded", Arrays.asList("action"), calls);
    }

    @Test
    public void threeAdClicksWithinADayTurnAdsOffUntilADayAfterTheLastClick() {
        loadPastTheGates();
        app().showInterstitial(callback);
        // Clicks on the shown interstitial count towards the daily limit; the third click turns
        // ads off, and refreshShowAds keeps them off while the last click is less than a day old.
        InterstitialAd.shown.click();
        InterstitialAd.shown.click();
        assertTrue(app().isShowAds());
        InterstitialAd.shown.click();
        assertFalse(app().isShowAds());
        app().refreshShowAds();
        assertFalse(app().isShowAds());

        // One second more than 24 hours after the last click, refreshing turns ads back on and
        // resets the click count to 0.
        PREFS.writeLong(app(), PREFS.getKeyTimeClick(), System.currentTimeMillis() - 86_400_000L - 1000L);
        app().refreshShowAds();
        assertTrue(app().isShowAds());
        assertEquals(0, PREFS.readInt(app(), PREFS.getKeyCountClick()));
    }

    @Test
    public void theDetailBannerNeedsAFooterIdAndItsClicksCountTowardsTheDailyLimit() {
        AdsModel noFooter = model("native", "footer");
        // Without a footer unit id, no banner view is added to the container.
        noFooter.google.idFooter = null;
        app().setAdsModel(noFooter);
        LinearLayout banner = openSavedTopic().findViewById(R.id.banner_container);
        assertEquals(0, banner.getChildCount());

        app().setAdsModel(model("native", "footer"));
        InterstitialAd.fill = true;
        banner = openSavedTopic().findViewById(R.id.banner_container);
        assertEquals(View.VISIBLE, banner.getVisibility());
        AdView adView = (AdView) banner.getChildAt(0);
        assertTrue(adView.isLoaded());
        // Two clicks keep the banner; after the time shift, the third click starts a new count at
        // 1, so two more reach 3, which hides the banner and turns ads off for later detail
        // screens too.
        adView.click();
        adView.click();
        assertEquals(View.VISIBLE, banner.getVisibility());
        PREFS.writeLong(app(), PREFS.getKeyTimeClick(), System.currentTimeMillis() - 86_400_000L - 1000L);
        adView.click();
        assertEquals("a click a day after the last one starts the count again", 1, PREFS.readInt(app(), PREFS.getKeyCountClick()));
        assertEquals(View.VISIBLE, banner.getVisibility());
        adView.click();
        adView.click();
        assertEquals(View.GONE, banner.getVisibility());
        assertFalse(app().isShowAds());
        assertEquals(View.GONE, openSavedTopic().findViewById(R.id.banner_container).getVisibility());
    }

    @Test
    public void filledNativeAdsArePreloadedAtTheSplashAndBoundInTheirSlot() throws Exception {
        for (int i = 0; i < 7; i++) {
            // Seven native ads are queued, but the splash keeps only five.
            AdLoader.served.add(new UnifiedNativeAd("Ad " + i, "Body", "Install", null, null, "Store", 4.5, null));
        }
        app().setAdsEnabled(true);
        Intent main = splashToMain();
        assertEquals(5, app().getNativeAds().size());

        RecyclerView grid = Robolectric.buildActivity(MainActivity.class, main).setup().get().findViewById(R.id.recycler_view);
        // 10 topics plus one ad slot make 11 items; the slot is at position 6, where names yields
        // null.
        waitUntil(() -> grid.getAdapter().getItemCount() == 11);
        List<String> names = names(grid);
        assertNull(names.get(6));
        assertEquals(10, names.stream().filter(name -> name != null).count());
        RecyclerView.ViewHolder slot = grid.getAdapter().createViewHolder(grid, grid.getAdapter().getItemViewType(6));
        // The holder for position 6 is created and bound directly through the adapter, using the
        // ad view type it reports.
        grid.getAdapter().bindViewHolder(slot, 6);
        UnifiedNativeAdView adView = (UnifiedNativeAdView) slot.itemView;
        // The first served ad fills the first slot.
        assertSame(AdLoader.served.get(0), adView.getNativeAd());
        assertEquals("Ad 0", ((TextView) adView.getHeadlineView()).getText().toString());
        // The icon view is invisible and the store view visible, matching the assets this ad was
        // built with.
        assertEquals(View.INVISIBLE, adView.getIconView().getVisibility());
        assertEquals(View.VISIBLE, adView.getStoreView().getVisibility());
        assertNotNull(adView.getStarRatingView());
    }
}
