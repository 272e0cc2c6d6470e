/*
 * Gives topic rows their own image view type, created only by layout inflation with XML
 * attributes.
 */
package health.care.mama.baby.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image of a topic row.
 */
public class TopicImageView extends AppCompatImageView {
    public TopicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
