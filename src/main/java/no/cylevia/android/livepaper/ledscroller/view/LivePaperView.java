package no.cylevia.android.livepaper.ledscroller.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceHolder;

import no.cylevia.android.livepaper.ledscroller.LivePaperSurfaceView;
import no.cylevia.android.livepaper.ledscroller.model.LivePaperModel;

public class LivePaperView extends LivePaperSurfaceView {

	Context context;
	Paint paint;
	
	public LivePaperView(Context context, SurfaceHolder holder, LivePaperModel model) {
		super(context, holder, model);	
		
		this.context = context;	
	}

    @Override
    protected void doDraw(Canvas canvas) {

        // If the Model hasn't been initialized, pass along the relevant info.
        if (!getModel().isInitialized()){
        	//Model needs to be initialized with width and height of the surface
        	getModel().initialize(getRect().width(),getRect().height());
        	paint = new Paint();
        	paint.setColor(Color.WHITE);
            // The initializing call draws nothing; drawing starts on the next call, once the model
            // knows the surface size.
            return;
        }
        
        // -- otherwise, DRAW! --

        // update the model
        getModel().update();

        // first paint the canvas black
        canvas.drawColor(Color.BLACK);
        // The model supplies the horizontal offset, so the scaled bitmap scrolls over the black
        // fill.
        canvas.drawBitmap(getModel().getScaledBitmap(), getModel().getBitmapStartPosition(), 0,null);
        // The overlay goes last so it stays on top of the scrolling bitmap.
        canvas.drawBitmap(getModel().getOverlay(),0,0,null);
    }

}
