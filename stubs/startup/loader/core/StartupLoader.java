/*
 * Plain stand-in for the outside start-up SDK that WelcomeActivity calls first; that SDK cannot be
 * had here, and the stand-in does nothing.
 */
package startup.loader.core;

import android.app.Activity;

public final class StartupLoader {

	private StartupLoader() {
	}

	public static void init(Activity activity) {
	}
}
