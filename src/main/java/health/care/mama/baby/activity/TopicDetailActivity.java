/*
 * Shows one topic: its name, a header image loaded with Glide, its HTML content in a WebView, and
 * a footer banner ad. The topic is read from the local topic database when it is stored there.
 * Otherwise it is fetched over the network, and the base activity reports back through
 * onUrlResolved, handleData and logError. The options-menu item stores the topic in that database
 * as a bookmark, possibly after an interstitial ad. Preference counters record image taps and
 * banner clicks, and a per-day click limit can switch ads off application-wide through
 * MyAppication.
 */
package health.care.mama.baby.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import health.care.mama.baby.BaseActivity;
import health.care.mama.baby.MyAppication;
import health.care.mama.baby.R;
import health.care.mama.baby.custom.ConfirmDialog;
import health.care.mama.baby.custom.LoadingDialog;
import health.care.mama.baby.model.Topic;
import health.care.mama.baby.network.ApiClient;
import health.care.mama.baby.utils.AppConstants;
import health.care.mama.baby.utils.NetworkUtils;
import health.care.mama.baby.utils.PrefsHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TopicDetailActivity extends BaseActivity {
    private ImageView imageTopic;
    private TextView tvName;
    private LoadingDialog loadingDialog;
    /**
     * Stays -1 only when the intent has no extras; with extras but no id key, getInt makes it 0.
     */
    private int topicId = -1;
    /**
     * Null until the database or the API supplies a topic; the WebView client and addBookmark both
     * check for that.
     */
    private Topic topic;
    /**
     * Section title from the intent, shown uppercased in the toolbar and copied into the topic
     * when it is bookmarked.
     */
    private String topicTitle;
    private WebView webview;
    private View layoutError;
    private TextView tvErrorMessage;
    private Button btnRetry;
    public Toolbar toolbar;
    public RelativeLayout rlMenu;
    public TextView toolbarTitle;
    private LinearLayout bannerContainer;
    /**
     * Created only in loadBannerAd, so it stays null when no footer ad id is configured.
     */
    private AdView adView;
    /**
     * Shared by every remote image load, so a missing or failed image shows the app drawable.
     */
    private RequestOptions imageOptions = new RequestOptions()
            .placeholder(R.drawable.ic_mama_baby)
            .error(R.drawable.ic_mama_baby);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The built-in title is hidden because the toolbar_title TextView shows the section title
        // instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        rlMenu = (RelativeLayout) toolbar.findViewById(R.id.rl_menu);
        rlMenu.setVisibility(View.GONE);
        initViews();
    }

    private void initViews() {
        bannerContainer = findViewById(R.id.banner_container);
        imageTopic = (ImageView) findViewById(R.id.imv_topic);
        tvName = (TextView) findViewById(R.id.tv_name);
        loadingDialog = (LoadingDialog) findViewById(R.id.loadingDialog);
        layoutError = findViewById(R.id.layout_error);
        tvErrorMessage = (TextView) findViewById(R.id.tvErrorMessage);
        btnRetry = findViewById(R.id.btnRetry);
        webview = findViewById(R.id.webview_ingredients);
        WebView webView = this.webview;
        WebChromeClient webChromeClient = new WebChromeClient();
        webView.setWebChromeClient(webChromeClient);
        // Both overrides put the stored topic HTML back into the WebView, so a link click or an
        // http page start never leaves the topic content on screen.
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Content is loaded with an empty base URL, and the reload here only reacts to
                // page starts whose URL begins with http.
                if (url.startsWith("http")) {
                    if (topic != null && topic.content != null) {
                        webview.loadDataWithBaseURL("", topic.content.trim(), "text/html", "UTF-8", "");

                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (topic != null && topic.content != null) {
                    webview.loadDataWithBaseURL("", topic.content.trim(), "text/html", "UTF-8", "");
                }
                // Returning true marks the request as handled, so the link target itself is never
                // loaded.
                return true;
            }
        });

        WebView webView2 = webview;
        android.webkit.WebSettings settings = webView2.getSettings();
        // JavaScript is enabled so scripts embedded in the topic HTML can run.
        settings.setJavaScriptEnabled(true);
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Arriving with the source extra resets the ad counter to 0, as the splash screen
            // does.
            if (getIntent().getExtras().get(AppConstants.instance.getFromSource()) != null){
                PrefsHelper prefs = PrefsHelper.instance;
                prefs.writeInt(this, prefs.getKeyCountAds(),0);
            }
            topicId = getIntent().getExtras().getInt("topic_detail_id");
            topicTitle = getIntent().getExtras().getString("topic_detail_topic");
            // A stored copy is shown without a network call; otherwise the topic is requested by
            // id and arrives in handleData.
            if (MyAppication.Companion.getInstance().getTopicDb().hasTopic(topicId)) {
                topic = MyAppication.Companion.getInstance().getTopicDb().getTopic(topicId);
                bindTopic(topic);
            } else
                callApi(ApiClient.instance.getApiService(this).getNewsDetail(topicId), true);
        }
        // Both clicks go to this activity's onClick, which dispatches by view id.
        imageTopic.setOnClickListener(this);
        btnRetry.setOnClickListener(this);
        loadAdsIfNeeded();
    }


    private void bindTopic(Topic data) {
        layoutError.setVisibility(View.GONE);
        tvName.setText(data.name == null ? "" : data.name);
        // The title is replaced only for a non-empty value, so otherwise the toolbar keeps its
        // layout text.
        if (topicTitle != null && !topicTitle.isEmpty())
            toolbarTitle.setText(topicTitle.toUpperCase());

        if (data.content != null) {
            webview.loadDataWithBaseURL("", data.content.trim(), "text/html", "UTF-8", "");
        }

        RequestManager requestManager;
        if (data.image != null && !data.image.isEmpty()) {
            if (data.image.startsWith("http")) {
                requestManager = Glide.with(this);
                requestManager.setDefaultRequestOptions(imageOptions);
                requestManager.load(data.image).into(imageTopic);
            } else if (data.image.contains("www.")) {
                requestManager = Glide.with(this);
                requestManager.setDefaultRequestOptions(imageOptions);
                requestManager.load("https:" + data.image).into(imageTopic);
            } else {
                requestManager = Glide.with(this);
                requestManager.setDefaultRequestOptions(imageOptions);
                PrefsHelper prefs = PrefsHelper.instance;
                requestManager.load(prefs.readString(this, prefs.getKeyAbiSource()) + data.image).into(imageTopic);
            }
        } else {
            requestManager = Glide.with(this);
            requestManager.load(R.drawable.ic_mama_baby).into(imageTopic);
        }

        // The banner is set up only after a topic is bound, so error states never request a
        // banner.
        showBannerIfNeeded();
    }

    // ===========================
    // LOAD EVENT FROM API
    // ===========================
    @Override
    public void onUrlResolved(String url) {
        super.onUrlResolved(url);
        // The spinner shown here is hidden again by handleData or logError, whichever ends the
        // request.
        loadingDialog.setVisibility(View.VISIBLE);
    }

    @Override
    public void handleData(String url, String result) {
        super.handleData(url, result);
        loadingDialog.setVisibility(View.GONE);
        try {
            if (result != null && !result.isEmpty()) {
                // The response is a JSON array and only its first element is used; an empty or
                // null result shows the topic error, and a parse exception shows the generic load
                // error.
                Type type = new TypeToken<ArrayList<Topic>>() {
                }.getType();
                List<Topic> list = new Gson().fromJson(result, type);
                if (list != null && !list.isEmpty()) {
                    topic = list.get(0);
                    bindTopic(topic);
                    return;
                }
            }
            showError(getString(R.string.message_get_topic_error));
        } catch (Exception e) {
            showError(getString(R.string.title_load_data_error));
        }
    }

    private void showError(String message) {
        layoutError.setVisibility(View.VISIBLE);
        // API 23 and above use the theme-aware getColor; older versions use the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layoutError.setBackgroundColor(getResources().getColor(R.color.color_divider2, getTheme()));
        } else {
            layoutError.setBackgroundColor(getResources().getColor(R.color.color_divider2));
        }
        tvErrorMessage.setText(message);
    }

    @Override
    public void logError(String url, String message, int status) {
        super.logError(url, message, status);
        loadingDialog.setVisibility(View.GONE);
        showError(message);
    }

    @Override
    public void onBackPressed() {
        // The request code is returned as the result code, so the calling screen can tell the user
        // came back from here.
        setResult(AppConstants.instance.getRequestCode());
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        setResult(AppConstants.instance.getRequestCode());
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imv_topic:
                PrefsHelper prefs = PrefsHelper.instance;
                int count = prefs.readInt(this, prefs.getKeyCountAds());
                // Each image tap adds 2 while the counter is below 3: for example 0 becomes 2,
                // then 4, after which taps stop changing it.
                if (count < 3) {
                    prefs.writeInt(this, prefs.getKeyCountAds(),(count + 2));
                }
                break;
            case R.id.btnRetry:
                layoutError.setVisibility(View.GONE);
                callApi(ApiClient.instance.getApiService(this).getNewsDetail(topicId), true);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The search item from the shared menu is reused as the bookmark button by swapping its
        // icon.
        menu.findItem(R.id.action_search).setIcon(R.drawable.ic_addbookmark);
        return super.onCreateOptionsMenu(menu);
    }

    // Hides the banner after 3 ad clicks within the allowed period
    void checkAdLimit() {
        PrefsHelper prefs = PrefsHelper.instance;
        int count = prefs.readInt(this, prefs.getKeyCountClick());
        long lastTime = prefs.readLong(this, prefs.getKeyTimeClick());
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Clicks older than one day restart the counter at 1; within a day, 3 or more clicks remove the
        // banner and disallow ads app-wide.
        if (currentTime - lastTime > AppConstants.instance.getOneDayMillis()) {
            prefs.writeInt(this, prefs.getKeyCountClick(), 1);
        } else {
            // Trace with the last click inside one day: the listener raises the count to 2 and ads
            // stay on; on the next click it reaches 3 and the banner is removed. After more than a
            // day, the count is reset to 1 instead.
            if (count >= 3) {
                // Only reached from the banner's own listener, so adView exists here.
                adView.destroy();
                bannerContainer.setVisibility(View.GONE);
                // showBannerIfNeeded checks this flag, so later topic screens hide their banner
                // too.
                MyAppication.Companion.getInstance().setShowAds(false);
                return;
            }
        }
        // Any other outcome turns ads back on, which undoes an earlier limit once a day has
        // passed.
        MyAppication.Companion.getInstance().setShowAds(true);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            if (MyAppication.Companion.getInstance().isAdsEnabled()) {
                PrefsHelper prefs = PrefsHelper.instance;
                // The ad counter is set to 4 before the interstitial is shown.
                prefs.writeInt(this, prefs.getKeyCountAds(),  4);
                // The bookmark is saved only after the interstitial is dismissed; showing it does
                // nothing.
                MyAppication.Companion.getInstance().showInterstitial(new MyAppication.AppCallback() {
                    @Override
                    public void onAdShown() {

                    }

                    @Override
                    public void onAdDismissed() {
                        addBookmark();
                    }
                });
            } else {
                addBookmark();
            }
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    /**
     * Stores the topic under its section title unless that id is already saved, then confirms in a
     * dialog; if no topic has loaded yet it returns with no dialog.
     */
    void addBookmark() {
        int message;
        if (MyAppication.Companion.getInstance().getTopicDb().hasTopic(topicId)) {
            message = R.string.message_topic_exits;
        } else {
            if (topic == null)
                return;

            topic.topic = topicTitle;
            MyAppication.Companion.getInstance().getTopicDb().insertTopic(topic);
            message = R.string.message_add_bookmark_success;
        }

        ConfirmDialog.newInstance("", getString(message), getString(R.string.title_close), "")
                .show(getSupportFragmentManager(), "dialog");
    }

    void showBannerIfNeeded() {
        // The banner needs network, the app-wide show flag and loaded ad data; otherwise the
        // container stays hidden.
        if (NetworkUtils.INSTANCE.isNetworkAvailable(this) && MyAppication.Companion.getInstance().isShowAds()
                && MyAppication.Companion.getInstance().getAdsModel() != null) {
            bannerContainer.setVisibility(View.VISIBLE);
            MyAppication.Companion.getInstance().loadAds(this);
            loadBannerAd();
        } else {
            bannerContainer.setVisibility(View.GONE);
        }

    }

    private void loadBannerAd() {
        // Without a google entry or footer id, no AdView is created and adView stays null.
        if (MyAppication.Companion.getInstance().getAdsModel() == null)
            return;
        if (MyAppication.Companion.getInstance().getAdsModel().google == null
                || MyAppication.Companion.getInstance().getAdsModel().google.idFooter == null)
            return;
        adView = new AdView(this);
        adView.setAdSize(AdSize.d);
        adView.setAdUnitId(MyAppication.Companion.getInstance().getAdsModel().google.idFooter);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void i() {
                super.i();
                // This callback raises the click count, applies the daily limit against the last
                // click's time, then stamps the time.
                PrefsHelper prefs = PrefsHelper.instance;
                int count = prefs.readInt(TopicDetailActivity.this, prefs.getKeyCountClick());
                count++;
                prefs.writeInt(TopicDetailActivity.this, prefs.getKeyCountClick(),count);
                checkAdLimit();
                prefs.writeLong(TopicDetailActivity.this, prefs.getKeyTimeClick(), Calendar.getInstance().getTimeInMillis());
            }
        });
        // The view is added only after its listener is set, so every banner that is shown counts
        // clicks.
        bannerContainer.addView(adView);
    }

    @Override
    protected void onDestroy() {
        // The null check covers screens where no footer id was configured and no banner was
        // created.
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }

}
