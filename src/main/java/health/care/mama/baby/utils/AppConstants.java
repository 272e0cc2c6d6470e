/*
 * Holds fixed app values behind one shared instance: the activity request code, a source tag, a
 * path separator and the milliseconds in a day (24 × 60 × 60 × 1000 = 86400000).
 */
package health.care.mama.baby.utils;

public final class AppConstants {
     private static final int REQUEST_CODE = 1003;
     private static final String FROM_SOURCE = "from_titaho";
     private static final String PATH_SEPARATOR = "/";
     private static final long ONE_DAY_MILLIS = 86400000L;

    public  static final AppConstants instance = new AppConstants();
    /**
     * INSTANCE and instance point to the same object, so callers may use either name.
     */
    public static final AppConstants INSTANCE = instance;

    public final String getFromSource() {
        return FROM_SOURCE;
    }

    public final String getPathSeparator() {
        return PATH_SEPARATOR;
    }


    public final long getOneDayMillis() {
        return ONE_DAY_MILLIS;
    }

    public final int getRequestCode() {
        return REQUEST_CODE;
    }



    private AppConstants() {
    }
}
