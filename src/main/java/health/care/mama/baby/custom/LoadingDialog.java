package health.care.mama.baby.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinner shown over a screen while its data loads.
 */
public class LoadingDialog extends ProgressBar {
    /**
     * The two-argument constructor is the one layout inflation calls.
     */
    public LoadingDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
