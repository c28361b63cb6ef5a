/*
 * Runs the wallpaper engine on a bitmap-backed surface through LivePaperStart.Host and checks the
 * frames it posts against the saved preferences. Each test writes preferences, either before
 * attach or while the engine runs. It then waits for a number of frames and counts the pixels
 * close to a pure colour. The After hook ends the surface so the engine stops drawing between
 * tests.
 */
package no.cylevia.android.livepaper.ledscroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LivePaperServiceTest {

	LivePaperStart.Host host;

	@After
	public void stop() {
		host.destroySurface();
	}

	SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(
				LivePaperService.PREFERENCES, Context.MODE_PRIVATE);
	}

	/** Attaches a running engine to a 240 by 120 surface, 21 LED columns wide */
	void attach() throws Exception {
		// setupService creates the service and runs onCreate, and Host then replays the surface
		// callbacks the engine registered on its holder.
		host = new LivePaperStart.Host(Robolectric
				.setupService(LivePaperService.class).onCreateEngine(), 240, 120);
	}

	/** Counts the pixels lit in the given pure colour */
	static int lit(Bitmap frame, int color) {
		int count = 0;
		for (int x = 0; x < frame.getWidth(); x++) {
			for (int y = 0; y < frame.getHeight(); y++) {
				int pixel = frame.getPixel(x, y);
				// A pixel matches when every channel is within 59 of the target. So (20,230,30)
				// counts as green (0,255,0), with differences of 20, 25 and 30, and anti-aliased
				// LED edges still count.
				if (Math.abs(Color.red(pixel) - Color.red(color)) < 60
						&& Math.abs(Color.green(pixel) - Color.green(color)) < 60
						&& Math.abs(Color.blue(pixel) - Color.blue(color)) < 60)
					count++;
			}
		}
		return count;
	}

	@Test
	public void drawsTheSavedTextAsLedsScrollingLeft() throws Exception {
		prefs().edit().putString("text", "HI").putString("color", "#00FF00")
				.commit();
		attach();
		// The text enters from the right edge, one column a frame
		Bitmap frame = host.awaitFrames(20);
		// awaitFrames counts from the current total, so next is the frame straight after frame,
		// and a difference between them shows the text moved.
		Bitmap next = host.awaitFrames(1);

		assertTrue(lit(frame, Color.GREEN) > 0);
		// With no colour saved the engine draws red, so finding no red here shows that the saved
		// #00FF00 took effect.
		assertEquals(0, lit(frame, Color.RED));
		assertFalse(frame.sameAs(next));
	}

	@Test
	public void aSavedSettingReachesTheRunningWallpaper() throws Exception {
		attach();
		assertTrue(lit(host.awaitFrames(20), Color.RED) > 0);

		// The rebuilt model starts the text again from the right edge
		prefs().edit().putString("color", "#0000FF").commit();
		// Twenty frames give the running engine time to pick up the change, and the red check then
		// shows no frame still uses the old colour.
		Bitmap frame = host.awaitFrames(20);

		assertTrue(lit(frame, Color.BLUE) > 0);
		assertEquals(0, lit(frame, Color.RED));
	}
}
