/*
 * Draws a time string and an uppercased date string centred across the view, each twice: first in
 * light cyan and light orange through a blur mask filter as a glow, then sharp in full cyan and
 * orange on top. setTime stores new strings and calls invalidate, which leads to onDraw and
 * drawClock. onSizeChanged records the width used for horizontal centring, while the vertical
 * positions come from the canvas height and dimension resources. init requests a software layer
 * because BlurMaskFilter has no effect on a hardware-accelerated canvas.
 */
package fenrelia.futura;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import fenrelia.library.tool;
import fenrelia.logger.Log;

import java.util.Locale;

/**
 * Widget to show time and date.
 */
public class FuturaClock extends View
{
    private static final String TAG = "FuturaClock";
    
    private Paint clockPaint;
    
    Path path = new Path();
    RectF rect = new RectF();
    int y;
    int width = 0;
	
	/**
	 * The four colours are read once from resources when the field initialisers run, which is
	 * after super() and before each constructor calls init().
	 */
	final int CYAN = getResources().getColor(R.color.cyan);
	final int LIGHTCYAN = getResources().getColor(R.color.cyan_light);	
	final int ORANGE = getResources().getColor(R.color.orange);
	final int LIGHTORANGE = getResources().getColor(R.color.orange_light);
	
	ValueAnimator signalValueAnimator;
    
    private String time = "00:00";
    private String ampm;
    private String date = "LUN 1 JAN 2024";
    
    /**
     * Set only in onSizeChanged; until the first size change mWidth is 0, so the centre-aligned
     * text would be drawn around x = 0.
     */
    int mHeight = 0;
    int mWidth = 0;
    
    private BlurMaskFilter mBlur;

    public FuturaClock(Context context)
    {
        super(context);
        init();
    }

    public FuturaClock(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public FuturaClock(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void init()
    {
        initPaints();
        // Software rendering is needed for the blur to show; the version check guards
        // setLayerType, which only exists from Honeycomb on.
        if (tool.atLeast(Build.VERSION_CODES.HONEYCOMB)){
        	setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
     
    }
    
    /**
     * Initialize paints and blur filter
     */
    public void initPaints()
    {
        /* Load fonts */
        Typeface lightTypeface = null;
        // In the layout editor preview the asset font is not loaded, so the paint keeps its
        // default typeface.
        if (!isInEditMode())
            lightTypeface = Typeface.createFromAsset(getContext().getAssets(), "light.ttf");
        
        clockPaint = new Paint();
        clockPaint.setAntiAlias(true);
        clockPaint.setTextAlign(Paint.Align.CENTER);
                
        if (!isInEditMode())
            clockPaint.setTypeface(lightTypeface); 
        // The filter is kept in mBlur so drawClock can put it back on the shared paint after
        // clearing it for the sharp pass.
        mBlur = new BlurMaskFilter(tool.dpToPx(4f), BlurMaskFilter.Blur.NORMAL);
        clockPaint.setMaskFilter(mBlur);
     
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inScaled = false;
    
    }
    
    
    @Override
    protected void onSizeChanged(int pW, int pH, int pOldw, int pOldh)
    {
    	mHeight = pH;
    	mWidth = pW;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
    	
    	long starttime = System.currentTimeMillis();

    	
		drawClock(canvas);
    	
    	
    	Log.v(TAG, "OnDraw time "+(System.currentTimeMillis() - starttime));
    }
    
    void drawClock(Canvas canvas)
    {
    	// The baseline sits a quarter of the big text size below the vertical centre, e.g. height
    	// 800 and size 120 give 400 + 30 = 430. The date baseline then adds the small text size
    	// and the offset, e.g. 430 + 40 + 10 = 480.
    	int clockY = (int) (canvas.getHeight()/2+
    			getResources().getDimension(R.dimen.clockbigtext_size)/4f);
        int dateY = (int) (clockY+
        		getResources().getDimension(R.dimen.clocksmalltext_size)+
        		getResources().getDimension(R.dimen.data_offset));
    	
        // Uppercasing again on each draw gives the same result, so redrawing without a new setTime
        // leaves the date unchanged.
        date = date.toUpperCase(Locale.getDefault());
    	
    	// The filter must be set again on every draw, because the sharp pass below removes it;
    	// without this, only the first frame would glow.
    	clockPaint.setMaskFilter(mBlur); 
    	// Time and date are first painted light with a blur filter
		clockPaint.setColor(LIGHTCYAN);
    	clockPaint.setTextSize(getResources().getDimension(
    			R.dimen.clockbigtext_size));
    	clockPaint.setTextScaleX(1f);
    	canvas.drawText(time, mWidth/2, clockY, clockPaint);    	
        
    	clockPaint.setColor(LIGHTORANGE);
    	clockPaint.setTextSize(getResources().getDimension(
    			R.dimen.clocksmalltext_size));
    	// One paint is shared by all four texts, so the size and horizontal scale are set before
    	// each drawText; the date is stretched 10% wider.
    	clockPaint.setTextScaleX(1.1f);
        canvas.drawText(date, mWidth/2, dateY, clockPaint);

    	// The second pass uses the same coordinates with no filter, so crisp text lands exactly
    	// over its own blurred halo.
    	clockPaint.setMaskFilter(null);
    	
    	
    	clockPaint.setColor(CYAN);
		
    	clockPaint.setTextScaleX(1f);
    	clockPaint.setTextSize(getResources().getDimension(R.dimen.clockbigtext_size));
    	canvas.drawText(time, mWidth/2, clockY, clockPaint);    	
        
    	clockPaint.setColor(ORANGE);
    	clockPaint.setTextSize(getResources().getDimension(R.dimen.clocksmalltext_size));
    	clockPaint.setTextScaleX(1.1f);
        canvas.drawText(date, mWidth/2, dateY, clockPaint);
        
    }
    
    /**
     * Pass new information to the view.
     * 
     * @param pTime time as hours and minutes, for example 00:00
     * @param pAmpm AM/PM marker
     * @param pDate date
     */
    public void setTime(String pTime, String pAmpm, String pDate)
    {
        time = pTime;
        ampm = pAmpm;
        // pDate must not be null, because drawClock uppercases it on every draw.
        date = pDate;
        // invalidate only schedules a redraw; the new strings are painted on the next onDraw.
        invalidate();
    }
}
