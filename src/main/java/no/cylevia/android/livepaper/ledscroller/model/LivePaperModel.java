package no.cylevia.android.livepaper.ledscroller.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.format.DateFormat;

import no.cylevia.android.livepaper.ledscroller.R;

/**
 * Model handling the state of the wallpaper, including rendering of the text and the LED overlay.
 * The temporary dot bitmap is recycled as soon as it is no longer used to
 * reduce the likelihood for running out of memory.
 * 
 */
public class LivePaperModel 
{
	Bitmap scaledBitmap;
	Bitmap bitmapToScale;
	Canvas scaledBitmapCanvas;
	Canvas toScaleCanvas;
	Bitmap overlay;
	
	//Color definitions
	Paint highlightColor = new Paint();
	Paint darkColor = new Paint();
	Paint notSoLightColor = new Paint();
	Paint notSoDarkColor = new Paint();
	Paint holeColor = new Paint();
	Paint opaqueColor = new Paint();
	
	
	//Current status variables
	int bitmapStartPosition;
	/**
	 * Leftmost text position before the scroll restarts, set in initialize to minus (text width +
	 * numHorizontalLeds).
	 */
	int minStep = 0;
	
	//User set variables
	String ledText = "";
	String displayText = "";
	
	int color = Color.GREEN;

	Paint text;
	int numDotsPerMove = 0;
	private Typeface typeface = Typeface.MONOSPACE;
	private int dotSize;
	int numHorizontalLeds;
	int numVerticalLeds;
	private Boolean contrast;
	private int height;
	private int width;
	private int wait = 0;
	private int textStep = 0;
	
	Paint.FontMetricsInt metrics;
	private Context context;
	
	public LivePaperModel (Context context)
	{
		this.context = context;
	}
	
	
	private boolean initialized = false;

	/**
	 * Initialize the state of the model based on the parameters of the model. Creates new bitmaps and canvases
	 * for the given screen size
	 */
	public void initialize (int width, int height)
	{
		this.width = width;
		this.height = height;
		
		//Handle the size of the matrix
		numHorizontalLeds = (width/dotSize);
		numVerticalLeds = (height/dotSize);
		
		//Add a margin of error for small screens
		numHorizontalLeds++;
		numVerticalLeds++;
		
		//Set up text
		setupText();
		
		//Set up the text step from which to draw text to be the end of the visible area if we write from right to left, set it to 0 if we write
		//From left to right
		if(numDotsPerMove > 0)
		{
			// A positive step moves text leftwards, so it starts just beyond the right edge.
			textStep = numHorizontalLeds;
		}
		else
		{
			textStep = 0;
		}
		
		//A bitmap the size of the display
		scaledBitmap = Bitmap.createBitmap(numHorizontalLeds*dotSize, numVerticalLeds*dotSize, Bitmap.Config.RGB_565);
		//Scaled text field for the display
		bitmapToScale = Bitmap.createBitmap(numHorizontalLeds, numVerticalLeds, Bitmap.Config.RGB_565);
		
		//The canvas to write to
		toScaleCanvas = new Canvas(bitmapToScale);
		toScaleCanvas.drawColor(Color.BLACK);
		
		//Draw text to canvas
		toScaleCanvas.drawText(displayText, textStep, (numVerticalLeds - metrics.bottom), text);
		
		//Canvas for the scaled bitmap
		scaledBitmapCanvas = new Canvas(scaledBitmap);
		// bitmapToScale has one pixel per LED. Stretching it onto scaledBitmap makes each pixel a
		// dotSize square, e.g. 41 by 12 becomes 492 pixels wide.
		scaledBitmapCanvas.drawColor(Color.BLACK);
		
		
		//bitmapToScale is the bitmap to write on, scaledBitmap is the scaled bitmap, the src and dst rects are the bitmap rectangles
		scaledBitmapCanvas.drawBitmap(bitmapToScale, new Rect(0, 0, bitmapToScale.getWidth(), bitmapToScale.getHeight()), new Rect(0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight()), null);
		
		//Set up minStep
		minStep = (-(int) (text.measureText(displayText)+numHorizontalLeds));
		
		// Must precede createDotBasedOnSize, which draws with these paints. Reads color and
		// contrast, so both must be set already.
		setupOverlayColors();
		
		
		//Overlay element generated from scratch to give the illusion of a display
		Bitmap dot = createDotBasedOnSize(dotSize);
		
		//Overlay with light outline, empty middle and dark outline (to give the 3D element feel)
		overlay = createOverlayImage(dotSize, dot);

		

		initialized = true;
		
	}

	
	/**
	 * Update function 
	 */
	public void update ()
	{
		
		//Restart the text just past the end of the visible area once it has scrolled out of the textbox
		if(textStep <= minStep)
		{
			// Restart happens only after the whole text has left the left edge. Example: text 60
			// wide, 41 LEDs gives minStep -101.
			textStep = numHorizontalLeds; //Start at just past visible area
		}
		else if(numDotsPerMove < 0 && textStep >= numHorizontalLeds)
		{
			// Left to right: once the text has left the right edge, restart it just before the left
			// edge, minStep plus numHorizontalLeds being minus the text width.
			textStep = minStep + numHorizontalLeds;
		}
			
		// Moves numDotsPerMove LED columns per frame; 0 leaves the text still.
		textStep -= numDotsPerMove;
		
		//Update the toScaleCanvas, this is what we need to scale
		toScaleCanvas.drawColor(Color.BLACK);
		// Baseline sits metrics.bottom above the last row, so descenders stay inside the grid.
		toScaleCanvas.drawText(displayText, textStep, (numVerticalLeds - metrics.bottom), text);
		
		
		//bitmapToScale is the bitmap to write on, scaledBitmap is the scaled bitmap, the src and dst rects are the bitmap rectangles
		scaledBitmapCanvas.drawBitmap(bitmapToScale, new Rect(0, 0, bitmapToScale.getWidth(), bitmapToScale.getHeight()), new Rect(0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight()), null);
		
	
	}


	public boolean isInitialized() {
		return initialized;
	}

	
	/**
	 * Set up the text drawing object
	 */
	private void setupText ()
	{
		
		float textSize = 1.0f;
		
		//Set up text drawing object
		text = new Paint();
		text.setAntiAlias(false);
		text.setFilterBitmap(false);
		text.setDither(true);
		
		text.setColor(color);
		
		text.setAlpha(255);
		text.setTypeface(typeface);
		text.setTextAlign(Align.LEFT);
		
		//Make sure the text is bold
		text.setFakeBoldText(true);
		
		text.setTextSize(textSize);
		metrics = text.getFontMetricsInt();
		
		// top is negative, so this is the full glyph height. It grows until it reaches four fifths
		// of the rows, in integer math: 41 rows gives 32.
		while ((-metrics.top+metrics.bottom) < (numVerticalLeds/5)*4)
		{
			
			text.setTextSize(textSize++);
			metrics = text.getFontMetricsInt(); 
		}
	}

	/**
	 * Set the new independent string
	 * @param ledText
	 */
	public void setLedText(String ledText) 
	{
		this.ledText = ledText;
		parseText(this.ledText);
	}

	
	/**
	 * Parse the dependent string
	 * Allowed variables: %d for date, %t for time
	 */
	private void parseText(String input) 
	{
		
		displayText = input;
		
		// Date and time are captured when the text is set, so they refresh only when the text is
		// set again.
		displayText = displayText.replaceAll("%d", DateFormat.getMediumDateFormat(context).format(System.currentTimeMillis()));
		displayText = displayText.replaceAll("%t", DateFormat.getTimeFormat(context).format(System.currentTimeMillis()));
		
	}

	public void setColor(int color)
	{
		// Used only by setupText and setupOverlayColors, so it applies at the next initialize.
		this.color = color;
	}

	public void setNumDotsPerMove(int numDotsPerMove) {
		this.numDotsPerMove = numDotsPerMove;
	}

	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;

	}

	/**
	 * For the small LED preference
	 * @param smallLeds (true for small LEDs, false for regular)
	 */
	public void setSmallLeds(boolean smallLeds) {
		if(smallLeds == true)
		{
			// getDimension returns pixels as a float; the cast truncates.
			this.dotSize = (int)context.getResources().getDimension(R.dimen.dotSizeSmall);
		}
		else
		{
			this.dotSize = (int)context.getResources().getDimension(R.dimen.dotSizeLarge);
		}
	
	}

	/**
	 * Return the scaled bitmap
	 * @return
	 */
	public Bitmap getScaledBitmap ()
	{
		return scaledBitmap;
	}
	
	/**
	 * Get bitmap start position
	 * @return start position
	 */
	public float getBitmapStartPosition ()
	{
		return bitmapStartPosition;
	}
	
	/**
	 * Create a displayElement from a dot image
	 * @param dot, the scaled dot image created with createDot method
	 * @return
	 */
	private Bitmap createOverlayImage (int dotSize, Bitmap dot)
	{
		// Overlay covers the whole screen, not the LED grid; tiles past the edge are clipped. The
		// dot is recycled after tiling and must not be drawn again.
		Bitmap displayElement = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
		
		Canvas overlayCanvas = new Canvas(displayElement);
		
		//Set the new image in a repeating pattern on the canvas
		for (int i = 0; i < width; i+=dotSize)
		{
			
			for(int j = 0; j < height; j+= dotSize)
			{
				overlayCanvas.drawBitmap(dot, i, j, null);
			}
		}
		
		//Recycle the original image to save memory
		dot.recycle();
		
		return displayElement;

		
	}


	/**
	 * Create a dot of a certain size
	 * @param dotSize size of resulting dot
	 */
	private Bitmap createDotBasedOnSize (int dotSize)
	{
		//Initialize canvas
		Bitmap dot = Bitmap.createBitmap(dotSize, dotSize, Bitmap.Config.ARGB_4444);
		Canvas dotCanvas = new Canvas(dot);
		
		//Draw overlay with light outline, empty middle and dark outline (to give the 3D element feel
		dotCanvas.drawRect(0, 0, dotSize, dotSize, opaqueColor);

		//Large bevel
		dotCanvas.drawCircle((dotSize)/2, (dotSize)/2, ((dotSize)/2)-1, holeColor);
		
		// Each ring is first cleared by holeColor, then tinted. Radii shrink by one, e.g. dotSize
		// 12 gives centre 6 and radii 5, 4, 3.
		dotCanvas.drawCircle((dotSize)/2, (dotSize)/2, ((dotSize)/2)-1, darkColor);
		
		
		//Very large bevel
		dotCanvas.drawCircle((dotSize)/2, (dotSize)/2, ((dotSize)/2)-2, holeColor);
		dotCanvas.drawCircle((dotSize)/2, (dotSize)/2, ((dotSize)/2)-2, notSoDarkColor);

		
		//Scaled due to size constraints 
		if (dotSize == (int)context.getResources().getDimension(R.dimen.dotSizeLarge))
		{
		
			// Only the large size gets the four highlight points. The small dot gets one point
			// near the centre.
			dotCanvas.drawCircle((dotSize)/2, (dotSize)/2, ((dotSize)/2)-3, holeColor);
			dotCanvas.drawCircle((dotSize)/2, (dotSize)/2, ((dotSize)/2)-3, notSoLightColor);


			dotCanvas.drawPoint((dotSize)/2+1, (dotSize)/2-3, highlightColor);
			//LL
			dotCanvas.drawPoint((dotSize)/2, (dotSize)/2+2, highlightColor);
			//LR
			dotCanvas.drawPoint((dotSize)/2-2, (dotSize)/2+2, highlightColor);
			//Shiny spot
			dotCanvas.drawPoint((dotSize)/2-3, (dotSize)/2+1, highlightColor);	
		}
		else
		{
			dotCanvas.drawCircle((dotSize)/2, (dotSize)/2, ((dotSize)/2)-3, holeColor);
			dotCanvas.drawCircle((dotSize)/2, (dotSize)/2, ((dotSize)/2)-3, notSoLightColor);


			dotCanvas.drawPoint((dotSize)/2+1, (dotSize)/2-1, highlightColor);
				
		}

		
		return dot;
	}


	/**
	 * Set up colors for the overlay image
	 */
	private void setupOverlayColors() 
	{
		
		//Glow effect
		highlightColor.setColor (Color.WHITE);
		highlightColor.setStyle(Style.FILL);
		highlightColor.setXfermode(new PorterDuffXfermode(Mode.LIGHTEN));
		highlightColor.setAlpha(192);
		
		//Color filter
		notSoLightColor.setColor(color);
		notSoLightColor.setStyle(Style.FILL);
		notSoLightColor.setXfermode(new PorterDuffXfermode(Mode.DST_ATOP));
	
		// Contrast lowers the colour tint's alpha from 96 to 16.
		notSoLightColor.setAlpha(contrast?16:96);

		//Dark area 1
		notSoDarkColor.setColor(Color.BLACK);
		notSoLightColor.setStyle(Style.FILL);
		notSoDarkColor.setXfermode(new PorterDuffXfermode(Mode.DARKEN));
		
		notSoDarkColor.setAlpha(contrast?128:160);
		
		darkColor.setColor(Color.BLACK);
		darkColor.setStyle(Style.FILL);
		darkColor.setXfermode(new PorterDuffXfermode(Mode.DARKEN));
		darkColor.setAlpha(contrast?160:192);
		
		//Circle removal
		holeColor.setColor(Color.WHITE);
		holeColor.setStyle(Style.FILL);
		// XOR of opaque source over opaque destination leaves zero alpha, punching transparent
		// holes in the dot.
		holeColor.setXfermode(new PorterDuffXfermode(Mode.XOR));
		
		//Opaque backdrop
		opaqueColor.setStyle(Style.FILL);
		opaqueColor.setColor(Color.BLACK);
		
		
	}


	public void setContrast(Boolean contrast) 
	{
		this.contrast = contrast;
		
		
	}
	
	/**
	 * Get the overlay graphic
	 * @return
	 */
	public Bitmap getOverlay()
	{
		return overlay;
	}


	public void reInitialize() 
	{
		// Only clears the flag; bitmaps are rebuilt when initialize is next called.
		initialized  = false;
		
	}


	public void setWait(int wait) 
	{
		// Milliseconds the draw loop sleeps after each frame.
		this.wait = wait;
		
	}


	public int getWait()
	{
		return wait;
	}
	
}
