/*
 * Reads and writes values in one SharedPreferences file through a single shared instance, and
 * exposes the key names callers pass in. Each read opens the file by name and falls back to an
 * empty string, 0 or 0L when the key is missing. Each write edits the file and applies the change,
 * so a later read in the same process sees the new value while the disk write may still be
 * pending.
 */
package health.care.mama.baby.utils;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class PrefsHelper {
     private static final String PREFS_NAME = "mamababy_prefs";
     private static final String KEY_COUNT_ADS = "count_ads";
     private static final String KEY_COUNT_CHECK_RATE = "count_check_rate";
     private static final String KEY_SAVE_ADS = "save_ads";
     private static final String KEY_TIME_SHOW_FULL = "time_show_full";
     private static final String KEY_ABI_SOURCE = "abi_nguon";
     private static final String KEY_COUNT_CLICK = "count_click";
     private static final String KEY_TIME_CLICK = "time_click";


     public final String getKeyAbiSource() {
          return KEY_ABI_SOURCE;
     }

     public final String getKeyCountAds() {
          return KEY_COUNT_ADS;
     }

     public final String getKeyCountCheckRate() {
          return KEY_COUNT_CHECK_RATE;
     }


     public final String getKeyCountClick() {
          return KEY_COUNT_CLICK;
     }


     public final String getKeySaveAds() {
          return KEY_SAVE_ADS;
     }

     public final String getKeyTimeShowFull() {
         return KEY_TIME_SHOW_FULL;
     }


     public final String getKeyTimeClick() {
         return KEY_TIME_CLICK;
     }

    /**
     * Assigned in the static block below, which runs before the INSTANCE initializer because
     * static initializers run in text order. Moving INSTANCE above that block would leave it null.
     */
    public static final PrefsHelper instance;

     public final String readString( Context mContext,  String key) {
          Intrinsics.checkParameterIsNotNull(mContext, "mContext");
          Intrinsics.checkParameterIsNotNull(key, "key");
          // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
          SharedPreferences shared = mContext.getSharedPreferences(PREFS_NAME, 0);
          return shared.getString(key, "");
     }

     public final int readInt( Context mContext, String key) {
          Intrinsics.checkParameterIsNotNull(mContext, "mContext");
          Intrinsics.checkParameterIsNotNull(key, "key");
          SharedPreferences shared = mContext.getSharedPreferences(PREFS_NAME, 0);
          return shared.getInt(key, 0);
     }

     public final long readLong( Context mContext,String key) {
          Intrinsics.checkParameterIsNotNull(mContext, "mContext");
          Intrinsics.checkParameterIsNotNull(key, "key");
          SharedPreferences shared = mContext.getSharedPreferences(PREFS_NAME, 0);
          return shared.getLong(key, 0L);
     }


     public final void writeString( Context mContext, String key, String value) {
          Intrinsics.checkParameterIsNotNull(mContext, "mContext");
          Intrinsics.checkParameterIsNotNull(key, "key");
          // Only writeString checks its value for null, because the int and long writers take
          // primitives that cannot be null.
          Intrinsics.checkParameterIsNotNull(value, "value");
          SharedPreferences shared = mContext.getSharedPreferences(PREFS_NAME, 0);
          // apply() updates the in-memory copy at once and writes to disk in the background
          // without reporting whether that write succeeded.
          shared.edit().putString(key, value).apply();
     }

     public final void writeInt( Context mContext, String key,int value) {
          Intrinsics.checkParameterIsNotNull(mContext, "mContext");
          Intrinsics.checkParameterIsNotNull(key, "key");
          SharedPreferences shared = mContext.getSharedPreferences(PREFS_NAME, 0);
          shared.edit().putInt(key, value).apply();
     }

     public final void writeLong( Context mContext, String key,long value) {
          Intrinsics.checkParameterIsNotNull(mContext, "mContext");
          Intrinsics.checkParameterIsNotNull(key, "key");
          SharedPreferences shared = mContext.getSharedPreferences(PREFS_NAME, 0);
          shared.edit().putLong(key, value).apply();
     }

     private PrefsHelper() {
     }

    static {
         instance = new PrefsHelper();
    }

    public static final PrefsHelper INSTANCE = instance;
}
