/*
 * Runs the splash screen: onCreate seeds preference counters, asks the base activity for ad data
 * and copies automatic-mode settings from the launching intent into the MyAppication singleton.
 * Navigation is driven by the base-class callbacks, not by onCreate. saveData starts native ad
 * preloading, and logQcError opens the main screen directly. During preloading, the app's
 * ads-enabled flag decides whether the main screen opens at once or only after the ad batch
 * settles. Loaded ads are appended to the list held by MyAppication, and every route to
 * MainActivity passes through goToMainActivity.
 */
package health.care.mama.baby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import health.care.mama.baby.BaseActivity;
import health.care.mama.baby.MyAppication;
import health.care.mama.baby.R;
import health.care.mama.baby.model.AdsModel;
import health.care.mama.baby.utils.NetworkUtils;
import health.care.mama.baby.utils.PrefsHelper;

import java.util.ArrayList;

public final class SplashActivity extends BaseActivity {
  /**
   * Callers pass waitForAds here, so when preloadNativeAds already scheduled navigation at its
   * start, later completion paths get false and MainActivity is not started a second time.
   */
  private final void goToMainIf(boolean proceed) {
    if (proceed) {
      goToMainActivity();
    }
  }

  // Preloads up to 5 native ads; when waitForAds is set, the main screen opens once loading ends.
  private final void preloadNativeAds(final boolean waitForAds) {
    // In the non-waiting mode the delayed start is queued right away while the ad request keeps
    // running in the background.
    if (!waitForAds) {
      goToMainActivity();
    }

    if (NetworkUtils.INSTANCE.isNetworkAvailable(this)) {
      MyAppication app = MyAppication.Companion.getInstance();
      Boolean showAds;
      if (app != null) {
        showAds = app.isShowAds();
      } else {
        showAds = null;
      }

      // The guards below need network, showAds true, an ads model with a google entry and a
      // non-blank native id; failing any of them falls through to the goToMainIf at the end.
      if (showAds) {
        MyAppication app1 = MyAppication.Companion.getInstance();
        if ((app1 != null ? app1.getAdsModel() : null) != null) {
          MyAppication app2 = MyAppication.Companion.getInstance();
          AdsModel model;
          AdsModel.AdIdModel google;
          if (app2 != null && (model = app2.getAdsModel()) != null) {
            google = model.google;
          } else {
            google = null;
          }

          if (google != null) {
            MyAppication app3 = MyAppication.Companion.getInstance();
            AdsModel model1;
            AdsModel.AdIdModel google1;
            String idNative;
            if (app3 != null && (model1 = app3.getAdsModel()) != null
                && (google1 = model1.google) != null) {
              idNative = google1.idNative;
            } else {
              idNative = null;
            }

            if (idNative != null && !StringsKt.isBlank(idNative)) {
              MyAppication app4 = MyAppication.Companion.getInstance();
              if ((app4 != null ? app4.getNativeAds() : null) != null) {
                MyAppication app5 = MyAppication.Companion.getInstance();
                if (app5 != null) {
                  ArrayList<UnifiedNativeAd> nativeAds = app5.getNativeAds();
                  // Five cached ads is the cap: with five already in the list no request is made
                  // and only the pending navigation is resolved.
                  if (nativeAds != null && nativeAds.size() >= 5) {
                    this.goToMainIf(waitForAds);
                    return;
                  }
                }
              }

              MyAppication app5 = MyAppication.Companion.getInstance();
              AdsModel model2;
              AdsModel.AdIdModel google2;
              String adUnitId;
              if (app5 != null && (model2 = app5.getAdsModel()) != null
                  && (google2 = model2.google) != null) {
                adUnitId = google2.idNative;
              } else {
                adUnitId = null;
              }

              AdLoader.Builder builder = new AdLoader.Builder(this, adUnitId);
              // The loader sits in a Ref because the listener is created before build() returns,
              // and the listener later reads it to ask whether more ads are still in flight.
              final Ref.ObjectRef<AdLoader> adLoaderRef = new Ref.ObjectRef<>();
              builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public final void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                  MyAppication loadedApp = MyAppication.Companion.getInstance();
                  if (loadedApp != null) {
                    ArrayList<UnifiedNativeAd> loadedAds = loadedApp.getNativeAds();
                    if (loadedAds != null) {
                      loadedAds.add(nativeAd);
                    }
                  }

                  AdLoader loader = adLoaderRef.element;
                  Boolean loading;
                  if (loader != null) {
                    loading = loader.isLoading();
                  } else {
                    loading = null;
                  }

                  // loadAds asks for up to 5 ads, so this runs once per delivered ad; navigation
                  // waits until isLoading reports false, which happens after the batch ends.
                  if (!loading) {
                    SplashActivity.this.goToMainIf(waitForAds);
                  }
                }
              });
              builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                  // A failure also resolves the wait, so the splash does not stay open when no ad
                  // arrives.
                  SplashActivity.this.goToMainIf(waitForAds);
                }

                @Override
                public void k() {
                  super.k();
                }
              });
              adLoaderRef.element = builder.build();
              AdLoader adLoader = adLoaderRef.element;
              if (adLoader != null) {
                adLoader.loadAds(new AdRequest.Builder().build(), 5);
              }

              // Returning here keeps the trailing goToMainIf from firing before the asynchronous
              // callbacks decide.
              return;
            }
          }
        }
      }
    }

    this.goToMainIf(waitForAds);
  }

  @Override
  public void logQcError() {
    super.logQcError();
    // On this error path no ads are preloaded; the main screen still opens after the usual delay.
    this.goToMainActivity();
  }

  @Override
  public void saveData(String url, String data) {
    super.saveData(url, data);
    MyAppication app = MyAppication.Companion.getInstance();
    Boolean showFullAds;
    if (app != null) {
      showFullAds = app.isAdsEnabled();
    } else {
      showFullAds = null;
    }

    // Ads enabled means waitForAds is true, so the main screen waits for the ad batch; otherwise
    // it opens at once while ads load behind it.
    this.preloadNativeAds(showFullAds);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_splash);
    PrefsHelper prefs = PrefsHelper.instance;
    // The rating counter is seeded with 2 only when it reads 0, so an existing value survives
    // relaunches; the ad counter below is reset to 0 on every start.
    if (prefs.readInt(this, prefs.getKeyCountCheckRate()) == 0) {
      prefs.writeInt(this, prefs.getKeyCountCheckRate(), 2);
    }

    prefs.writeInt(this, prefs.getKeyCountAds(), 0);
    this.requestAdsData();
    Intent intent = this.getIntent();
    Bundle extras;
    Object autoExtra;
    if (intent != null && (extras = intent.getExtras()) != null) {
      autoExtra = extras.get("tudong");
    } else {
      autoExtra = null;
    }

    // Automatic mode settings passed in by the launching intent
    if (autoExtra != null) {
      MyAppication app = MyAppication.Companion.getInstance();
      if (app != null) {
        Intent autoIntent = this.getIntent();
        Bundle autoExtras;
        Boolean autoMode;
        if (autoIntent != null && (autoExtras = autoIntent.getExtras()) != null) {
          // The key was found above, but getBoolean returns false if the stored value is not a
          // boolean.
          autoMode = autoExtras.getBoolean("tudong");
        } else {
          autoMode = null;
        }

        app.setAutoMode(autoMode);
      }

      MyAppication app1 = MyAppication.Companion.getInstance();
      if (app1 != null) {
        Intent timeIntent = this.getIntent();
        Bundle timeExtras;
        Integer autoTime;
        if (timeIntent != null && (timeExtras = timeIntent.getExtras()) != null) {
          // getInt yields 0 when this second key is absent, even though the first key was present.
          autoTime = timeExtras.getInt("timeTuDong");
        } else {
          autoTime = null;
        }

        app1.setAutoModeTime(autoTime);
      }
    }

  }

  /**
   * Each call queues its own delayed start on a new Handler, so two calls would open MainActivity
   * twice; the 1500 ms delay keeps the splash visible.
   */
  public final void goToMainActivity() {
    (new Handler()).postDelayed(new Runnable() {
      @Override
      public final void run() {
        Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
        SplashActivity.this.startActivity(mainIntent);
        // Finishing removes the splash from the back stack, so Back from the main screen does not
        // return here.
        SplashActivity.this.finish();
      }
    }, 1500L);
  }
}
