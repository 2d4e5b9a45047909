/*
 * Robolectric tests of the notification path: two labelled packages are installed,
 * NotificationService is created with two active notifications, and its listener connects before
 * the screen opens. When FuturaNotificationList attaches, NotificationService.show hands it those
 * notifications; the tests then call the service's posted and removed callbacks directly and check
 * the list's children, the tap action and the wake lock.
 */
package fenrelia.futura;

import static fenrelia.futura.FuturaLockscreenTest.idle;
import static fenrelia.futura.FuturaLockscreenTest.open;
import static fenrelia.futura.FuturaLockscreenTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fenrelia.locker.notification.NotificationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest
{
    private final Application app = RuntimeEnvironment.getApplication();
    private NotificationService service;
    private FuturaLockscreen screen;
    private FuturaNotificationList list;

    private void install(String packageName, String label)
    {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // getApplicationLabel returns this label, which the items show as their title.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Adds a notification to those the system holds and returns it. */
    private StatusBarNotification notify(String packageName, int id, String text)
    {
        // The id as request code keeps each PendingIntent distinct, and the action open.<text>
        // tells which notification a tap opened.
        PendingIntent open = PendingIntent.getActivity(app, id, new Intent("open." + text), PendingIntent.FLAG_IMMUTABLE);
        String key = shadowOf(service).addActiveNotification(packageName, id,
                new Notification.Builder(app, "c").setContentText(text).setContentIntent(open).build());
        // The service's own StatusBarNotification for the returned key is fetched, since that is
        // what the listener callbacks receive.
        for (StatusBarNotification notification : service.getActiveNotifications())
            if (notification.getKey().equals(key))
                return notification;
        throw new AssertionError(key);
    }

    private String text(int item, int id)
    {
        return ((TextView) list.getChildAt(item).findViewById(id)).getText().toString();
    }

    @Before
    public void openWithTwoNotifications()
    {
        install("org.example.mail", "Mail");
        install("org.example.chat", "Chat");
        service = Robolectric.buildService(NotificationService.class).create().get();
        notify("org.example.mail", 1, "Two new mails");
        notify("org.example.chat", 2, "Hello");
        // This sets the service; the list then pulls the two active notifications when it attaches
        // during open.
        service.onListenerConnected();
        screen = open();
        list = screen.findViewById(R.id.notificationList);
    }

    @Test
    public void notificationsShowAsItemsAndFollowPostsAndRemovals()
    {
        assertEquals(2, list.getChildCount());
        assertEquals("Mail", text(0, R.id.not_title));
        assertEquals("MAIL", text(0, R.id.not_time));
        assertEquals("Two new mails", text(0, R.id.not_message));
        assertEquals("Hello", text(1, R.id.not_message));
        assertSame(screen.notificationFont, ((TextView) list.getChildAt(0).findViewById(R.id.not_message)).getTypeface());
        // The expected icon is the package manager's default activity icon scaled by 1.2.
        int appIcon = app.getPackageManager().getDefaultActivityIcon().getIntrinsicWidth();
        ImageView icon = list.getChildAt(0).findViewById(R.id.not_icon);
        assertEquals((int) (appIcon * 1.2f), ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());

        StatusBarNotification later = notify("org.example.chat", 3, "Again");
        service.onNotificationPosted(later);
        // Posting the same notification twice leaves one item for it, since NotificationList.add
        // first removes any item with that key: 2 + 1 = 3.
        service.onNotificationPosted(later);
        assertEquals(3, list.getChildCount());
        assertEquals("Again", text(2, R.id.not_message));

        // The first active notification is expected to be the mail one, so removing it by key
        // leaves chat's two items, starting with Hello.
        service.onNotificationRemoved(service.getActiveNotifications()[0]);
        assertEquals(2, list.getChildCount());
        assertEquals("Hello", text(0, R.id.not_message));
    }

    @Test
    public void aTapOpensTheNotificationAndUnlocks()
    {
        View item = list.getChildAt(1);
        item.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The item's listener acts only on ACTION_UP: it sends the content intent and then
        // unlocks.
        item.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        assertEquals("open.Hello", shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anArrivingNotificationWakesTheScreenUntilAPress()
    {
        // A posted notification arrives with pArrived true, so with wakeUpEnabled the list
        // acquires its wake lock; the test expects a press on the switcher to release it.
        service.onNotificationPosted(notify("org.example.mail", 4, "Wake"));
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        touch(screen, MotionEvent.ACTION_DOWN, 0, 0);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
