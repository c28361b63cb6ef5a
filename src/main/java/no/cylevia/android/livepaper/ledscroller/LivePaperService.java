package no.cylevia.android.livepaper.ledscroller;

import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.graphics.Color;
import android.graphics.Typeface;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import no.cylevia.android.livepaper.ledscroller.model.LivePaperModel;
import no.cylevia.android.livepaper.ledscroller.view.LivePaperView;

/**
 * LivePaper Service implementation
 * 
 */
public class LivePaperService extends WallpaperService {

	/**
	 * Name of the shared preferences file the engine reads. Settings must be saved under this same
	 * name, or changes never reach the engine.
	 */
	public static final String PREFERENCES = "no.cylevia.android.livepaper.LivePaper";

	private static final String PREFERENCE_TEXT = "text";
	private static final String PREFERENCE_NUM_DOTS_PER_MOVE = "numDots";
	private static final String PREFERENCE_COLOR = "color";
	private static final String PREFERENCE_TYPEFACE = "typeFace";
	private static final String PREFERENCE_SMALL_LEDS = "smallLeds";
	private static final String PREFERENCE_CONTRAST = "contrast";
	private static final String PREFERENCE_WAIT = "wait";

	@Override
	public Engine onCreateEngine() {
		return new LivePaperEngine();
	}

	/**
	 * LivePaper engine. Handles state and data of the application
	 * 
	 */
	public class LivePaperEngine extends Engine implements
			OnSharedPreferenceChangeListener {

		private LivePaperModel model;

		private SharedPreferences prefs;

		LivePaperEngine() {
			// Create and initialize the surface view that will handle all
			// drawing
			SurfaceHolder holder = getSurfaceHolder();

			// Read preferences and register listener to check for preference
			// changes
			prefs = LivePaperService.this.getSharedPreferences(PREFERENCES, MODE_PRIVATE);
			prefs.registerOnSharedPreferenceChangeListener(this);

			// Create a model that holds the settings for the wallpaper
			model = new LivePaperModel(LivePaperService.this
					.getApplicationContext());
			// Must run before the view is created. It sets dotSize through setSmallLeds, and model
			// initialization divides by dotSize.
			configureFromPrefs();

			// Initialize surface view
			new LivePaperView(LivePaperService.this
					.getApplicationContext(), holder, model);

		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			prefs.unregisterOnSharedPreferenceChangeListener(this);
		}

		/**
		 * Change the settings of the wallpaper when a new setting is saved
		 */
		public void onSharedPreferenceChanged(SharedPreferences prefs,
				String key) {
			// Any changed key reapplies every setting, then marks the model for rebuilding.
			configureFromPrefs();

		}

		/**
		 * Configure the model based on the settings saved
		 */
		private void configureFromPrefs() {
			model.setLedText(prefs.getString(PREFERENCE_TEXT,
					"LED SCROLLER 3"));
			// Color.parseColor throws IllegalArgumentException on a string it cannot parse.
			model.setColor(Color.parseColor(prefs.getString(
					PREFERENCE_COLOR, "#FF0000")));
			// Numeric settings are stored as strings. Integer.valueOf throws NumberFormatException
			// on non-numeric text.
			model.setNumDotsPerMove(Integer.valueOf(prefs.getString(
					PREFERENCE_NUM_DOTS_PER_MOVE, "1")));
			// The typeface is stored as a Typeface style number. It defaults to the style of
			// MONOSPACE, and defaultFromStyle maps it to a default typeface.
			model.setTypeface(Typeface.defaultFromStyle(Integer.valueOf(prefs
					.getString(PREFERENCE_TYPEFACE, String
							.valueOf(Typeface.MONOSPACE.getStyle())))));
			model.setSmallLeds(prefs.getBoolean(PREFERENCE_SMALL_LEDS, false));
			model.setContrast(prefs.getBoolean(PREFERENCE_CONTRAST, false));

			model.setWait(Integer.valueOf(prefs.getString(PREFERENCE_WAIT,
					"0")));

			// Setters only store values; the new settings take effect when the model is next
			// initialized.
			model.reInitialize();

		}
	}

}
