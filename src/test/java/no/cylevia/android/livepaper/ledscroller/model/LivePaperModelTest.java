/*
 * Tests LivePaperModel with no engine. initialized builds a model for a 240 by 120 area showing
 * red "HI", and the tests call update directly and inspect bitmapToScale. The pass tests rely on
 * the scroll repeating: a frame taken halfway in must come back exactly one pass later.
 */
package no.cylevia.android.livepaper.ledscroller.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.format.DateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LivePaperModelTest {

	Context context = RuntimeEnvironment.getApplication();

	LivePaperModel initialized(boolean smallLeds, int numDotsPerMove) {
		LivePaperModel model = new LivePaperModel(context);
		model.setLedText("HI");
		model.setColor(Color.RED);
		model.setNumDotsPerMove(numDotsPerMove);
		model.setTypeface(Typeface.DEFAULT);
		model.setSmallLeds(smallLeds);
		model.setContrast(false);
		model.initialize(240, 120);
		return model;
	}

	@Test
	public void showsTheDateAndTimeForPercentDAndPercentT() {
		LivePaperModel model = new LivePaperModel(context);
		long now = System.currentTimeMillis();
		// setLedText alone fills displayText with the substituted date and time. No initialize is
		// needed.
		model.setLedText("%d at %t");

		assertEquals(DateFormat.getMediumDateFormat(context).format(now)
				+ " at " + DateFormat.getTimeFormat(context).format(now),
				model.displayText);
	}

	/** Scrolls the text halfway in, then one pass further, and checks that it shows the same */
	static void assertShowsTheSameAfterOnePass(LivePaperModel model, int pass) {
		// Half the LED width of updates brings the text partway onto the grid, so the copy has lit
		// columns to compare.
		for (int i = 0; i < model.numHorizontalLeds / 2; i++)
			model.update();
		// sameAs is false when the configs differ, so the later comparison can match only if
		// bitmapToScale is also RGB_565.
		Bitmap shown = model.bitmapToScale.copy(Bitmap.Config.RGB_565, false);
		assertTrue(litColumns(shown) > 0);

		for (int i = 0; i < pass; i++)
			model.update();

		assertTrue(shown.sameAs(model.bitmapToScale));
	}

	@Test
	public void restartsTheTextPastTheRightEdgeOnlyOnceItHasScrolledOut() {
		LivePaperModel model = initialized(false, 1);
		// The text scrolls out on the left, then comes back from the right
		assertShowsTheSameAfterOnePass(model, model.numHorizontalLeds - model.minStep);
	}

	@Test
	public void restartsLeftToRightTextPastTheLeftEdgeOnceItHasScrolledOut() {
		LivePaperModel model = initialized(false, -1);
		// The text scrolls out on the right, then comes back from the left
		assertShowsTheSameAfterOnePass(model, -model.minStep);
	}

	@Test
	public void smallLedsGiveAFinerGrid() {
		LivePaperModel small = initialized(true, 1);
		LivePaperModel large = initialized(false, 1);

		// Both models cover the same 240 by 120 area, so smaller LEDs fit more across and down.
		assertTrue(small.numHorizontalLeds > large.numHorizontalLeds);
		assertTrue(small.numVerticalLeds > large.numVerticalLeds);
	}

	static int litColumns(Bitmap bitmap) {
		int count = 0;
		for (int x = 0; x < bitmap.getWidth(); x++) {
			for (int y = 0; y < bitmap.getHeight(); y++) {
				// One non-black pixel marks the column as lit, and break moves on so each column
				// counts at most once.
				if (bitmap.getPixel(x, y) != Color.BLACK) {
					count++;
					break;
				}
			}
		}
		return count;
	}
}
