/*
 * Reads the system's navigation_bar_height dimension once, in pixels; getIdentifier returns 0 when
 * the platform defines none, and the height then stays 0.
 */
package fenrelia.locker;

import android.content.Context;
import android.content.res.Resources;

public class SimpleDisplayMetrics
{
    /** Height of the navigation bar in portrait, in pixels. */
    public final int softBarHeightPortrait;

    public SimpleDisplayMetrics(Context pContext)
    {
        Resources res = pContext.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        softBarHeightPortrait = id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
