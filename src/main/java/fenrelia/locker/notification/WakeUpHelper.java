package fenrelia.locker.notification;

import android.content.Context;
import android.os.PowerManager;

/**
 * Turns the screen on when a notification arrives and keeps it on until cleared.
 */
public class WakeUpHelper
{
    private final PowerManager.WakeLock mWakeLock;

    public WakeUpHelper(Context pContext)
    {
        PowerManager pm = (PowerManager) pContext.getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP, "futura:wakeup");
        mWakeLock.setReferenceCounted(false);
    }

    public void wakeUp()
    {
        mWakeLock.acquire();
    }

    public void clear()
    {
        mWakeLock.release();
    }
}
