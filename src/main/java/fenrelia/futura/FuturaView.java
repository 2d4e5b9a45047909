/*
 * Draws the lock screen's status: battery text and bar on the left in orange, signal text and bar
 * on the right in cyan, and two ringed words marking where the switcher must be slid. setBattery
 * stores its values and redraws, while setSignalAnimated stores the target and animates
 * shownSignal towards it, redrawing each frame. The marks are placed with UnlockerView's restY and
 * radius, so they sit on the switcher's track.
 */
package fenrelia.futura;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import fenrelia.library.tool;

/**
 * Shows battery and signal, and the unlock and camera marks at the two ends of the slide.
 */
public class FuturaView extends View
{
    final int CYAN = getResources().getColor(R.color.cyan);
    final int ORANGE = getResources().getColor(R.color.orange);

    /**
     * One Paint serves every draw call, so each step sets style, colour and alignment before
     * drawing; drawMark leaves it in FILL and CENTER.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    int battery;
    boolean charging;
    /** The strength held, and the one shown while the animation runs towards it. */
    int signal;
    int shownSignal;
    boolean wifi;
    ValueAnimator signalValueAnimator;

    public FuturaView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        paint.setTextSize(tool.dpToPx(14f));
        if (!isInEditMode())
            paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "light.ttf"));
    }

    public void setBattery(int level, boolean isCharging)
    {
        battery = level;
        charging = isCharging;
        invalidate();
    }

    /**
     * @param strength 0-100
     */
    public void setSignalAnimated(int strength, boolean isWifi)
    {
        wifi = isWifi;
        if (signalValueAnimator != null)
            signalValueAnimator.cancel();
        // Starting from shownSignal rather than signal keeps a cancelled animation from jumping:
        // going 20 to 80 and cut off at 50, a new target of 30 runs 50 to 30.
        signalValueAnimator = ValueAnimator.ofInt(shownSignal, strength);
        // Set before the animation runs, so getSignal reports the target at once.
        signal = strength;
        signalValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                shownSignal = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        signalValueAnimator.start();
    }

    public int getSignal()
    {
        return signal;
    }

    /** Offsets from the switcher's rest position: down to unlock, up to the camera. */
    public float getUnlockLimit()
    {
        return getHeight() * 0.17f;
    }

    public float getCameraLimit()
    {
        return -getHeight() * 0.17f;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Each bar may fill half the width less two margins; at width 1080 and margin 48 a bar is
        // 444 px, and 57% draws about 253 px.
        float margin = tool.dpToPx(16f), barWidth = getWidth() / 2f - 2 * margin;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ORANGE);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText((charging ? "CHARGING " : "BATTERY ") + battery + "%", margin, 2 * margin, paint);
        canvas.drawRect(margin, 2.5f * margin, margin + barWidth * battery / 100f, 3 * margin, paint);

        paint.setColor(CYAN);
        paint.setTextAlign(Paint.Align.RIGHT);
        float right = getWidth() - margin;
        canvas.drawText((wifi ? "WIFI " : "CELL ") + shownSignal + "%", right, 2 * margin, paint);
        canvas.drawRect(right - barWidth * shownSignal / 100f, 2.5f * margin, right, 3 * margin, paint);

        drawMark(canvas, getUnlockLimit(), "UNLOCK", CYAN);
        drawMark(canvas, getCameraLimit(), "CAMERA", ORANGE);
    }

    private void drawMark(Canvas canvas, float offset, String word, int color)
    {
        // With rest at 0.75 of the height and limits of ±0.17, the unlock mark is centred at 0.92
        // and the camera mark at 0.58 of the height.
        float x = getWidth() / 2f, y = UnlockerView.restY(this) + offset;
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(x, y, UnlockerView.radius(), paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(word, x, y + paint.getTextSize() / 3f, paint);
    }
}
