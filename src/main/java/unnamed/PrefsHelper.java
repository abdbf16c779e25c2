/*
 * Saves and reads a timer value as a string in the private MyPref preferences file.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    public static void setTimerPref(Activity activity, String value) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
        editor.putString("timer", value);
        // commit writes synchronously on the calling thread before returning.
        editor.commit();
    }

    public static String getTimerPref(Activity activity) {
        // Returns "0" when no timer has been saved.
        return activity.getSharedPreferences("MyPref",Context.MODE_PRIVATE).getString("timer", "0");
    }

}
