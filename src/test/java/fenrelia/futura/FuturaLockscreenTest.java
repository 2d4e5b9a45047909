/*
 * Robolectric tests that open FuturaLockscreen with a sticky battery broadcast at 57% and drive it
 * through broadcasts, shadowed telephony and Wi-Fi state, and touches on FuturaView at the
 * switcher's centre. Broadcasts and posted work wait on the main looper, so each step that sends
 * one idles it before asserting. The assertions read FuturaView and UnlockerView fields directly,
 * and the clock's private fields by reflection.
 */
package fenrelia.futura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FuturaLockscreenTest
{
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Integer.MAX_VALUE is the value the cell signal classes use for an unavailable reading.
     */
    private final int UNKNOWN = Integer.MAX_VALUE;
    private FuturaLockscreen screen;

    static FuturaLockscreen open()
    {
        // setup runs create, start and resume; the idle then delivers what the activity queued,
        // such as broadcasts to the receiver it registered in onCreate.
        FuturaLockscreen screen = Robolectric.buildActivity(FuturaLockscreen.class).setup().get();
        idle();
        return screen;
    }

    static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tick()
    {
        // Tests that change the clock setting, Wi-Fi or service state send a tick before checking,
        // expecting the screen to refresh on it.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
    }

    static void touch(FuturaLockscreen screen, int action, float dx, float dy)
    {
        RectF area = screen.unlockerview.getCenterSwitcherArea();
        // The coordinates are in futuraview's space, which matches unlockerview's because both
        // have the same bounds; dx and dy move the touch off the switcher's centre.
        screen.futuraview.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, area.centerX() + dx, area.centerY() + dy, 0));
    }

    private Intent battery(int level, int status)
    {
        // With a scale of 100, LockScreen's level * 100 / scale gives the level unchanged: 57 *
        // 100 / 100 = 57.
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, status);
    }

    /** Reports a GSM cell and an LTE cell with these RSSI in dBm; returns the signal FuturaView holds. */
    private int cell(int networkType, int gsmRssi, int lteRssi)
    {
        TelephonyManager telephony = screen.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setNetworkType(networkType);
        shadowOf(telephony).setSignalStrength(new SignalStrength(new CellSignalStrengthCdma(),
                new CellSignalStrengthGsm(gsmRssi, 99, 0), new CellSignalStrengthWcdma(), new CellSignalStrengthTdscdma(),
                new CellSignalStrengthLte(lteRssi, -100, -10, 0, 0, 0), new CellSignalStrengthNr()));
        // No tick or idle runs between setting the strength and reading it, so the new value must
        // reach FuturaView during setSignalStrength itself.
        return screen.futuraview.getSignal();
    }

    @Before
    public void openWithTheBatteryAt57()
    {
        // Sent before open so the receiver registered in onCreate gets the sticky battery intent
        // at once.
        app.sendStickyBroadcast(battery(57, BatteryManager.BATTERY_STATUS_DISCHARGING));
        screen = open();
    }

    @Test
    public void startShowsTheLockScreenOnBlackAboveTheNavigationBar()
    {
        assertEquals(Color.BLACK, ((ColorDrawable) screen.findViewById(R.id.background).getBackground()).getColor());
        assertNotNull(screen.findViewById(R.id.clock));
        assertNotNull(screen.findViewById(R.id.notificationList));
        assertTrue(screen.unlockerview.getCenterSwitcherArea().width() > 0);
        Resources res = screen.getResources();
        int navigationBar = res.getDimensionPixelSize(res.getIdentifier("navigation_bar_height", "dimen", "android"));
        assertTrue(navigationBar > 0);
        // The test expects the decor view to be padded at the bottom by the navigation bar height.
        assertEquals(navigationBar, screen.getDecorView().getPaddingBottom());
    }

    @Test
    public void clockShowsTheTimeBy12Or24HoursAndChangesOnEachTick()
    {
        FuturaClock clock = screen.findViewById(R.id.clock);
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        // Clearing the fields first makes the following tick the only thing that can refill them.
        clock.setTime("", "", "");
        tick();
        clock.drawClock(new Canvas());
        assertTrue(ReflectionHelpers.<String>getField(clock, "time").matches("\\d\\d:\\d\\d"));
        assertEquals("", ReflectionHelpers.getField(clock, "ampm"));
        assertEquals(screen.getDate().toUpperCase(), ReflectionHelpers.getField(clock, "date"));

        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "12");
        tick();
        // The 12-hour pattern h:mm gives a one- or two-digit hour, hence the optional 1.
        assertTrue(ReflectionHelpers.<String>getField(clock, "time").matches("1?\\d:\\d\\d"));
        assertFalse(ReflectionHelpers.<String>getField(clock, "ampm").isEmpty());
    }

    @Test
    public void batteryLevelAtStartAndEachChangeReachFuturaView()
    {
        assertEquals(57, screen.futuraview.battery);
        app.sendBroadcast(battery(80, BatteryManager.BATTERY_STATUS_CHARGING));
        idle();
        assertEquals(80, screen.futuraview.battery);
        assertTrue(screen.futuraview.charging);
    }

    @Test
    public void signalComesFromWifiWhenConnectedElseFromTheCell()
    {
        // The GSM network type reads the GSM RSSI; the test expects -83 dBm to show as 48.
        assertEquals(48, cell(TelephonyManager.NETWORK_TYPE_GSM, -83, UNKNOWN));
        assertFalse(screen.futuraview.wifi);

        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setBSSID("02:11:22:33:44:55");
        shadowOf(wifi).setRssi(-60);
        shadowOf(screen.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        tick();
        // calculateSignalLevel(-60, 100) maps the RSSI onto levels 0 to 99.
        assertEquals(WifiManager.calculateSignalLevel(-60, 100), screen.futuraview.getSignal());
        assertTrue(screen.futuraview.wifi);
    }

    @Test
    public void cellularSignalOnGsmAndLteUnknownAndOutOfService()
    {
        // The strength read follows the network type: a known reading on the other technology
        // alone gives 0.
        assertEquals(0, cell(TelephonyManager.NETWORK_TYPE_GSM, UNKNOWN, -83));
        assertEquals(48, cell(TelephonyManager.NETWORK_TYPE_LTE, UNKNOWN, -83));
        assertEquals(0, cell(TelephonyManager.NETWORK_TYPE_LTE, -83, UNKNOWN));

        cell(TelephonyManager.NETWORK_TYPE_LTE, UNKNOWN, -83);
        ServiceState outOfService = new ServiceState();
        outOfService.setState(ServiceState.STATE_OUT_OF_SERVICE);
        // Out of service overrides the valid LTE reading set just before, and the tick brings 0.
        shadowOf(screen.getSystemService(TelephonyManager.class)).setServiceState(outOfService);
        tick();
        assertEquals(0, screen.futuraview.getSignal());
    }

    @Test
    public void slideDownToTheUnlockLimitBlinksThenUnlocksAndStopsListening()
    {
        touch(screen, MotionEvent.ACTION_DOWN, 0, 0);
        touch(screen, MotionEvent.ACTION_MOVE, 0, screen.futuraview.getUnlockLimit() + 50);
        // Moving 50 px past the limit clamps currentY at the limit, truncated to int; finishing
        // waits until the looper has run for a second.
        assertEquals((int) screen.futuraview.getUnlockLimit(), screen.unlockerview.currentY);
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(screen.isFinishing());
        // A reading that otherwise gives 48 leaves the signal at 0, showing the screen no longer
        // listens once it has unlocked.
        assertEquals(0, cell(TelephonyManager.NETWORK_TYPE_GSM, -83, UNKNOWN));
    }

    @Test
    public void slideUpToTheCameraLimitStartsTheCameraAndUnlocks()
    {
        touch(screen, MotionEvent.ACTION_DOWN, 0, 0);
        touch(screen, MotionEvent.ACTION_MOVE, 0, screen.futuraview.getCameraLimit() - 50);
        assertEquals((int) screen.futuraview.getCameraLimit(), screen.unlockerview.currentY);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, camera.getAction());
        // assertEquals on the whole flags word means FLAG_ACTIVITY_NEW_TASK must be the only flag
        // set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, camera.getFlags());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void releaseBeforeALimitResetsAndAPressOutsideStartsNoSlide()
    {
        touch(screen, MotionEvent.ACTION_DOWN, 0, 0);
        touch(screen, MotionEvent.ACTION_MOVE, 0, 20);
        // Within the limits the switcher follows the finger exactly, 20 px here, and ACTION_UP
        // puts it back to 0.
        assertEquals(20, screen.unlockerview.currentY);
        touch(screen, MotionEvent.ACTION_UP, 0, 20);
        assertEquals(0, screen.unlockerview.currentY);

        // One full width from the centre is two radii away, outside the switcher's square, so the
        // press starts no slide.
        float outside = screen.unlockerview.getCenterSwitcherArea().width();
        touch(screen, MotionEvent.ACTION_DOWN, outside, 0);
        touch(screen, MotionEvent.ACTION_MOVE, outside, 20);
        assertEquals(0, screen.unlockerview.currentY);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(screen.isFinishing());
    }
}
