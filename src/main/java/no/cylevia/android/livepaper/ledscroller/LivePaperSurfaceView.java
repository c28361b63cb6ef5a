package no.cylevia.android.livepaper.ledscroller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import no.cylevia.android.livepaper.ledscroller.model.LivePaperModel;

/**
 * Common SurfaceView implementation for Live Wallpaper and preview. Takes care
 * of all the Android-related display handling, preview code does not need to
 * care about this.
 * 
 */

public abstract class LivePaperSurfaceView extends SurfaceView implements SurfaceHolder.Callback 
{
	

	AndroidThread thread;
	LivePaperModel model;
	SurfaceHolder holder;
	Canvas canvas;
	long start;
	long end;
	long frameTime;
	long sleepTime;
	
	public LivePaperSurfaceView(Context context,
			SurfaceHolder surfaceHolder, LivePaperModel model)
	{
		super(context);
		this.model = model;
		this.holder = surfaceHolder;
		holder.addCallback(this);
		
		//Controls the app update method
		thread = new AndroidThread();
		
	}
	


	public LivePaperModel getModel() 
	{
		return model;
	}
	
	/**
	 * doDraw() calls the doDraw method in the real view
	 */
	public void doDraw() {
		try {
			// Drawing is serialized on the holder.
			synchronized (holder) {
				canvas = holder.lockCanvas();
				doDraw(canvas);
			}
		} 
		catch (Exception e) 
		{
			//Just handle any exceptions that arise
			System.out.print(e.toString());
		} 
		finally 
		{
			// lockCanvas returns null when the surface is unavailable; only a locked canvas is
			// posted.
			if (canvas != null)
				holder.unlockCanvasAndPost(canvas);
		}
		
		//Sleep between each frame
		sleepTime = model.getWait();
		
		try {
			// Negative waits are clamped to 0 because Thread.sleep rejects negative values.
			Thread.sleep(sleepTime < 0 ? 0: sleepTime);
		} catch (InterruptedException e) {
			// Just ignore any InterruptedExceptions
		}
	}
	
	
	
	/**
	 * doDraw is implemented by the real view class
	 * @param canvas that was set up in the doDraw() method
	 */
	protected abstract void doDraw(Canvas canvas);

	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		// A Thread can be started only once, so each created surface gets a new one.
		thread = new AndroidThread();
		thread.start();

	}

	public void surfaceChanged(SurfaceHolder surfaceHolder, int format,
			int width, int height) {

		
		// The surface size may have changed, so the model must be rebuilt for the new dimensions.
		model.reInitialize();
	}

	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		// Blocks until the draw loop ends, so nothing draws on the destroyed surface.
		thread.requestExitAndWait();
		thread = null;
	}

	
	/**
	 * Thread running the draw loop
	 *
	 */
	class AndroidThread extends Thread 
	{
		/**
		 * Checked once per frame, so stopping waits for the current draw and its sleep.
		 */
		private volatile boolean running = true;
		
		/**
		 * main thread, calls doDraw()
		 */
		public void run() 
		{
			while (running) 
			{
				doDraw();
			}
		}

		public void requestExitAndWait() {
			running = false;
			try {
				join();
			} catch (InterruptedException e) {
			}
		}
	}



	public Rect getRect() 
	{
		return holder.getSurfaceFrame();
	}
}
