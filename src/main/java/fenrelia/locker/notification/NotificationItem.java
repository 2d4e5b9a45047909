package fenrelia.locker.notification;

import android.app.Notification;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.service.notification.StatusBarNotification;

/**
 * A notification posted by an app, as the lock screen shows it.
 */
public class NotificationItem
{
    final StatusBarNotification mNotification;
    private final Context mContext;
    private ApplicationInfo mAppInfo;

    public NotificationItem(Context pContext, StatusBarNotification pNotification)
    {
        mContext = pContext;
        mNotification = pNotification;
        try {
            mAppInfo = pContext.getPackageManager().getApplicationInfo(pNotification.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app is gone: its package name and the notification's icon stand in.
        }
    }

    public String getAppLabel()
    {
        return mAppInfo == null ? mNotification.getPackageName()
                : mContext.getPackageManager().getApplicationLabel(mAppInfo).toString();
    }

    public CharSequence getMessage()
    {
        return mNotification.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    /**
     * @param pSmallIcon true for the notification's small icon, false for the app's icon
     */
    public Drawable getDrawable(boolean pSmallIcon)
    {
        if (pSmallIcon || mAppInfo == null)
            return mNotification.getNotification().getSmallIcon().loadDrawable(mContext);
        return mContext.getPackageManager().getApplicationIcon(mAppInfo);
    }
}
