package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The navigation counter all screens share for their every-third interstitial rule. It lives in
 * the app's prefs file, so it is kept across screens and app starts. The rule itself
 * (count % 3 == 0, then increment) stays with the callers.
 */
public final class AdCounter {

    private AdCounter() {
    }

    /**
     * Returns the stored count, 0 when none is stored yet.
     */
    public static int getCount(Context context) {
        // The file and key names must match those in increment(); a mismatch would make the count
        // read 0.
        return context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getInt("ad_count", 0);
    }

    /**
     * Adds one to the stored count; commit writes it at once, so the next screen reads the new value.
     */
    public static void increment(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // Reading the stored value and adding one happen in separate steps.
        prefs.edit().putInt("ad_count", prefs.getInt("ad_count", 0) + 1).commit();
    }
}
