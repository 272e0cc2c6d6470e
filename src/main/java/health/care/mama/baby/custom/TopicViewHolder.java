package health.care.mama.baby.custom;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds a topic row; the adapter looks its views up on itemView.
 */
public class TopicViewHolder extends RecyclerView.ViewHolder {
    /**
     * The holder has no fields, so nothing is cached between binds.
     */
    public TopicViewHolder(View itemView) {
        super(itemView);
    }
}
