/*
 * Keeps a process-wide Application instance, opens the topic database, builds the API base URL and
 * ads-file URL from strings returned by native methods, and gates interstitial ads. Ad state is
 * shared through PrefsHelper keys: an impression counter and last-show time drive shouldShowAd,
 * while a click counter and last-click time drive refreshShowAds, which sets showAds. loadAds must
 * run after an AdsModel with Google ids has been set; it creates the interstitial, attaches its
 * listener and starts the first load. showInterstitial then counts each request and either shows
 * the ad or reports dismissal at once, and the listener reloads after every close.
 */
package health.care.mama.baby;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import health.care.mama.baby.database.TopicDatabase;
import health.care.mama.baby.model.AdsModel;
import health.care.mama.baby.model.Topic;
import health.care.mama.baby.network.ApiClient;
import health.care.mama.baby.utils.AppConstants;
import health.care.mama.baby.utils.NetworkUtils;
import health.care.mama.baby.utils.PrefsHelper;

import java.util.ArrayList;
import java.util.Calendar;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MyAppication extends Application {

    /**
     * Holder that exposes getInstance through a static synchronized method; it is created once
     * when the class initializes.
     */
    public static final Companion companion = new Companion();

    static {
        // Runs when the class first loads, so the native methods below are bound before onCreate
        // calls them; if the library cannot be loaded, class initialization fails.
        System.loadLibrary("adadss");
    }

    /**
     * Returns the instance stored in onCreate, so it is null until the application's onCreate has
     * run.
     */
    public static final MyAppication getInstance() {
        return instance;
    }

    /**
     * Each native method returns a string supplied by the loaded library; start, apdung, ghhdfgd
     * and duoi feed the base URL, and start, apdung, sdfsdfsdg and endlin feed the ads-file URL.
     */
    public final native String apdung();

    public final native String start();

    public final native String ghhdfgd();

    public final native String duoi();

    public final native String sdfsdfsdg();

    public final native String quangcao();

    public final native String ungdung();

    public final native String iphone();

    public final native String endlin();

    private static MyAppication instance;

    /**
     * Created in onCreate, so getTopicDb returns null before that point.
     */
    private TopicDatabase storage;
    private AdsModel adsModel;
    /**
     * getTopics hands out this same list object, so callers share it and any changes they make to
     * it.
     */
    private ArrayList<Topic> topics = new ArrayList();

    public final ArrayList<Topic> getTopics() {
        return this.topics;
    }


    public final TopicDatabase getTopicDb() {
        return this.storage;
    }

    public final AdsModel getAdsModel() {
        return this.adsModel;
    }

    public final void setAdsModel(AdsModel adsModel) {
        this.adsModel = adsModel;
    }

    /**
     * Created anew by each loadAds call and null until then; while it is null, the load and show
     * paths do nothing.
     */
    private InterstitialAd interstitialAd;
    /**
     * Set only when showInterstitial actually shows an ad; the listener's f override notifies it.
     */
    private AppCallback adCloseListener;
    /**
     * Limits automatic retries after a failed load to one; it is cleared only when
     * showInterstitial shows an ad.
     */
    private boolean adLoadFailed;
    /**
     * Recomputed by refreshShowAds from the daily click count; false stops loadAds and makes
     * shouldShowAd return false.
     */
    private boolean showAds = true;
    private boolean adsEnabled;
    private final ArrayList<UnifiedNativeAd> nativeAds = new ArrayList();
    private int maxAdsCount = 5;

    public final boolean isShowAds() {
        return this.showAds;
    }

    public final void setShowAds(boolean showAds) {
        this.showAds = showAds;
    }

    public final ArrayList<UnifiedNativeAd> getNativeAds() {
        return this.nativeAds;
    }

    public final int getMaxAdsCount() {
        return this.maxAdsCount;
    }

    public final void setMaxAdsCount(int maxAdsCount) {
        this.maxAdsCount = maxAdsCount;
    }

    public final boolean isAdsEnabled() {
        return this.adsEnabled;
    }

    public final void setAdsEnabled(boolean adsEnabled) {
        this.adsEnabled = adsEnabled;
    }

    private Boolean showPregnancy;
    private Boolean autoMode;
    private Integer autoModeTime;

    public final Boolean getShowPregnancy() {
        return this.showPregnancy;
    }

    public final void setAutoMode(Boolean autoMode) {
        this.autoMode = autoMode;
    }

    public final void setAutoModeTime(Integer autoModeTime) {
        this.autoModeTime = autoModeTime;
    }

    /**
     * Allows an interstitial only when the ad's a() returns true, at least three show requests
     * have been counted since the last show, at least 120000 ms (two minutes) have passed since
     * the stored show time, and showAds is set. Example: with a counter of 3 and the last show 90
     * s ago the result is false; at 130 s it is true.
     */
    private final boolean shouldShowAd() {
        long currentTime = System.currentTimeMillis();
        PrefsHelper prefs = PrefsHelper.INSTANCE;
        long timeFromLastAd = currentTime - prefs.readLong(this, prefs.getKeyTimeShowFull());
        Boolean loaded;
        if (this.interstitialAd != null) {
            InterstitialAd ad = this.interstitialAd;
            if (ad != null) {
                loaded = ad.a();
            } else {
                loaded = null;
            }

            if (loaded == null) {
                Intrinsics.throwNpe();
                throw null;
            } else if (loaded && PrefsHelper.INSTANCE.readInt(this, PrefsHelper.INSTANCE.getKeyCountAds()) >= 3 && timeFromLastAd >= 120000L && this.showAds) {
                return true;
            }
        }

        return false;
    }

    /**
     * Requests a new ad only when an interstitial exists and both its b() and a() return false; a
     * call while either returns true does nothing.
     */
    private final void loadInterstitialAd() {
        Boolean state;
        if (this.interstitialAd != null) {

            InterstitialAd ad = this.interstitialAd;
            if (ad != null) {
                state = ad.b();
            } else {
                state = null;
            }

            if (state == null) {
                Intrinsics.throwNpe();
                throw null;
            } else if (state == false) {

                ad = this.interstitialAd;
                if (ad != null) {
                    state = ad.a();
                } else {
                    state = null;
                }

                if (state == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else if (state == false) {

                    // Each request is built with no options set on the builder.
                    AdRequest adRequest = new AdRequest.Builder().build();
                    if (this.interstitialAd != null) {
                        InterstitialAd loadingAd = this.interstitialAd;
                        if (loadingAd == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }

                        loadingAd.loadAd(adRequest);
                    }

                }
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Installed here, before onCreate runs, so classes in secondary dex files can load on
        // platforms without built-in multidex support.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Published first, so getInstance works for anything created later in this method.
        instance = this;
        this.storage = new TopicDatabase(getApplicationContext());
        // Server addresses are assembled from parts supplied by the native library
        ApiClient.INSTANCE.setBaseUrl(this.start() + AppConstants.INSTANCE.getPathSeparator() + AppConstants.INSTANCE.getPathSeparator() + this.apdung() + '.' + ApiClient.INSTANCE.joinUrlPartsOrderB(NetworkUtils.INSTANCE.splitByDot(this.ghhdfgd())) + '.' + this.duoi() + AppConstants.INSTANCE.getPathSeparator());
        // Built like the base URL above, but from sdfsdfsdg, endlin and joinUrlPartsOrderA instead
        // of ghhdfgd, duoi and joinUrlPartsOrderB: start, two path separators, apdung, a dot, the
        // rejoined pieces, a dot, the suffix, and a trailing separator.
        ApiClient.INSTANCE.setAdsFileUrl(this.start() + AppConstants.INSTANCE.getPathSeparator() + AppConstants.INSTANCE.getPathSeparator() + this.apdung() + '.' + ApiClient.INSTANCE.joinUrlPartsOrderA(NetworkUtils.INSTANCE.splitByDot(this.sdfsdfsdg())) + '.' + this.endlin() + AppConstants.INSTANCE.getPathSeparator());
        CharSequence abiSource = PrefsHelper.INSTANCE.readString(this, PrefsHelper.INSTANCE.getKeyAbiSource());
        boolean abiSourceEmpty = abiSource == null || abiSource.length() == 0;

        // Stored only when nothing is saved yet, so the first launch's base URL is kept on later
        // launches even if the native strings change.
        if (abiSourceEmpty) {
            PrefsHelper.INSTANCE.writeString(this, PrefsHelper.INSTANCE.getKeyAbiSource(), ApiClient.INSTANCE.getBaseUrl());
        }

        // Sets showAds from saved click data before any loadAds call checks it.
        this.refreshShowAds();

    }

    /**
     * Resets the stored click counter when more than getOneDayMillis has passed since the last
     * recorded click; otherwise three or more clicks turn showAds off. Example: 3 clicks with the
     * last one 5 hours ago gives false, while once a day has passed the counter is zeroed and
     * showAds becomes true. The stored click time itself is not changed here.
     */
    public final void refreshShowAds() {
        PrefsHelper prefs = PrefsHelper.INSTANCE;
        int clickCount = prefs.readInt(this, PrefsHelper.INSTANCE.getKeyCountClick());

        prefs = PrefsHelper.INSTANCE;
        long lastClickTime = prefs.readLong(this, PrefsHelper.INSTANCE.getKeyTimeClick());

        Calendar calendar = Calendar.getInstance();

        boolean dayPassed = (long) (calendar.getTimeInMillis() - lastClickTime) > AppConstants.INSTANCE.getOneDayMillis();

        if (dayPassed) {
            PrefsHelper.INSTANCE.writeInt(this, PrefsHelper.INSTANCE.getKeyCountClick(), 0);
        } else if (clickCount >= 3) {
            // Returns early so the final assignment does not switch ads back on.
            this.showAds = false;
            return;
        }

        this.showAds = true;
    }

    /**
     * Does nothing unless showAds is true and adsModel, its google entry and that entry's
     * appUnitId are all non-null.
     */
    public final void loadAds(Context context) {
        if (!this.showAds) {
            return;
        }

        String applicationId;
        if (this.adsModel != null) {
            AdsModel model = this.adsModel;
            AdsModel.AdIdModel google;
            if (model != null) {
                google = model.google;
            } else {
                google = null;
            }

            if (google != null) {
                model = this.adsModel;
                if (model != null) {
                    AdsModel.AdIdModel googleIds = model.google;
                    if (googleIds != null) {
                        applicationId = googleIds.appUnitId;
                    } else {
                        applicationId = null;
                    }
                } else {
                    applicationId = null;
                }

                if (applicationId != null) {

                    PrefsHelper prefs = PrefsHelper.INSTANCE;

                    // Seeds the last-show time on first run, so the two-minute gap in shouldShowAd
                    // counts from the first load instead of being met at once.
                    if (prefs.readLong(this, PrefsHelper.INSTANCE.getKeyTimeShowFull()) == 0L) {

                        prefs = PrefsHelper.INSTANCE;
                        long now = System.currentTimeMillis();
                        prefs.writeLong(this, PrefsHelper.INSTANCE.getKeyTimeShowFull(), now);

                    }
                    AdsModel currentModel = this.adsModel;
                    AdsModel.AdIdModel currentIds;
                    if (currentModel != null && (currentIds = currentModel.google) != null) {
                        applicationId = currentIds.appUnitId;
                    } else {
                        applicationId = null;
                    }
                    // Initialized with the appUnitId read again from adsModel.
                    MobileAds.initialize(context, applicationId);

                    // Replaces any interstitial from an earlier call with a new one tied to the
                    // given context, whose unit id is idFull.
                    this.interstitialAd = new InterstitialAd(context);
                    if (this.interstitialAd != null) {
                        InterstitialAd instance = this.interstitialAd;
                        if (instance != null) {
                            model = this.adsModel;
                            String id = null;
                            if (model != null) {
                                AdsModel.AdIdModel adIds = model.google;
                                if (adIds != null) {
                                    id = adIds.idFull;
                                }
                            }

                            instance.setAdUnitId(id);
                        }
                    }

                    if (this.interstitialAd != null) {
                        InterstitialAd ad = this.interstitialAd;
                        if (ad != null) {
                            ad.setAdListener(new AdListener() {
                                // Override of j: increments the stored click counter, records the
                                // current time as the last click and recomputes showAds, so a
                                // third such event within a day stops further ads.
                                @Override
                                public void j() {
                                    super.j();
                                    int clickCount = PrefsHelper.INSTANCE.readInt(MyAppication.this, PrefsHelper.INSTANCE.getKeyCountClick());

                                    clickCount++;
                                    PrefsHelper.INSTANCE.writeInt(MyAppication.this, PrefsHelper.INSTANCE.getKeyCountClick(), clickCount);

                                    PrefsHelper prefs = PrefsHelper.INSTANCE;

                                    MyAppication app = MyAppication.this;
                                    String key = PrefsHelper.INSTANCE.getKeyTimeClick();

                                    Calendar calendar = Calendar.getInstance();

                                    long now = calendar.getTimeInMillis();
                                    prefs.writeLong(app, key, now);
                                    MyAppication.this.refreshShowAds();
                                }

                                // Override of f: notifies the callback stored for the last shown
                                // ad, then starts loading the next interstitial.
                                @Override
                                public void f() {
                                    super.f();
                                    if (MyAppication.this.adCloseListener != null) {
                                        AppCallback listener = MyAppication.this.adCloseListener;
                                        if (listener != null) {
                                            listener.onAdDismissed();
                                        }
                                    }
                                    MyAppication.this.loadInterstitialAd();
                                }

                                // The flag is cleared only in showInterstitial, so after one
                                // failed retry nothing reloads automatically until an ad has been
                                // shown.
                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    super.onAdFailedToLoad(errorCode);
                                    // Retry loading only once after a failure
                                    if (!MyAppication.this.adLoadFailed) {
                                        MyAppication.this.adLoadFailed = true;
                                        MyAppication.this.loadInterstitialAd();
                                    }
                                }
                            });
                        }
                    }

                    // Starts the first load only after the listener is attached, so a failure of
                    // this load reaches onAdFailedToLoad.
                    this.loadInterstitialAd();

                }
            }
        }
    }


    /**
     * Quản cáo-Show quảng cáo
     */
    public final void showInterstitial(final AppCallback adCloseListener) {
        // Every call counts one request before deciding, and refreshShowAds runs first so the
        // latest click limit applies. Example: from a counter of 0, the first two calls report
        // dismissal, and the third reaches 3 and shows the ad if it is ready and two minutes have
        // passed.
        int countImpressions;
        PrefsHelper prefs = PrefsHelper.INSTANCE;
        countImpressions = prefs.readInt(this, PrefsHelper.INSTANCE.getKeyCountAds());
        ++countImpressions;
        prefs = PrefsHelper.INSTANCE;
        prefs.writeInt(this, PrefsHelper.INSTANCE.getKeyCountAds(), countImpressions);
        this.refreshShowAds();
        if (this.shouldShowAd()) {
            this.adLoadFailed = false;
            // Kept so the listener's f override can report dismissal when the ad closes.
            this.adCloseListener = adCloseListener;
            InterstitialAd ad = this.interstitialAd;
            if (ad != null) {
                ad.h();
            }

            // onAdShown is called right after h() returns, not from the ad listener;
            // adCloseListener must be non-null here and in the other branch.
            adCloseListener.onAdShown();
            prefs = PrefsHelper.INSTANCE;
            // Zeroing the counter and storing the show time restarts both conditions that
            // shouldShowAd checks.
            prefs.writeInt(this, PrefsHelper.INSTANCE.getKeyCountAds(), 0);
            prefs = PrefsHelper.INSTANCE;
            long now = System.currentTimeMillis();
            prefs.writeLong(this, PrefsHelper.INSTANCE.getKeyTimeShowFull(), now);
        } else {
            // When no ad is shown, a load is attempted for the next request and dismissal is
            // reported at once so the caller can continue.
            this.loadInterstitialAd();
            adCloseListener.onAdDismissed();
        }
    }

    /**
     * Callback for showInterstitial: onAdShown fires when the ad is displayed, and onAdDismissed
     * fires either when it closes or immediately when none is shown.
     */
    public interface AppCallback {
        void onAdShown();

        void onAdDismissed();
    }

    public static final class Companion {

        /**
         * Delegates to the static getInstance, so it also returns null before onCreate.
         */
        public static synchronized MyAppication getInstance() {
            return MyAppication.getInstance();
        }

        private Companion() {
        }

        /**
         * Extra constructor taking a Kotlin marker argument; it only forwards to the private
         * constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
