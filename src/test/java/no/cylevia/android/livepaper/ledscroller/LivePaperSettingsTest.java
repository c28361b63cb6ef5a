/*
 * Opens the settings activity under Robolectric and checks that the file the engine reads holds
 * exactly six keys. It then checks that choosing a colour in the list writes through to that file.
 */
package no.cylevia.android.livepaper.ledscroller;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.ListPreference;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LivePaperSettingsTest {

	@Test
	public void savesEachSettingUnderTheKeyTheEngineReads() {
		LivePaperSettings settings = Robolectric
				.setupActivity(LivePaperSettings.class);
		SharedPreferences prefs = RuntimeEnvironment.getApplication()
				.getSharedPreferences(LivePaperService.PREFERENCES, Context.MODE_PRIVATE);
		// Opening the screen saves each setting's default
		assertEquals(Set.of("text", "wait", "numDots", "color", "smallLeds",
				"contrast"), prefs.getAll().keySet());

		((ListPreference) settings.findPreference("color")).setValue("#00FF00");

		// setValue persists the choice at once, so the file can be read back without committing or
		// reopening the screen.
		assertEquals("#00FF00", prefs.getString("color", null));
	}
}
