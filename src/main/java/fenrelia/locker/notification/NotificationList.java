package fenrelia.locker.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import fenrelia.locker.LockScreen;

/**
 * The list of notifications on the lock screen, one item view each, made by the theme.
 */
public abstract class NotificationList extends LinearLayout
{
    public static boolean wakeUpEnabled = true;
    public WakeUpHelper mWakeUpHelper;

    public NotificationList(Context pContext)
    {
        this(pContext, null);
    }

    public NotificationList(Context pContext, AttributeSet pAttrs)
    {
        this(pContext, pAttrs, 0);
    }

    public NotificationList(Context pContext, AttributeSet pAttrs, int pDefStyle)
    {
        super(pContext, pAttrs, pDefStyle);
        setOrientation(VERTICAL);
        mWakeUpHelper = new WakeUpHelper(pContext);
    }

    public abstract View createItemView(NotificationItem notificationItem);

    /**
     * A tap on an item opens what its notification opens and unlocks.
     */
    protected View.OnTouchListener otl = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View pView, MotionEvent pEvent)
        {
            if (pEvent.getAction() == MotionEvent.ACTION_UP)
            {
                PendingIntent intent = ((NotificationItem) pView.getTag()).mNotification.getNotification().contentIntent;
                try {
                    if (intent != null)
                        intent.send();
                } catch (PendingIntent.CanceledException e) {
                    // The app took it back: unlocking is all that is left.
                }
                ((LockScreen) getContext()).unlock();
            }
            return true;
        }
    };

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        NotificationService.show(this);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // A newer list may have come on screen already: only this one's place is cleared.
        if (NotificationService.sList == this)
            NotificationService.show(null);
        super.onDetachedFromWindow();
    }

    /**
     * Adds the item, in place of an older one under its key.
     */
    void add(NotificationItem pItem, boolean pArrived)
    {
        remove(pItem.mNotification.getKey());
        addView(createItemView(pItem));
        if (pArrived && wakeUpEnabled)
            mWakeUpHelper.wakeUp();
    }

    void remove(String pKey)
    {
        for (int i = getChildCount() - 1; i >= 0; i--)
            if (((NotificationItem) getChildAt(i).getTag()).mNotification.getKey().equals(pKey))
                removeView(getChildAt(i));
    }
}
