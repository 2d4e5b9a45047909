package fenrelia.locker.notification;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

/**
 * Hands the phone's notifications to the notification list on screen.
 */
public class NotificationService extends NotificationListenerService
{
    private static NotificationService sService;
    static NotificationList sList;

    /**
     * Called by the list when it comes on screen (null when it leaves): it gets the notifications
     * present now.
     */
    static void show(NotificationList pList)
    {
        sList = pList;
        if (pList != null && sService != null)
            for (StatusBarNotification notification : sService.getActiveNotifications())
                pList.add(new NotificationItem(sService, notification), false);
    }

    @Override
    public void onListenerConnected()
    {
        sService = this;
        show(sList);
    }

    @Override
    public void onListenerDisconnected()
    {
        sService = null;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification pNotification)
    {
        if (sList != null)
            sList.add(new NotificationItem(this, pNotification), true);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification pNotification)
    {
        if (sList != null)
            sList.remove(pNotification.getKey());
    }
}
