package fenrelia.futura;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import fenrelia.library.tool;

/**
 * The switcher that is slid down to unlock or up to the camera. It lies on FuturaView with the
 * same bounds, so both share one coordinate system.
 */
public class UnlockerView extends View
{
    /** The switcher's offset from its rest position. */
    public int currentY = 0;

    final int LIGHTCYAN = getResources().getColor(R.color.cyan_light);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public UnlockerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(tool.dpToPx(14f));
        if (!isInEditMode())
            paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "light.ttf"));
    }

    /** The vertical centre of the switcher at rest, in a view of these bounds. */
    static float restY(View view)
    {
        return view.getHeight() * 0.75f;
    }

    static float radius()
    {
        return tool.dpToPx(32f);
    }

    public RectF getCenterSwitcherArea()
    {
        float x = getWidth() / 2f, y = restY(this), r = radius();
        return new RectF(x - r, y - r, x + r, y + r);
    }

    public void resetScroll()
    {
        currentY = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        float y = restY(this) + currentY;
        paint.setColor(LIGHTCYAN);
        canvas.drawCircle(getWidth() / 2f, y, radius(), paint);
        paint.setColor(Color.BLACK);
        canvas.drawText("SLIDE", getWidth() / 2f, y + paint.getTextSize() / 3f, paint);
    }
}
