/*
 * Shows the saved topics from the local topic database in a two-column grid and lets the user open
 * or remove them. The fragment's topics list is the same list the TopicAdapter displays, so each
 * reload clears and refills it and then calls notifyDataSetChanged. Opening a topic waits for the
 * interstitial ad callback before starting TopicDetailActivity for a result. Removing a topic asks
 * for confirmation, deletes by topic id, reloads the whole list and shows the empty message if
 * nothing is left.
 */
package health.care.mama.baby.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import health.care.mama.baby.BaseFragment;
import health.care.mama.baby.MyAppication;
import health.care.mama.baby.R;
import health.care.mama.baby.activity.TopicDetailActivity;
import health.care.mama.baby.adapter.TopicAdapter;
import health.care.mama.baby.custom.ConfirmDialog;
import health.care.mama.baby.custom.TopicActionListener;
import health.care.mama.baby.model.Topic;
import health.care.mama.baby.utils.AppConstants;

import java.util.ArrayList;
import java.util.List;

public class BookmarkFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private TopicAdapter adapter;
    private SwipeRefreshLayout swipeLayout;
    private View errorLayout;
    private TextView errorMessageView;
    private Button retryButton;
    /**
     * Passed to the adapter cast to ArrayList, so it has to stay the same instance; assigning a
     * new list here would leave the adapter showing the old one.
     */
    private List<Topic> topics = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        initViews(root);
        return root;
    }

    public void initViews(View view) {
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        // Pull-to-refresh stays off; the list changes only through the initial load and the reload
        // after a delete.
        swipeLayout.setRefreshing(false);
        swipeLayout.setEnabled(false);

        errorLayout = view.findViewById(R.id.layout_error);
        errorMessageView = (TextView) view.findViewById(R.id.tvErrorMessage);
        retryButton = (Button) view.findViewById(R.id.btnRetry);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
        adapter = new TopicAdapter(getActivity(), (ArrayList<Topic>) topics, new TopicActionListener() {
            @Override
            public void onItemClick(final int position) {
                // The detail screen is started only from onAdDismissed, and onAdShown does
                // nothing, so the click navigates only once the ad reports that it was dismissed.
                MyAppication.Companion.getInstance().showInterstitial(new MyAppication.AppCallback() {
                    @Override
                    public void onAdDismissed() {
                        Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
                        // position is the one captured when the item was clicked, and it is read
                        // from topics when the ad closes.
                        intent.putExtra("topic_detail_id", topics.get(position).id);
                        intent.putExtra("topic_detail_topic", topics.get(position).topic);
                        getActivity().startActivityForResult(intent, AppConstants.instance.getRequestCode());
                    }

                    @Override
                    public void onAdShown() {
                    }
                });
            }

            @Override
            public void onBookmarkClick(final int position) {
                ConfirmDialog confirmDialog = ConfirmDialog.newInstance("",
                        getString(R.string.message_delete_topic),
                        getString(R.string.title_ok),
                        getString(R.string.title_cancel));
                confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {

                        // Deletes every row with this topic id, then reloads the full table
                        // instead of removing one item, so the grid matches what is stored.
                        MyAppication.Companion.getInstance().getTopicDb().deleteTopic(topics.get(position).id);

                        topics.clear();
                        topics.addAll(MyAppication.Companion.getInstance().getTopicDb().getTopics());
                        adapter.notifyDataSetChanged();
                        // When the last bookmark has just been removed, shows the empty message
                        // and hides the retry button. There is no else branch because the error
                        // layout is already hidden whenever there were rows to delete.
                        if (topics == null || topics.isEmpty()) {
                            errorLayout.setVisibility(View.VISIBLE);
                            retryButton.setVisibility(View.GONE);
                            errorMessageView.setText(getString(R.string.message_bookmark_empty));
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                confirmDialog.show(getFragmentManager(), "dialog");
            }
        }, true);
        recyclerView.setAdapter(adapter);

        // The list is filled after the adapter is attached, so this first load also reaches the
        // grid through notifyDataSetChanged.
        topics.addAll(MyAppication.Companion.getInstance().getTopicDb().getTopics());
        adapter.notifyDataSetChanged();
        if (topics == null || topics.isEmpty()) {
            errorLayout.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.GONE);
            // The retry button is hidden because the empty state comes from the local table, and a
            // retry would read the same rows.
            errorMessageView.setText(getString(R.string.message_bookmark_empty));
        } else {
            errorLayout.setVisibility(View.GONE);
        }
    }
}
