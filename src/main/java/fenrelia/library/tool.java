package fenrelia.library;

import android.content.res.Resources;
import android.os.Build;

public class tool
{
    /**
     * @return true when the running SDK is at least pSdk
     */
    public static boolean atLeast(int pSdk)
    {
        return Build.VERSION.SDK_INT >= pSdk;
    }

    /**
     * Converts dp to pixels with the screen's density.
     */
    public static float dpToPx(float pDp)
    {
        return pDp * Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * @return pValue held between pMin and pMax
     */
    public static float between(float pMin, float pValue, float pMax)
    {
        return Math.max(pMin, Math.min(pValue, pMax));
    }
}
