package health.care.mama.baby;

/**
 * The view ids that the adapter and the home list look up, each equal to its R.id.
 */
public final class ViewIds {
    /**
     * Code looks views up through these names, so a renamed layout id has to be changed here as
     * well.
     */
    public static final int tv_name = R.id.tv_name;
    public static final int imv_topic = R.id.imv_topic;
    public static final int imv_bookmark = R.id.imv_bookmark;
    public static final int layout_error = R.id.layout_error;
    public static final int tvErrorMessage = R.id.tvErrorMessage;
    public static final int loadingDialog = R.id.loadingDialog;
    public static final int recycler_view = R.id.recycler_view;
    public static final int swipe_layout = R.id.swipe_layout;
    public static final int btnRetry = R.id.btnRetry;

    /**
     * Holds only constants, and the private constructor keeps it from being instantiated.
     */
    private ViewIds() {
    }
}
