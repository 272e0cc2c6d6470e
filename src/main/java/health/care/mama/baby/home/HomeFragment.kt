/*
 * Shows the home screen's topics in a two-column grid, taking them from the application-wide cache
 * or, when that cache is empty, from a network request whose reply arrives in logResponse. A reply
 * whose URL ends in ".txt" is parsed as the ads configuration instead of topics. The topics list
 * is shared by reference with the adapter, so each step fills or pads that list and then notifies
 * the adapter. Setup runs from onViewCreated in a fixed order: views and layout manager first,
 * then the adapter, which may start the request. handleUrl shows the loading overlay, and
 * logResponse or showError hides it again.
 */
package health.care.mama.baby.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import health.care.mama.baby.BaseFragment
import health.care.mama.baby.MyAppication
import health.care.mama.baby.R
import health.care.mama.baby.ViewIds
import health.care.mama.baby.activity.MainActivity
import health.care.mama.baby.activity.TopicDetailActivity
import health.care.mama.baby.adapter.TopicAdapter
import health.care.mama.baby.custom.ConfirmDialog
import health.care.mama.baby.custom.LoadingDialog
import health.care.mama.baby.custom.TopicActionListener
import health.care.mama.baby.model.AdsModel
import health.care.mama.baby.model.Topic
import health.care.mama.baby.network.ApiClient
import health.care.mama.baby.utils.AppConstants

class HomeFragment : BaseFragment() {
    private var rootView: View? = null
    /**
     * Passed by reference to TopicAdapter, so the grid shows whatever this list holds once
     * notifyDataSetChanged is called.
     */
    private val topics = ArrayList<Topic>()
    private var adapter: TopicAdapter? = null

    /**
     * The error panel only appears when nothing has loaded, so a failure after topics are on
     * screen keeps the grid visible. The message text and the hidden overlay are applied either
     * way.
     */
    override fun showError(url: String, errorMessage: String, status: Int) {
        super.showError(url, errorMessage, status)
        if (topics.isEmpty()) {
            val layoutError = view?.findViewById<RelativeLayout>(ViewIds.layout_error)
            layoutError?.visibility = View.VISIBLE
        }

        val tvErrorMessage = view?.findViewById<TextView>(ViewIds.tvErrorMessage)
        tvErrorMessage?.text = errorMessage

        val loadingDialog = view?.findViewById<LoadingDialog>(ViewIds.loadingDialog)
        loadingDialog?.visibility = View.GONE
    }

    override fun logResponse(url: String, data: String) {
        super.logResponse(url, data)
        // A .txt response carries the ads configuration, anything else the topic list.
        if (!url.endsWith(".txt")) {
            try {
                // The TypeToken keeps the generic element type, which is erased at runtime, so
                // Gson can build Topic objects rather than untyped maps.
                val topicsType = object : TypeToken<java.util.ArrayList<Topic>>() {}.type
                val list = Gson().fromJson<ArrayList<Topic>>(data, topicsType)
                topics.addAll(list)
                // The cache is filled before the ad slots are inserted below, so it holds only
                // parsed topics.
                MyAppication.getInstance()?.topics?.addAll(topics)
                addPlaceholderTopics()
                adapter?.notifyDataSetChanged()

                // A null flag or a missing activity skips the switch; only a true flag moves the
                // main activity to fragment index 2 with the pregnancy title.
                val showPregnancy = MyAppication.getInstance()?.showPregnancy
                if (showPregnancy != null) {
                    if (showPregnancy) {
                        if (activity != null) {
                            val bundle = Bundle()
                            bundle.putString("topic_name", getString(R.string.title_pregnancy))
                            (activity as MainActivity).showFragment(2, bundle)
                        }
                    }
                }
            } catch (_: Exception) {
            }

            // Runs whether or not parsing succeeded, so an unparsable or empty reply ends with the
            // "no topic found" message.
            if (topics.isNotEmpty()) {
                val layoutError = view?.findViewById<RelativeLayout>(ViewIds.layout_error)
                layoutError?.visibility = View.GONE
            } else {
                val layoutError = view?.findViewById<RelativeLayout>(ViewIds.layout_error)
                layoutError?.visibility = View.VISIBLE

                val tvErrorMessage = view?.findViewById<TextView>(ViewIds.tvErrorMessage)
                tvErrorMessage?.text = getString(R.string.message_no_topic_found)
            }
        } else {
            try {
                // If parsing fails, the exception is swallowed and the previously stored ads model
                // stays in place.
                val adsModel = Gson().fromJson(data, AdsModel::class.java)
                MyAppication.getInstance()?.adsModel = adsModel
            } catch (_: Exception) {
            }
        }

        val loadingDialog = view?.findViewById<LoadingDialog>(ViewIds.loadingDialog)
        loadingDialog?.visibility = View.GONE
    }

    override fun handleUrl(url: String) {
        super.handleUrl(url)
        // The base class calls this when a request URL is issued, which pairs with logResponse and
        // showError hiding the overlay.
        val loadingDialog = view?.findViewById<LoadingDialog>(ViewIds.loadingDialog)
        loadingDialog?.visibility = View.VISIBLE
    }

    // Inserts empty topics at fixed positions as ad slots, one per loaded ad.
    fun addPlaceholderTopics() {
        // The n-th slot needs at least n loaded native ads and a list long enough to have an entry
        // at that index whose id is non-negative and whose name is not blank. Indexes 6, 17, 28,
        // 39 and 50 are eleven apart, so after each insertion ten topics sit between slots.
        // Example: with 20 topics and 2 ads, a slot goes in at 6 (21 entries), then at 17 (22
        // entries). A third ad would be skipped because 22 is not more than 28. The !! throws a
        // NullPointerException when the application instance or its flag is null.
        if (MyAppication.getInstance()?.isAdsEnabled!!) {
            val adsList = MyAppication.getInstance()?.nativeAds
            if (adsList != null && adsList.size >= 1) {
                if (topics.size > 6 && topics[6].id >= 0 && !topics[6].name.isNullOrBlank()) {
                    topics.add(6, Topic())
                }
            }
        }

        if (MyAppication.getInstance()?.isAdsEnabled!!) {
            val adsList = MyAppication.getInstance()?.nativeAds
            if (adsList != null && adsList.size >= 2) {
                if (topics.size > 17 && topics[17].id >= 0 && !topics[17].name.isNullOrBlank()) {
                    topics.add(17, Topic())
                }
            }
        }

        if (MyAppication.getInstance()?.isAdsEnabled!!) {
            val adsList = MyAppication.getInstance()?.nativeAds
            if (adsList != null && adsList.size >= 3) {
                if (topics.size > 28 && topics[28].id >= 0 && !topics[28].name.isNullOrBlank()) {
                    topics.add(28, Topic())
                }
            }
        }

        if (MyAppication.getInstance()?.isAdsEnabled!!) {
            val adsList = MyAppication.getInstance()?.nativeAds
            if (adsList != null && adsList.size >= 4) {
                if (topics.size > 39 && topics[39].id >= 0 && !topics[39].name.isNullOrBlank()) {
                    topics.add(39, Topic())
                }
            }
        }

        if (MyAppication.getInstance()?.isAdsEnabled!!) {
            val adsList = MyAppication.getInstance()?.nativeAds

            if (adsList != null && adsList.size >= 5) {
                if (topics.size > 50 && topics[50].id >= 0 && !topics[50].name.isNullOrBlank()) {
                    topics.add(50, Topic())
                }
            }
        }
    }

    fun setupAdapter() {
        // An empty cache triggers the randomNews request, and its topics reach this list through
        // logResponse. Otherwise the cached topics are copied in directly.
        if (MyAppication.getInstance()?.topics?.isEmpty()!!) {
            requestApi(ApiClient.instance.getApiService(activity ?: throw NullPointerException()).randomNews, true)
        } else {
            topics.addAll(MyAppication.getInstance()?.topics ?: throw NullPointerException())
        }

        val topicActionListener: TopicActionListener = object : TopicActionListener {
            override fun onItemClick(position: Int) {
                // The detail screen opens only after the interstitial is dismissed. It is started
                // from the activity, so the result is delivered there under the AppConstants
                // request code.
                MyAppication.getInstance()?.showInterstitial(object : MyAppication.AppCallback {
                    override fun onAdShown() {}

                    override fun onAdDismissed() {
                        val intent = Intent(activity, TopicDetailActivity::class.java)
                        intent.putExtra("topic_detail_id", topics[position].id)
                        intent.putExtra("topic_detail_topic", topics[position].topic)
                        activity?.startActivityForResult(intent, AppConstants.instance.getRequestCode())
                    }
                })
            }

            override fun onBookmarkClick(position: Int) {
                // Only a topic that is already saved reacts. Tapping it asks for confirmation
                // before deleting it from topicDb, and nothing happens for unsaved topics.
                if (MyAppication.getInstance()?.topicDb?.hasTopic(topics[position].id) ?: throw NullPointerException()) {
                    val confirmDialog = ConfirmDialog.newInstance("", getString(R.string.message_delete_topic), getString(R.string.title_ok),
                        getString(R.string.title_cancel))
                    confirmDialog.setConfirmListener(object : ConfirmDialog.ConfirmListener {
                        override fun onConfirm() {
                            // The position is captured at tap time, and topics is indexed again
                            // only when the user confirms.
                            MyAppication.getInstance()?.topicDb?.deleteTopic(topics[position].id)
                            adapter?.notifyDataSetChanged()
                        }

                        override fun onCancel() {}
                    })
                    confirmDialog.show(fragmentManager ?: throw NullPointerException(), "dialog")
                }
            }
        }

        adapter = TopicAdapter(activity ?: throw NullPointerException(), topics, topicActionListener, false)
        val recyclerView = view?.findViewById<RecyclerView>(ViewIds.recycler_view)
        recyclerView?.adapter = adapter
    }

    fun setupViews() {
        val swipeLayout = view?.findViewById<SwipeRefreshLayout>(ViewIds.swipe_layout)
        // Pull-to-refresh is switched off, so refreshing happens only through the retry button.
        swipeLayout?.isRefreshing = false
        val swipeLayout2 = view?.findViewById<SwipeRefreshLayout>(ViewIds.swipe_layout)
        swipeLayout2?.isEnabled = false

        val layoutManager = GridLayoutManager(activity, 2)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Topic rows take one of the two columns, and any other view type, such as an ad slot,
            // spans the full width. Before the RecyclerView is found, the default is full width.
            override fun getSpanSize(position: Int): Int {
                val recyclerView = view?.findViewById<RecyclerView>(ViewIds.recycler_view)
                return if (recyclerView == null) 2 else {
                    if (recyclerView.adapter?.getItemViewType(position) == TopicAdapter.getViewTypeTopic()) {
                        1
                    } else {
                        2
                    }
                }
            }
        }

        val recyclerView: RecyclerView? = view?.findViewById<RecyclerView>(ViewIds.recycler_view)
        recyclerView?.layoutManager = layoutManager
        // This throws if the layout has no recycler_view, which stops setup before the adapter is
        // created.
        ViewCompat.setNestedScrollingEnabled(view?.findViewById<RecyclerView>(ViewIds.recycler_view) ?: throw NullPointerException(),
            false)
        // Runs after the layout manager is attached, so the span lookup is in place when the
        // adapter first delivers items.
        setupAdapter()

        val btnRetry = view?.findViewById<Button>(ViewIds.btnRetry)
        btnRetry?.setOnClickListener(this)
    }

    fun refreshAdapter() {
        adapter?.notifyDataSetChanged()
    }

    override fun onClick(view: View) {
        super.onClick(view)
        if (view.id == R.id.btnRetry) {
            // Retries the same randomNews request that setupAdapter makes, and its reply is
            // handled by logResponse or showError.
            requestApi(ApiClient.instance.getApiService(activity ?: throw NullPointerException()).randomNews, true)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated without attaching it to the container, because the fragment manager
        // adds the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_home, container, false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Ad slots are only added again when none is present in the list yet.
        if (topics.firstOrNull { it.id <= 0 && it.name.isNullOrEmpty() } == null) {
            addPlaceholderTopics()
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupViews looks up views through the fragment's view property, which is only set after
        // onCreateView has returned.
        setupViews()
    }
}
