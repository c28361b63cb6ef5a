/*
 * Shows the preference screen defined in R.xml.settings and keeps its values in the preferences
 * file named by LivePaperService.PREFERENCES.
 */
package no.cylevia.android.livepaper.ledscroller;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen for the wallpaper. Saves into the preferences file the engine reads.
 * 
 */
public class LivePaperSettings extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// This has to come before addPreferencesFromResource so that each inflated preference
		// reads and writes the named file instead of the default one.
		getPreferenceManager().setSharedPreferencesName(
				LivePaperService.PREFERENCES);
		addPreferencesFromResource(R.xml.settings);
	}

}
