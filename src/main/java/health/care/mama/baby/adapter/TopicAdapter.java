/*
 * Feeds a RecyclerView with a list of topics mixed with native ad rows. getItemViewType decides
 * for each position whether the entry is a topic or an ad, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills it. Topic rows load their image through Glide, can
 * show a bookmark icon whose visibility comes from the application's topic database, and pass taps
 * to the TopicActionListener. Ad rows take preloaded native ads from the application object,
 * chosen by position. The topic list, activity, listener and showBookmark flag are fixed at
 * construction, and the anonymous click handlers read them through the static accessors.
 */
package health.care.mama.baby.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import com.bumptech.glide.RequestManager;

import health.care.mama.baby.MyAppication;
import health.care.mama.baby.R;
import health.care.mama.baby.ViewIds;
import health.care.mama.baby.activity.TopicDetailActivity;
import health.care.mama.baby.custom.TopicActionListener;
import health.care.mama.baby.custom.TopicImageView;
import health.care.mama.baby.custom.TopicViewHolder;
import health.care.mama.baby.custom.UnifiedNativeAdViewHolder;
import health.care.mama.baby.database.TopicDatabase;
import health.care.mama.baby.model.Topic;
import health.care.mama.baby.utils.AppConstants;
import health.care.mama.baby.utils.NetworkUtils;
import health.care.mama.baby.utils.PrefsHelper;

import java.util.ArrayList;

public final class TopicAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Single shared companion that getItemViewType asks for the topic view type.
     */
    public static final Companion companion = new Companion(null);
    /**
     * View type 0 marks topic rows and 1 marks ad rows; onCreateViewHolder treats any value other
     * than VIEW_TYPE_AD as a topic row.
     */
    private static final int VIEW_TYPE_TOPIC = 0;
    private static final int VIEW_TYPE_AD = 1;
    /**
     * The caller's list is stored as given and may be null. Changes the caller makes to it show up
     * on the next count or bind.
     */
    private final  ArrayList<Topic> topics;
    private final  Activity activity;
    /**
     * When false, the add-bookmark icon is shown only for topics found in the topic database, and
     * tapping it opens the detail screen after an interstitial. When true, the icon's image and
     * visibility are left as the layout or a recycled row had them, and tapping it calls
     * onBookmarkClick.
     */
    private final  boolean showBookmark;
    private final  TopicActionListener listener;
    /**
     * Used as the default for every Glide request here, so both the loading state and a failed
     * load show the app drawable.
     */
    private final RequestOptions requestOptions;



    /**
     * The Kotlin null checks throw on a null activity or listener, but a null topics list is
     * accepted and counts as zero items.
     */
    public TopicAdapter(Activity mActivity,  ArrayList<Topic> topics, TopicActionListener customAdapterListener, boolean showBookmark) {
        super();
        Intrinsics.checkParameterIsNotNull(mActivity, "mActivity");
        Intrinsics.checkParameterIsNotNull(customAdapterListener, "customAdapterListener");
        this.activity = mActivity;
        this.topics = topics;

        this.listener = customAdapterListener;

        this.showBookmark = showBookmark;
        this.requestOptions = new RequestOptions().placeholder(R.drawable.ic_mama_baby).error(R.drawable.ic_mama_baby);
    }

    public static final int getViewTypeTopic() {
        return VIEW_TYPE_TOPIC;
    }

    /**
     * These static accessors let the anonymous click handlers in onBindViewHolder read the
     * adapter's private state.
     */
    public static final ArrayList getTopics(TopicAdapter adapter) {
        return adapter.topics;
    }

    public static final Activity getActivity(TopicAdapter adapter) {
        return adapter.activity;
    }

    public static final boolean getShowBookmark(TopicAdapter adapter) {
        return adapter.showBookmark;
    }

    public final TopicActionListener getListener() {
        return this.listener;
    }

    @Override
    public int getItemCount() {
        ArrayList<Topic> list = this.topics;
        // A null list counts as empty, so the RecyclerView requests no rows and never binds.
        return list != null ? list.size() : 0;
    }

    /**
     * A row is a topic only when its id is positive and its name is non-blank. For example, id 4
     * named Sleep is a topic, while id 0, or id 4 with a name of only spaces, becomes an ad row. A
     * null list, null entry or null id throws a NullPointerException before any of these checks.
     */
    @Override
    public int getItemViewType(int position) {
        Integer id = null;
        if (this.topics != null) {
            Topic topic = this.topics.get(position);
            if (topic != null) {
                id = topic.id;
            }
        }

        if (id == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        if (id > 0) {
            String name = null;
            if (this.topics != null) {
                Topic topic = this.topics.get(position);
                if (topic != null) {
                    name = topic.name;
                }
            }

            // a topic row needs a non-blank name, everything else is shown as an ad
            if (name != null && !StringsKt.isBlank(name)) {
                return companion.getViewTypeTopic();
            }
        }

        return VIEW_TYPE_AD;
    }

    /**
     * Ad rows bind a native ad from the application's list. Topic rows set the name, image and
     * bookmark icon, then attach two click listeners. Each step reads topics.get(position) again
     * instead of holding on to the entry.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        UnifiedNativeAd nativeAd = null;
        if (holder.getItemViewType() == VIEW_TYPE_AD) {
            MyAppication application = MyAppication.Companion.getInstance();
            if (application != null) {
                ArrayList<UnifiedNativeAd> ads = application.getNativeAds();
                if (ads != null) {
                    ads.get(0);
                }
            }

            // fixed positions use their own preloaded ad, the rest share the first one
            if (position == 17) {
                application = MyAppication.Companion.getInstance();
                if (application != null) {
                    ArrayList<UnifiedNativeAd> ads = application.getNativeAds();
                    if (ads != null) {
                        nativeAd = ads.get(1);
                    }
                }
            } else if (position == 28) {
                application = MyAppication.Companion.getInstance();
                if (application != null) {
                    ArrayList<UnifiedNativeAd> ads = application.getNativeAds();
                    if (ads != null) {
                        nativeAd = ads.get(2);
                    }
                }
            } else if (position == 39) {
                application = MyAppication.Companion.getInstance();
                if (application != null) {
                    ArrayList<UnifiedNativeAd> ads = application.getNativeAds();
                    if (ads != null) {
                        nativeAd = ads.get(3);
                    }
                }
            } else if (position == 50) {
                application = MyAppication.Companion.getInstance();
                if (application != null) {
                    ArrayList<UnifiedNativeAd> ads = application.getNativeAds();
                    if (ads != null) {
                        nativeAd = ads.get(4);
                    }
                }
            } else {
                application = MyAppication.Companion.getInstance();
                if (application != null) {
                    ArrayList<UnifiedNativeAd> ads = application.getNativeAds();
                    if (ads != null) {
                        nativeAd = ads.get(0);
                    }
                }
            }

            // If the application or its ad list is missing, the row is left unbound and shows
            // whatever the inflated or recycled view already holds.
            if (nativeAd != null) {
                // The cast holds because onCreateViewHolder builds a UnifiedNativeAdViewHolder for
                // every VIEW_TYPE_AD row.
                UnifiedNativeAdView adView = ((UnifiedNativeAdViewHolder) holder).getAdView();
                Intrinsics.checkExpressionValueIsNotNull(adView, "(holder as UnifiedNativeAdViewHolder).adView");
                NetworkUtils.INSTANCE.bindNativeAd(nativeAd, adView);
            }
        } else {
            if (this.topics == null) {
                Intrinsics.throwNpe();
                throw null;
            } else {
                if (this.topics.get(position).name != null) {
                    View nameItemView = holder.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(nameItemView, "holder.itemView");
                    TextView nameView = (TextView) nameItemView.findViewById(ViewIds.tv_name);
                    Intrinsics.checkExpressionValueIsNotNull(nameView, "holder.itemView.tv_name");
                    nameView.setText(this.topics.get(position).name);
                }

                RequestManager requestManager;
                RequestBuilder requestBuilder;
                // Chooses the image source. A null or empty image loads the app drawable directly;
                // any other value is turned into a URL first.
                if (this.topics.get(position).image != null) {
                    String image = this.topics.get(position).image;
                    Intrinsics.checkExpressionValueIsNotNull(image, "lsTopics[position].image");
                    if (image.length() != 0) {
                        String imageUrl = this.topics.get(position).image;
                        Intrinsics.checkExpressionValueIsNotNull(imageUrl, "lsTopics[position].image");
                        String url;
                        if (!StringsKt.startsWith(imageUrl, "http", false)) {
                            String imagePath = this.topics.get(position).image;
                            Intrinsics.checkExpressionValueIsNotNull(imagePath, "lsTopics[position].image");
                            if (!StringsKt.contains(imagePath, "www.", false)) {
                                requestManager = Glide.with(this.activity);
                                requestManager.setDefaultRequestOptions(this.requestOptions);
                                PrefsHelper prefs = PrefsHelper.instance;
                                url = Intrinsics.stringPlus(prefs.readString(this.activity, prefs.getKeyAbiSource()), this.topics.get(position).image);
                            } else {
                                requestManager = Glide.with(this.activity);
                                requestManager.setDefaultRequestOptions(this.requestOptions);
                                url = "https:" + this.topics.get(position).image;
                            }
                        } else {
                            requestManager = Glide.with(this.activity);
                            requestManager.setDefaultRequestOptions(this.requestOptions);
                            url = "" + this.topics.get(position).image;
                        }

                        requestBuilder = requestManager.load(url);
                    } else {
                        requestManager = Glide.with(this.activity);
                        requestManager.setDefaultRequestOptions(this.requestOptions);
                        requestBuilder = requestManager.load(R.drawable.ic_mama_baby);
                    }
                } else {
                    requestManager = Glide.with(this.activity);
                    requestManager.setDefaultRequestOptions(this.requestOptions);
                    requestBuilder = requestManager.load(R.drawable.ic_mama_baby);
                }

                View imageItemView = holder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(imageItemView, "holder.itemView");
                // Glide loads into the row's TopicImageView, showing the placeholder until the
                // load finishes and the error drawable if it fails.
                requestBuilder.into((TopicImageView) imageItemView.findViewById(ViewIds.imv_topic));

                // The icon image and tint are reset on each bind in this mode, so a recycled row
                // cannot carry over another drawable.
                if (!this.showBookmark) {
                    View iconItemView = holder.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(iconItemView, "holder.itemView");
                    ((ImageView) iconItemView.findViewById(ViewIds.imv_bookmark)).setImageResource(R.drawable.ic_addbookmark);
                    View colorItemView = holder.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(colorItemView, "holder.itemView");
                    ((ImageView) colorItemView.findViewById(ViewIds.imv_bookmark)).setColorFilter(this.activity.getResources().getColor(R.color.colorPrimary));
                    // The lookup needs both the application and its topic database. If either is
                    // missing, bookmarked stays null and the bind throws a NullPointerException.
                    Boolean bookmarked = null;
                    MyAppication application = MyAppication.Companion.getInstance();
                    if (application != null) {
                        TopicDatabase database = application.getTopicDb();
                        if (database != null) {
                            bookmarked = database.hasTopic(this.topics.get(position).id);
                        }
                    }

                    if (bookmarked == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }

                    // Visibility is set in both branches so a recycled row never keeps the
                    // bookmark state of the topic it showed before.
                    if (!bookmarked) {
                        View visibilityItemView = holder.itemView;
                        Intrinsics.checkExpressionValueIsNotNull(visibilityItemView, "holder.itemView");
                        ImageView bookmarkView = (ImageView) visibilityItemView.findViewById(ViewIds.imv_bookmark);
                        Intrinsics.checkExpressionValueIsNotNull(bookmarkView, "holder.itemView.imv_bookmark");
                        bookmarkView.setVisibility(View.GONE);
                    } else {
                        View visibilityItemView = holder.itemView;
                        Intrinsics.checkExpressionValueIsNotNull(visibilityItemView, "holder.itemView");
                        ImageView bookmarkView = (ImageView) visibilityItemView.findViewById(ViewIds.imv_bookmark);
                        Intrinsics.checkExpressionValueIsNotNull(bookmarkView, "holder.itemView.imv_bookmark");
                        bookmarkView.setVisibility(View.VISIBLE);
                    }
                }

                // The handler captures the position from bind time, so a tap reports the index the
                // row had when it was last bound.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        if (TopicAdapter.this.getListener() != null) {
                            TopicActionListener topicListener = TopicAdapter.this.getListener();
                            if (topicListener != null) {
                                topicListener.onItemClick(position);
                            }
                        }

                    }
                });
                View clickItemView = holder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(clickItemView, "holder.itemView");
                ((ImageView) clickItemView.findViewById(ViewIds.imv_bookmark)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        if (TopicAdapter.getShowBookmark(TopicAdapter.this)) {
                            if (TopicAdapter.this.getListener() != null) {
                                TopicActionListener topicListener = TopicAdapter.this.getListener();
                                if (topicListener != null) {
                                    topicListener.onBookmarkClick(position);
                                }
                            }
                        } else {
                            MyAppication application = MyAppication.Companion.getInstance();
                            if (application != null) {
                                // The detail screen is started only from onAdDismissed; onAdShown
                                // does nothing.
                                application.showInterstitial(new MyAppication.AppCallback() {
                                    @Override
                                    public void onAdDismissed() {
                                        Intent intent = new Intent(TopicAdapter.getActivity(TopicAdapter.this), TopicDetailActivity.class);
                                        // The topic id travels in the topic_detail_id extra. The
                                        // request code from AppConstants (1003) lets the host
                                        // activity match the result when it comes back.
                                        intent.putExtra("topic_detail_id", ((Topic) TopicAdapter.getTopics(TopicAdapter.this).get(position)).id);
                                        TopicAdapter.getActivity(TopicAdapter.this).startActivityForResult(intent, AppConstants.instance.getRequestCode());
                                    }

                                    @Override
                                    public void onAdShown() {
                                    }
                                });
                            }
                        }

                    }
                });
            }
        }

    }

    /**
     * Any view type other than VIEW_TYPE_AD gets a topic row. Layouts are inflated without
     * attaching to parent because the RecyclerView attaches them itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        if (viewType == VIEW_TYPE_AD) {
            View adView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_unified, parent, false);
            return new UnifiedNativeAdViewHolder(adView);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_topic_item, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "view");
            return new TopicViewHolder(view);
        }
    }

    /**
     * Gives static-style access to the topic view type; the constructor taking the marker only
     * delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public final int getViewTypeTopic() {
            return TopicAdapter.VIEW_TYPE_TOPIC;
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
