package fenrelia.locker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The lock screen activity that a theme extends. It inflates the theme's layout and passes the
 * minute tick and battery changes on to the theme.
 */
public abstract class LockScreen extends Activity
{
    public Typeface notificationFont;
    protected boolean testNotification;
    protected View mainView;
    protected Handler mHandler;
    protected WallpaperHelper mWallpaperHelper;
    protected SimpleDisplayMetrics mSimpleDisplayMetrics;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context pContext, Intent pIntent)
        {
            if (Intent.ACTION_TIME_TICK.equals(pIntent.getAction()))
                onTimeTick();
            else
                setBattery(batteryLevel(pIntent), pIntent.getIntExtra(BatteryManager.EXTRA_STATUS, 0)
                        == BatteryManager.BATTERY_STATUS_CHARGING);
        }
    };

    @Override
    protected void onCreate(Bundle pSavedInstanceState)
    {
        super.onCreate(pSavedInstanceState);
        createLockscreen();
        // Registered once the theme has found its views, since the sticky battery intent may be
        // delivered at once.
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(mReceiver, filter);
    }

    protected void createLockscreen()
    {
        mainView = getLayoutInflater().inflate(R.layout.lockscreen, null);
        setContentView(mainView);
        mHandler = new Handler(Looper.getMainLooper());
        mSimpleDisplayMetrics = new SimpleDisplayMetrics(this);
        if (mWallpaperHelper != null)
            mWallpaperHelper.showWallpaper();
    }

    @Override
    protected void onDestroy()
    {
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    private static int batteryLevel(Intent pIntent)
    {
        return pIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
                / pIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
    }

    /**
     * @return the battery level in percent, 0 while the system has not told it yet
     */
    public int getBatteryLevel()
    {
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery == null ? 0 : batteryLevel(battery);
    }

    /**
     * @return the time by the phone's 12/24-hour setting and the AM/PM marker, empty in 24-hour
     */
    public String[] getClock()
    {
        boolean is24 = DateFormat.is24HourFormat(this);
        Date now = new Date(System.currentTimeMillis());
        return new String[] {
                new SimpleDateFormat(is24 ? "HH:mm" : "h:mm", Locale.getDefault()).format(now),
                is24 ? "" : new SimpleDateFormat("a", Locale.getDefault()).format(now) };
    }

    public void unlock()
    {
        finish();
    }

    public View getDecorView()
    {
        return getWindow().getDecorView();
    }

    public abstract String getDate();

    public abstract void setBattery(int level, boolean isCharging);

    public abstract void onTimeTick();

    public abstract void setFitSystemWindow();
}
