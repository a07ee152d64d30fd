/*
 * Keeps one static ContextSource and returns it as the Application when it is one.
 */
package app.theme.base;

import android.app.Application;

public class AppHolder implements ContextSource {
    private static ContextSource contextSource;

    public static void setSource(ContextSource contextSource, String appId) {
        AppHolder.contextSource = contextSource;
    }
	
	public static Application getApplication() {
		if (contextSource instanceof Application) {
			return (Application) contextSource;
		}
		// Also reached before setSource is called.
		return null;
	}
}
