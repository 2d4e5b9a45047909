package fenrelia.locker.notification;

import android.content.Context;
import android.widget.LinearLayout;

import fenrelia.locker.R;

/**
 * One item of the notification list, inflated from the item layout.
 */
public class NotificationView extends LinearLayout
{
    public NotificationView(Context pContext)
    {
        super(pContext);
        inflate(pContext, R.layout.notification_item, this);
    }
}
