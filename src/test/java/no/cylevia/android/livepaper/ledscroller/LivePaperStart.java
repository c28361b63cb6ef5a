/*
 * Renders the wallpaper without a device. System properties become saved preferences, Host replays
 * the window's surface callbacks for the engine, and frames are awaited by count and written as
 * PNGs. Host is the state both threads share: the engine's drawing thread posts into
 * unlockCanvasAndPost, while the test thread blocks in awaitFrames on the same monitor. The steps
 * run in order: preferences, engine, frames, destroy, then the settings screenshot.
 */
package no.cylevia.android.livepaper.ledscroller;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import com.android.internal.view.BaseSurfaceHolder;

import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the live wallpaper under Robolectric, which attaches no wallpaper engine to a
 * window. This class does the host's part and no more: it saves the settings given as -D
 * properties, as the settings screen would, lets the service make its engine, hands the engine's
 * holder a surface that draws on a bitmap, and writes the last frame to target/wallpaper.png.
 * Then it opens the settings screen, as the wallpaper picker would, and writes it to
 * target/settings.png.
 *
 * Run with: mvn test -Dtest=LivePaperStart -Dtext="HELLO %t" -Dcolor=#00FF00
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class LivePaperStart {

	/**
	 * WIDTH also sets how many frames start waits for, through the LED column count.
	 */
	static final int WIDTH = 1440;
	static final int HEIGHT = 180;

	@Test
	public void start() throws Exception {
		SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
				.getSharedPreferences(LivePaperService.PREFERENCES, Context.MODE_PRIVATE).edit();
		// Only the properties given on the command line are saved, so absent ones keep the
		// defaults.
		for (String key : new String[] { "text", "wait", "numDots", "color" }) {
			if (System.getProperty(key) != null)
				editor.putString(key, System.getProperty(key));
		}
		for (String key : new String[] { "smallLeds", "contrast" }) {
			// Boolean.getBoolean is true only when the property equals "true", ignoring case, so
			// -DsmallLeds=yes saves false.
			if (System.getProperty(key) != null)
				editor.putBoolean(key, Boolean.getBoolean(key));
		}
		editor.commit();

		Host host = new Host(Robolectric.setupService(LivePaperService.class)
				.onCreateEngine(), WIDTH, HEIGHT);
		// Enough frames to bring the text from the right edge to the left one with large LEDs
		int columns = WIDTH / (int) RuntimeEnvironment.getApplication()
				.getResources().getDimension(R.dimen.dotSizeLarge) + 1;
		Bitmap frame = host.awaitFrames(columns
				/ Integer.parseInt(System.getProperty("numDots", "1")) + 1);
		// frame is already a copy, so destroying the surface first stops further posts without
		// changing what gets written.
		host.destroySurface();
		write(frame, "target/wallpaper.png");

		View settings = Robolectric.setupActivity(LivePaperSettings.class)
				.getWindow().getDecorView();
		// The size comes from the decor view laid out under the Config qualifiers, and
		// createBitmap rejects a zero width or height.
		Bitmap shot = Bitmap.createBitmap(settings.getWidth(),
				settings.getHeight(), Bitmap.Config.ARGB_8888);
		settings.draw(new Canvas(shot));
		write(shot, "target/settings.png");
	}

	static void write(Bitmap bitmap, String path) throws Exception {
		try (FileOutputStream out = new FileOutputStream(path)) {
			// PNG is lossless, so the quality argument has no effect. The relative path resolves
			// against the working directory, so target must exist.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Wrote " + path);
	}

	/**
	 * What the system does for a wallpaper engine: a surface whose canvas draws on a bitmap, handed
	 * to the engine's holder with the callbacks the engine registered. Counts the frames posted.
	 */
	static class Host extends Surface {

		final BaseSurfaceHolder holder;
		final Bitmap screen;
		/**
		 * Written on the engine's drawing thread and read in awaitFrames, always under this Host's
		 * lock. It is null until the first post.
		 */
		Bitmap lastFrame;
		int frames;

		Host(WallpaperService.Engine engine, int width, int height)
				throws Exception {
			screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			// Setting mSurface makes the holder's lockCanvas and unlockCanvasAndPost calls reach
			// this Host.
			holder = (BaseSurfaceHolder) engine.getSurfaceHolder();
			holder.setSurfaceFrameSize(width, height);
			holder.mSurface = this;
			// No window exists here to set this flag, so reflection sets it on the engine before
			// any callback fires.
			Field drawingAllowed = WallpaperService.Engine.class
					.getDeclaredField("mDrawingAllowed");
			drawingAllowed.setAccessible(true);
			drawingAllowed.setBoolean(engine, true);
			// surfaceCreated runs before surfaceChanged for each callback, so the engine knows the
			// size before it draws.
			for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
				callback.surfaceCreated(holder);
				callback.surfaceChanged(holder, PixelFormat.RGBA_8888, width,
						height);
			}
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			// Every lock draws onto the same screen bitmap and ignores dirty, so anything the
			// engine does not repaint carries over from the previous frame.
			return new Canvas(screen);
		}

		@Override
		public synchronized void unlockCanvasAndPost(Canvas canvas) {
			// The copy keeps a frame given to a test fixed while the engine goes on drawing, and
			// notifyAll wakes awaitFrames.
			lastFrame = screen.copy(Bitmap.Config.ARGB_8888, false);
			frames++;
			notifyAll();
		}

		/** Waits for count more frames and gives the last one */
		synchronized Bitmap awaitFrames(int count) throws InterruptedException {
			// Frames posted before the call do not count: with frames at 5 and count 20, it
			// returns once frames reaches 25.
			int until = frames + count;
			long deadline = System.currentTimeMillis() + 120000;
			while (frames < until) {
				if (System.currentTimeMillis() > deadline)
					throw new AssertionError("The wallpaper stopped drawing");
				// wait releases the lock so posts can proceed, and the one-second wakeup rechecks
				// the two-minute deadline even if no frame arrives.
				wait(1000);
			}
			return lastFrame;
		}

		void destroySurface() {
			for (SurfaceHolder.Callback callback : holder.getCallbacks())
				callback.surfaceDestroyed(holder);
		}
	}
}
