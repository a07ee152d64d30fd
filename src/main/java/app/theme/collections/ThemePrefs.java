/*
 * Lazily created singleton over a private SharedPreferences file that stores the consent flag, the
 * first-open flag and the last selected theme position; setters write asynchronously with apply.
 */
package app.theme.collections;

import android.content.Context;
import android.content.SharedPreferences;

public class ThemePrefs {
    private static SharedPreferences prefs;
    private static ThemePrefs instance;

    private ThemePrefs(Context ctx) {
        prefs = ctx.getSharedPreferences("collections_theme", Context.MODE_PRIVATE);
    }

    /**
     * Only the context of the first call is used; contexts passed later are ignored.
     */
    public static synchronized ThemePrefs getInstance(Context context) {
        if (instance == null) {
            instance = new ThemePrefs(context);
        }
        return instance;
    }

    public boolean isEuropeAgreed() {
        return prefs.getBoolean("is_europe_agree", false);
    }

    public boolean isFirstOpen() {
        // Defaults to true until the key is written.
        return prefs.getBoolean("FIRST_OPEN_THEME_COLLECTIONS", true);
    }

    public void clearEuropeAgreed() {
        prefs.edit().remove("is_europe_agree").apply();
    }

    public void setEuropeAgreed(boolean europeAgreed) {
        prefs.edit().putBoolean("is_europe_agree", europeAgreed).apply();
    }

    public void setLastSelectedPosition(int position) {
        prefs.edit().putInt("THEME_LAST_SELECTED_POSITION", position).apply();
    }

    public int getLastSelectedPosition() {
        // Returns -1 when nothing has been stored, matching ThemeStore's unselected value.
        return prefs.getInt("THEME_LAST_SELECTED_POSITION", -1);
    }
}
