package health.care.mama.baby.custom;

/**
 * Told of taps on a topic row and on its bookmark icon, by adapter position.
 */
public interface TopicActionListener {
    /**
     * position indexes the list handed to the adapter, ad slots included.
     */
    void onItemClick(int position);

    void onBookmarkClick(int position);
}
