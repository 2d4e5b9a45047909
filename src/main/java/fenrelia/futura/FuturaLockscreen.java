/*
 * Builds the lock screen and keeps its views up to date. FuturaView gets the battery level and
 * signal strength, and FuturaClock gets the time and date. A vertical drag on the unlocker's
 * centre area either unlocks or opens the camera and then unlocks. createLockscreen installs the
 * wallpaper helper before calling the base setup, then finds the views, registers a phone state
 * listener and runs onTimeTick once so the clock is filled straight away. Signal values reach
 * futuraview from both the listener and onTimeTick through getWifiStrength, which also sets the
 * shared isUsingWifi flag. unlock stops the listener before handing over to the base class.
 */
package fenrelia.futura;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.MediaStore;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrengthLte;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import fenrelia.library.tool;
import fenrelia.locker.LockScreen;
import fenrelia.locker.WallpaperHelper;
import fenrelia.locker.notification.NotificationList;
import fenrelia.logger.Log;

import java.util.List;

public class FuturaLockscreen extends LockScreen {
    private static final String TAG = "FuturaLockscreen";
    private WifiManager wifiManager;
    private TelephonyManager telephonyManager;
    private boolean isUsingWifi;
    
    int radioStrength = 0;
    private NotificationList mNotificationList;
    
    FuturaView futuraview;
    private FuturaClock clock;
    UnlockerView unlockerview;
    
    @Override
    protected void createLockscreen()
    {
    	testNotification = false;
    	mWallpaperHelper = new WallpaperHelper(getBaseContext()){
    		/* (non-Javadoc)
    		 * @see fenrelia.locker.WallpaperHelper#getBackgroundView()
    		 */
    		@Override
    		protected View getBackgroundView() {
    			// The background view is looked up on each call, not captured, so the helper still
    			// finds it whenever it asks.
    			return FuturaLockscreen.this.findViewById(R.id.background);
    		}
    	};

        super.createLockscreen();

        // Init code
        notificationFont = Typeface.createFromAsset(getAssets(), "light.ttf");
        
        wifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
       
        // Registered for signal-strength and service-state callbacks; unlock removes it again with
        // LISTEN_NONE.
        telephonyManager.listen(phoneStateListener,PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_SERVICE_STATE);
        
        futuraview = findViewById(R.id.futuraview);
        clock = findViewById(R.id.clock);
        unlockerview = findViewById(R.id.unlockerview);

        // Getting notification list
        mNotificationList = findViewById(R.id.notificationList);

        // Called only after futuraview and clock are found, because onTimeTick uses both.
        onTimeTick();
        

        
        setFitSystemWindow();

        futuraview.setBattery(getBatteryLevel(), false);
        futuraview.setOnTouchListener(otl);
        
        // On finger down the wake-up helper is cleared, and returning false lets the event carry
        // on to other handlers.
        mainView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View pV, MotionEvent pEvent) {
				if (pEvent.getAction() == MotionEvent.ACTION_DOWN)
				{
		            if (NotificationList.wakeUpEnabled == true)
		               		mNotificationList.mWakeUpHelper.clear();
				}
				return false;
			}
		});
        
        findViewById(R.id.background).setBackgroundColor(Color.BLACK);
        
    }
    
    

    
    // Our Cool Phone Listener
    PhoneStateListener phoneStateListener = new PhoneStateListener(){
		@Override
		public void onCallForwardingIndicatorChanged(boolean cfi) {
			
		}

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			
		}

		@Override
		public void onCellLocationChanged(CellLocation location) {
			
		}

		@Override
		public void onDataActivity(int direction) {
			
		}

		@Override
		public void onDataConnectionStateChanged(int state) {
			
		}

		@Override
		public void onMessageWaitingIndicatorChanged(boolean mwi) {
			
		}

		@Override
		public void onServiceStateChanged(ServiceState serviceState) {
			int state = serviceState.getState();
			 switch (state) {
			 // Only the out-of-service state changes the stored strength, setting it to 0; any
			 // other state leaves it as it was.
			 case ServiceState.STATE_OUT_OF_SERVICE:
			 radioStrength = 0;
			 break;
			 }
			
		}

		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			// getWifiStrength is checked first: it sets isUsingWifi and returns the Wi-Fi level,
			// or the stored radioStrength when no access point is connected.
			radioStrength = getWifiStrength();
			if (isUsingWifi == true)
			{
				futuraview.setSignalAnimated(radioStrength, isUsingWifi);
			}
			else
			{				
				if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE)
				{
					// The LTE cell's RSSI in dBm is put on the same 0–31 scale as the GSM branch,
					// 99 when it is unknown.
					List<CellSignalStrengthLte> lte = signalStrength.getCellSignalStrengths(CellSignalStrengthLte.class);
					// Example: an RSSI of -73 dBm gives (-73 + 113) / 2 = 20, and 20 * 100 / 31.0
					// = 64.5, which truncates to 64; an empty list or an unavailable value gives
					// 99, which becomes 0.
					int signal = (lte.isEmpty() || lte.get(0).getRssi() == CellInfo.UNAVAILABLE) ? 99 : (lte.get(0).getRssi() + 113) / 2;
					radioStrength = (int) ((signal!=99) ? (signal*100)/31.0:0);
					Log.d(TAG,"signalStrength LTE: "+radioStrength);
				}
				else
				{
					Log.d(TAG,"signalStrength GSM: "+signalStrength.getGsmSignalStrength());
					// The GSM value is read on a 0–31 scale with 99 for unknown; 31 maps to 100
					// and 99 maps to 0.
					radioStrength  = (int) ((signalStrength.getGsmSignalStrength()!=99) ? (signalStrength.getGsmSignalStrength()*100)/31.0:0);
				}
				futuraview.setSignalAnimated(radioStrength,isUsingWifi);
				
				
			}

			
		}
    };


    /**
     * sliding and startY carry the state of one gesture from the down event to the later move and
     * up events.
     */
    boolean sliding = false;
    float startY;
    View.OnTouchListener otl = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    if (mNotificationList != null)
                    {
                    	if (NotificationList.wakeUpEnabled == true)
                    		mNotificationList.mWakeUpHelper.clear();
                    }    
                    
                    // A drag counts only if it starts inside the centre switcher area; startY is
                    // stored so later moves are measured relative to it.
                    if (unlockerview.getCenterSwitcherArea().contains(event.getX(), event.getY()))
                    {                   	
                    	sliding = true;
                    	startY = event.getY();
                    	Log.d(TAG, "Start Sliding at "+startY);                    	
                    }
                    else
                    {
                    	sliding = false;
                    	Log.d(TAG,"No Sliding");
                    }
                    
                    break;
                case MotionEvent.ACTION_UP:
                    // Releasing before either limit is reached snaps the unlocker back to its rest
                    // position.
                    if (sliding == true)
                    {
                    	Log.d(TAG,"Reset scroll");
                    	unlockerview.resetScroll();
                    	sliding = false;
                    }
                    
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (sliding == true)
                    {                   	
                    	int unlockLimit = (int) futuraview.getUnlockLimit();
                    	int cameraLimit = (int) futuraview.getCameraLimit();
                    	float deltaY = event.getY() - startY; // Finger movement
                    	
                    	// The finger offset is bounded by the camera limit and the unlock limit.
                    	// newY is then compared with each limit, so dragging to either end
                    	// triggers that end's action.
                    	int newY = (int) tool.between(cameraLimit, deltaY, unlockLimit);
                    	unlockerview.currentY = (newY);
                    	unlockerview.invalidate();
                    	
                    	if (unlockLimit == newY)
                    	{
                    		// The fade runs 1 to 0 and back (one reverse repeat, 300 ms each, 600
                    		// ms in all), and unlock runs when it ends. sliding is cleared so
                    		// further moves cannot start a second animation.
                    		Animation aa = new AlphaAnimation(1f,0f);
                    		aa.setRepeatMode(Animation.REVERSE);
                    		aa.setRepeatCount(1);
                    		aa.setDuration(300);
                    		aa.setAnimationListener(new Animation.AnimationListener()
                    		{
            					@Override
            					public void onAnimationStart(
            							Animation animation) {
            					}
            					@Override
            					public void onAnimationRepeat(
            							Animation animation) {
            					}
            					@Override
            					public void onAnimationEnd(Animation animation)
            					{
            						unlock();
            					}            			
            				});
                    		unlockerview.startAnimation(aa);   
                    		sliding = false;
                    		break;
                    	}
                    	else if (cameraLimit == newY)
                    	{
                    		Animation aa = new AlphaAnimation(1f,0f);
                    		aa.setRepeatMode(Animation.REVERSE);
                    		aa.setRepeatCount(1);
                    		aa.setDuration(300);
                    		aa.setAnimationListener(new Animation.AnimationListener()
                    		{
            					@Override
            					public void onAnimationStart(
            							Animation animation) {
            					}
            					@Override
            					public void onAnimationRepeat(
            							Animation animation) {
            					}
            					@Override
            					public void onAnimationEnd(Animation animation)
            					{
            						// FLAG_ACTIVITY_NEW_TASK is set on the still-camera intent;
            						// the camera is started first, and then the screen unlocks.
            						Intent i = new Intent().setAction(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
            		                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            		                startActivity(i);            		                
            		                unlock();
            					}            			
            				});
                    		unlockerview.startAnimation(aa);   
                    		sliding = false;
                    	}
                    }
                    
                    
                    break;
                default:
                    break;
            }
            // Returning true on every event, down included, is what keeps the later move and up
            // events of the gesture coming to this listener.
            return true;
        }
    };

    @Override
    public void unlock()
    {
    	// Stopping the listener first keeps signal callbacks from updating futuraview after
    	// unlock.
    	telephonyManager.listen(phoneStateListener,PhoneStateListener.LISTEN_NONE);
		super.unlock();
    	
    }
    
    
    
    @Override
    public void setBattery(int level, boolean isCharging)
    {
    	futuraview.setBattery(level, isCharging);
    }

    @Override
    public void onTimeTick()
    {
    	// This guard skips the update when onTimeTick runs before createLockscreen has found the
    	// views.
    	if (futuraview!=null)
    	{
    		futuraview.setSignalAnimated(getWifiStrength(), isUsingWifi);
    		
    		String[] time = getClock();
    		// The first element of getClock's result is used as the time and the second as the
    		// AM/PM marker, matching the parameter order of setTime.
    		clock.setTime(time[0], time[1], getDate());
    	}
    }


    
    /* (non-Javadoc)
     * @see fenrelia.locker.LockScreen#getDate()
     */
    @Override
    public String getDate() {
    	String date = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_DATE | 
                DateUtils.FORMAT_SHOW_WEEKDAY | 
                DateUtils.FORMAT_ABBREV_WEEKDAY );
    	// If the date with an abbreviated weekday is longer than 25 characters, it is formatted
    	// again with the month abbreviated too, to shorten it.
    	if (date.length()>25)
    	{
    		date = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_DATE | 
                    DateUtils.FORMAT_SHOW_WEEKDAY | 
                    DateUtils.FORMAT_ABBREV_WEEKDAY |
                    DateUtils.FORMAT_ABBREV_MONTH
                    );
    	}
        return date;
    }

    public int getWifiStrength()
    {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int radioStrength;

		
        // A non-null BSSID counts as a Wi-Fi connection. calculateSignalLevel with 100 levels
        // gives 0–99, and if it throws, the last signal futuraview showed is reused.
        if (wifiManager.getConnectionInfo().getBSSID() != null)
        {
   		try {
			radioStrength = 
					WifiManager.calculateSignalLevel(
							wifiInfo.getRssi(), 
							100);
			
			isUsingWifi = true;
			
		} catch (Exception e) {
			isUsingWifi = false;
   			radioStrength = futuraview.getSignal();
		}

   		
        }
        else
        {
        	isUsingWifi = false;
        	// With no Wi-Fi, the cellular strength last stored by the phone listener is returned.
        	radioStrength = this.radioStrength;
        }       
        return radioStrength;
    }
    
    
    /**
     * Pad the decor view above the navigation bar
     */
    @Override
    public void setFitSystemWindow()
    {
    	// The padding is posted to the handler, so it is applied after the current pass. It is
    	// applied only when the background view exists, and it adds bottom padding equal to the
    	// portrait soft-bar height.
    	mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				View background = findViewById(R.id.background);
				if (background != null)
				{
					getDecorView().setPadding(0, 0, 0, mSimpleDisplayMetrics.softBarHeightPortrait);
				}
			}
		});
    }
}
