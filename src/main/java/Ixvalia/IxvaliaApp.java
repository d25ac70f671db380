/*
 * Connects an Android activity to a native game engine and to its ad, sound, dialog, motion and
 * Google Play helpers, keeping all shared state in static fields. The host first calls the
 * configuration setters (orientation, ad units, GL version, menus, feature flags), because
 * onCreate and completeSetup read those fields to set orientation and system UI flags, build the
 * GL view inside a RelativeLayout, and start each enabled subsystem. Lifecycle, key and menu
 * callbacks from the activity are forwarded to the native side and to the helpers. Requests such
 * as OpenEditText, OpenRequester or refreshAds store their argument in a static field and post a
 * message code to myHandler. Its handleMessage then does the matching UI work while the activity
 * is not finishing.
 */
package Ixvalia;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class IxvaliaApp
{
	private static IxvaliaView mIxvaliaView;
	private static IxvaliaSound mIxvaliaSound;
	private static IxvaliaUtils mIxvaliaUtil;
	private static IxvaliaDialog mIxvaliaDialog;
	private static IxvaliaMotion mIxvaliaMotion;
	private static IxvaliaGoogle mGoogleApi = null;
	private static Activity mActiv;
	private static Context mContext;
	/**
	 * Starts true so that the first onResume after Google Play is enabled resumes the connection;
	 * onPause sets it back to true.
	 */
	private static boolean GooglePlayPaused = true;
	
	private static int GLVersion = 1;
	/**
	 * Code of the options menu currently inflated, as returned by nativeCreateWhichOptionsMenu; -1
	 * means none yet, so the first non-zero request always inflates.
	 */
	private int CurrentMenu = -1;
	/**
	 * Menu resource ids and the id of the first menu item; -1 means defineMenus has not supplied
	 * them, and the menu code then skips inflating or dispatching.
	 */
	private static int Menu_first_id = -1;
	private static int Menu_out_game = -1;
	private static int Menu_in_game = -1;
	private static int Menu_minimal = -1;
	
	/**
	 * Arguments handed from the public request methods to myHandler; each request overwrites the
	 * previous value before posting its message.
	 */
	private static String NewTextEntryNeeded = "";
	private static String NewRequesterNeeded = "";
    private static String NewRefreshAdKeywords = "";
	
	/**
	 * Only "landscape", "portrait" and "sensor" change the requested orientation in onCreate; any
	 * other value, including the default empty string, leaves the activity's own setting.
	 */
	private static String HandsetOrientation = "";
	private static String TabletOrientation = "";
	static String AmazonAdUnit = "";
	private static String GoogleInterstitialUnitTablets;
	private static String GoogleInterstitialUnitLabel;
	private static String AdMobAdUnitTablets;
	private static String AdMobAdUnitPhones;
	/**
	 * Advertiser number persisted in the "AdvertiserSettings" preferences; see chooseAdvertiserID
	 * for how it is produced.
	 */
	private static int AdvertiserID;
	private static SharedPreferences AdvertiserSettings;
	/**
	 * Physical DPI from the display metrics, possibly raised to the density bucket by
	 * setFullScreenType; getDpi returns the smaller of the two.
	 */
	private static int xDpi;
	private static int yDpi;
	public static String DeviceString = "";
	private static String LicensingPublicKey = "";
	private static boolean hasBannerAds = false;
	private static boolean hasInterstitialAds = false;
	private static boolean mEnableMotion = false;
	private static boolean mEnableGooglePlay = false;
	
	/**
	 * Message codes for myHandler's what field; CLOSE_PROGRESS and OPEN_PROGRESS are accepted but
	 * do nothing in handleMessage.
	 */
	protected static final int DISPLAY_TEXT_BOX = 0;
	protected static final int HIDE_TEXT_BOX = 1;
	protected static final int OPEN_REQUESTER = 2;
	protected static final int OPEN_QUIT_REQUESTER = 3;
	protected static final int OPEN_PROGRESS = 4;
	protected static final int CLOSE_PROGRESS = 5;
	protected static final int REFRESH_ADS = 6;
	protected static final int GOT_LICENSE_RESULT = 7;
    protected static final int CHECK_ADS_HEIGHT = 8;
    protected static final int SCREEN_CHANGED = 9;
    protected static final int OPEN_LEADERBOARDS = 10;
    protected static final int OPEN_ACHIEVEMENTS = 11;
    protected static final int RECONNECT_GOOGLE = 12;
	protected static final int GO_FULLSCREEN = 13;
	protected static final int SHOW_INTERSTITIAL = 14;
	protected static final int LOAD_INTERSTITIAL = 15;
    
    /**
     * 0xffffffff is the "no colour set" marker checked in completeSetup, so
     * setNavigationColour(255, 255, 255), which yields the same value, also leaves the bar colours
     * at their defaults.
     */
    private static int mNavColour = 0xffffffff;
	
    static  String mAppName;
    static String GoogleInterstitialUnitPhones;
	
	/**
	 * Entry points implemented in the native library; they can only be called after that library
	 * has been loaded.
	 */
	private static native void nativeKeyPressed(int keyCode, int i);
	private static native void nativeKeyReleased(int keyCode);
	private static native void nativePointerMovement(int x, int y);
	private static native void nativeSetUDID(String udid);
	private static native void nativeLowMemory();
	private static native void nativeApplicationEnded();
	private static native void nativeResume();
	private static native int  nativeCreateWhichOptionsMenu();
	private static native void nativeHandleMenuOption(int item_selected);
	private static native int  nativeGameSoundEnabled();
	
	/**
	 * True for LARGE and XLARGE screen layout sizes, since those constants compare above NORMAL
	 * and SMALL within the size mask.
	 */
	private static boolean isTablet(Context context) 
	{
	    return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= 
	               Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
	/**
	 * Must run after the configuration setters, because orientation, ad, motion and Google Play
	 * choices are read here and in completeSetup.
	 */
	public void onCreate(Activity activ)
	{
		MandLog.dbgmsg("IxvaliaApp::onCreate()");
		
		mActiv = activ;
		mContext = activ.getBaseContext();
		
		if (isTablet(mContext))
		{
			MandLog.dbgmsg("IxvaliaApp: is Tablet");
			if (TabletOrientation.equals("landscape")) {mActiv.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);}
			if (TabletOrientation.equals("portrait")) {mActiv.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);}
			if (TabletOrientation.equals("sensor")) {mActiv.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);}
		}
		else
		{
			MandLog.dbgmsg("IxvaliaApp: is NOT Tablet");
			if (HandsetOrientation.equals("landscape")) {mActiv.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);}
			if (HandsetOrientation.equals("portrait")) {mActiv.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);}
			if (HandsetOrientation.equals("sensor")) {mActiv.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);}		
		}
		
		setFullScreenType();
		
		// Built from getDeviceName plus the OS release string, for example "Maker Phone 5, Android
		// 9".
		DeviceString = getDeviceName() + ", Android " + Build.VERSION.RELEASE;
		
		MandLog.dbgmsg("Android Device: " + DeviceString);
		
		if (!LicensingPublicKey.equals("")) 
		{
			// Licensing is currently disabled
			MandLog.dbgmsg("Licensing disabled for now...");
		}
		else
		{
			MandLog.dbgmsg("No Licensing required...");
		}
		
		completeSetup();
	}
	
	/**
	 * Refreshes the DPI fields and applies system UI flags chosen by screen shape; it runs from
	 * onCreate, on every regained window focus, and for GO_FULLSCREEN messages.
	 */
	private static void setFullScreenType()
	{
		DisplayMetrics realmetrics = new DisplayMetrics();
		Display display = mActiv.getWindowManager().getDefaultDisplay(); 
		display.getMetrics(realmetrics);
		xDpi = (int)realmetrics.xdpi;
		yDpi = (int)realmetrics.ydpi;
		int density = 0;
		
		// Maps the density bucket to its nominal DPI; an unknown bucket leaves density at 0, so
		// the fallback below cannot raise the DPI values.
		switch (realmetrics.densityDpi)
		{
			case DisplayMetrics.DENSITY_LOW:
				density = 120;
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				density = 160;
				break;
			case DisplayMetrics.DENSITY_HIGH:
				density = 240;
				break;
			case DisplayMetrics.DENSITY_XHIGH:
				density = 320;
				break;
			case DisplayMetrics.DENSITY_XXHIGH:
				density = 480;
				break;
			case DisplayMetrics.DENSITY_XXXHIGH:
				density = 640;
				break;
			default:
				MandLog.dbgmsg("DisplayMetrics DENSITY unknown " + realmetrics.densityDpi);
		}			
		
		MandLog.dbgmsg("DPI: " + xDpi + "x" + yDpi + " : " + density);
		
		if (xDpi + yDpi == 320) // reported DPI looks implausibly low, fall back to the density bucket
		{
			MandLog.dbgmsg("DPI seemed too low");
			// Example: a reported 160x160 on a 480 bucket sets both values to 480, while a bucket
			// lower than the reported value leaves that axis unchanged.
			if (density > xDpi) {xDpi = density;}
			if (density > yDpi) {yDpi = density;}
		}
		
		View mView = mActiv.getWindow().getDecorView();
        int uiHideFlags;
        float landscapeWidth;
        float landscapeHeight;
        float temp;
        
		// Width and height are swapped when needed so the ratio is always long side over short
		// side, whatever the current orientation.
		landscapeWidth = realmetrics.widthPixels;
        landscapeHeight = realmetrics.heightPixels;
        if (!(landscapeWidth>landscapeHeight)) // Check this is now in landscape mode
        {
            temp = landscapeWidth;
            landscapeWidth = landscapeHeight;
            landscapeHeight = temp;
        }
        float aspectRatio = landscapeWidth/landscapeHeight;
        MandLog.dbgmsg("Aspect Ratio is: " + aspectRatio + " Pixels: " + landscapeHeight + " x " + landscapeWidth);
        
        // Example: 1920x1080 gives about 1.78, so only layout flags are set and the bars stay
        // visible; 1280x800 gives exactly 1.6, so the bars are hidden.
        if (aspectRatio>1.6f)
        {
        	// Long aspect ratio i.e. landscapeWidth/landscapeHeight > 1.6
	        uiHideFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        else
        {
        	// Short aspect ratio i.e. landscapeWidth/landscapeHeight <= 1.6
        	uiHideFlags = View.SYSTEM_UI_FLAG_FULLSCREEN  | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        	
        	// Sticky immersive mode only exists from KitKat on, so older versions get the hide
        	// flags without it.
        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { uiHideFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;}
        }
        
		mView.setSystemUiVisibility(uiHideFlags); 
	}	
	
	/**
	 * Hidden system bars can come back while the window lacks focus, so the flags are applied
	 * again each time focus returns.
	 */
	public void onWindowFocusChanged(boolean hasFocus) 
	{
		if (hasFocus == true)
		{
	        MandLog.dbgmsg("*** onWindowFocusChanged() - Gained Focus");	
	        setFullScreenType();
		}
		else
		{
	        MandLog.dbgmsg("*** onWindowFocusChanged() - Lost Focus");			
		}
	}
	
	/**
	 * Builds the content view and starts the helpers; mActiv, mContext and every configuration
	 * field must already be set.
	 */
	private static void completeSetup()
	{
		MandLog.dbgmsg("completeSetup()");
		mIxvaliaView = new IxvaliaView(mActiv, GLVersion);
		RelativeLayout mRLayout = new RelativeLayout(mActiv);
		ViewGroup.LayoutParams mLP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mRLayout.setLayoutParams(mLP);
		
		// KitKat gets a translucent status bar; Lollipop and later clear the translucent flags and
		// let the window draw bar backgrounds, which setStatusBarColor needs to take effect.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) 
		{
			Window window = mActiv.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 
			{
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				
				MandLog.dbgmsg("window.setStatusBarColor( mNavColour = " + mNavColour + ");");
				if (mNavColour != 0xffffffff) 
				{
					window.setStatusBarColor(mNavColour);
					window.setNavigationBarColor(mNavColour);
				}
			}
		}
		
		MandLog.dbgmsg("addView");
		mRLayout.addView(mIxvaliaView);
		
		// The ads helper is initialised once when either ad type is enabled, before any banner
		// view or interstitial mode is set up.
		if (hasBannerAds || hasInterstitialAds) 
		{
			MandLog.dbgmsg("IxvaliaAds: IxvaliaAds.Initialize()");
			IxvaliaAds.Initialize(mActiv);
		}
		
		if (hasBannerAds)
		{
			if (isTablet(mContext))
			{
				MandLog.dbgmsg("buildAdView() for Tablets");
				IxvaliaAds.buildAdView(mActiv, mRLayout, AdMobAdUnitTablets);
			}
			else
			{
				MandLog.dbgmsg("buildAdView() for Phones");
				IxvaliaAds.buildAdView(mActiv, mRLayout, AdMobAdUnitPhones);
			}			
		} 
		else if (!hasBannerAds && hasInterstitialAds)
		{
			MandLog.dbgmsg("AdMob: Setting Interstitial_ONLY");
			IxvaliaAds.Interstitial_ONLY  = true;
		}

		MandLog.dbgmsg("setContentView");
		mActiv.setContentView(mRLayout);
		nativeSetUDID("NoAndroidUDID");
		// Hardware volume keys adjust the music stream from the start; onKeyDown may switch this
		// later.
		mActiv.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		MandLog.dbgmsg("Initiate sound");
		mIxvaliaSound = new IxvaliaSound();
		mIxvaliaSound.initSounds(mContext);
		mIxvaliaUtil = new IxvaliaUtils();
		mIxvaliaUtil.initUtils(mContext,mActiv);
		mIxvaliaDialog = new IxvaliaDialog();
		mIxvaliaDialog.initDialogs(mActiv);
		MandLog.dbgmsg("done...");
		
		if (mEnableMotion == true)
		{
			MandLog.dbgmsg("Enable Motion Events...");
			mIxvaliaMotion = new IxvaliaMotion(mContext);
		}
		
		if (mEnableGooglePlay == true)
		{
			MandLog.dbgmsg("GooglePlay: Enable GooglePlay APIs");
			mGoogleApi = new IxvaliaGoogle();
			mGoogleApi.initGooglePlay(mContext,mActiv);
		}
		else
		{
			MandLog.dbgmsg("GooglePlay: APIs Not Turned On.");
		}
		
		// Must come after mContext is set, because it reads and writes the shared preferences.
		chooseAdvertiserID();
		
		// Interstitials are set up on every setup pass, with the tablet or phone unit chosen the
		// same way as for banners.
		if (isTablet(mContext))
		{
			MandLog.dbgmsg("setupInterstitials(" + GoogleInterstitialUnitLabel + ") for Tablets");
			IxvaliaAds.setupInterstitials(mActiv, GoogleInterstitialUnitTablets, GoogleInterstitialUnitLabel);
		}
		else
		{
			MandLog.dbgmsg("setupInterstitials(" + GoogleInterstitialUnitLabel + ") for Phones");
			IxvaliaAds.setupInterstitials(mActiv, GoogleInterstitialUnitPhones, GoogleInterstitialUnitLabel);
		}
	}	
	
	/**
	 * Only the Google Play request codes are handled. A sign-in that does not return RESULT_OK
	 * closes the connection, and a cancelled sign-in also reports the cancel first.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
        if (requestCode == IxvaliaGoogle.RC_SIGN_IN)
        {
            if (resultCode == Activity.RESULT_OK)
            {
            	MandLog.dbgmsg("GooglePlay: Sign-in --- onActivityResult() RC_SIGN_IN = RESULT_OK");
    			if (mGoogleApi != null) {mGoogleApi.connectionSuccess(data);}
            }
            else
            {
            	if (resultCode == Activity.RESULT_CANCELED)
            	{
            		MandLog.dbgmsg("GooglePlay: Sign-in --- onActivityResult() RC_SIGN_IN = RESULT_CANCELED");
            		mGoogleApi.userCancelled();
            	}
            	else
            	{
            		MandLog.dbgmsg("GooglePlay: Sign-in --- onActivityResult() RC_SIGN_IN = " + resultCode);
            	}
            
            	mGoogleApi.closeConnecton();
            }
        }
        else if (requestCode == IxvaliaGoogle.RC_UNUSED) // leaderboard / achievements UI
        {
            // 10001 is treated as the player having signed out, the same as a cancel.
            // RESULT_CANCELED is the plain dismiss case.
            if (resultCode == 10001) 
            {
            	MandLog.dbgmsg("GooglePlay: Sign-in --- " + resultCode + " = RESULT_RECONNECT_REQUIRED (User may have Signed-Out)");
            	mGoogleApi.userCancelled();
            } 
            else if (resultCode == Activity.RESULT_CANCELED)
            {
        		MandLog.dbgmsg("GooglePlay: GamesActivityResultCode Empty (Maybe User Dismissed)");
            }
            else
            {
        		MandLog.dbgmsg("GooglePlay: Sign-in --- ** Unhandled onActivityResult(RC_UNUSED, " + resultCode + ", ...) ****");
            }
        }
        else
        {
    		MandLog.dbgmsg("GooglePlay: Sign-in --- ** Unhandled onActivityResult(" + requestCode + ", " + resultCode + ", ...) ****");
        }	
	}
	
	/**
	 * Returns true only when the UI mode manager reports the television mode type.
	 */
	public boolean isTVMode(int mode) 
	{
		UiModeManager uiManager = (UiModeManager) mContext.getSystemService(Context.UI_MODE_SERVICE);
		if (uiManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {return true;}
		return false;
	}
	   
	/**
	 * Sets a flag that completeSetup reads, so it must be called before onCreate to take effect.
	 */
	public void enableGooglePlay()
	{
		MandLog.dbgmsg("IxvaliaApp::enableGooglePlay()");
		mEnableGooglePlay = true;
	}
	
	public void enableMotion()
	{
		MandLog.dbgmsg("IxvaliaApp::enableMotion()");
		mEnableMotion = true;
	}
	
	/**
	 * Motion is paused first. The remaining steps run only once completeSetup has created the
	 * view, and they mark Google Play as paused so onResume reconnects.
	 */
	public void onPause()
	{
		if (mEnableMotion) {mIxvaliaMotion.onPause();}
		
		if (mIxvaliaView != null) 
		{
			MandLog.dbgmsg("IxvaliaApp::onPause()");
			nativeApplicationEnded();
			mIxvaliaSound.pauseAllSounds(0);
			mIxvaliaView.onPause();
			if (hasBannerAds || hasInterstitialAds) {IxvaliaAds.onPause();}
			GooglePlayPaused = true;
		}
	}
	
	/**
	 * At each start, tries to connect silently if Google Play is enabled and its helper exists;
	 * onStop closes that connection again.
	 */
	public void onStart()
	{
		MandLog.dbgmsg("IxvaliaApp::onStart()");
		if (mEnableGooglePlay) {if (mGoogleApi != null) {
			MandLog.dbgmsg("GooglePlay: mGoogleApi.autoConnect() - maybe there is an active account."); 
			mGoogleApi.autoConnect();}}
	}
	
	public void onStop()
	{
		MandLog.dbgmsg("IxvaliaApp::onStop()");
		if (mEnableGooglePlay) {if (mGoogleApi != null) {MandLog.dbgmsg("GooglePlay: call mGoogleApi.closeConnecton()"); mGoogleApi.closeConnecton();}}
	}
	
	/**
	 * The Google Play connection is resumed only if it was marked paused, which also clears the
	 * mark, so repeated resumes do not reconnect twice.
	 */
	public void onResume()
	{
		if (mEnableMotion) {mIxvaliaMotion.onResume();}
		if (mEnableGooglePlay) {if ((mGoogleApi != null) && (GooglePlayPaused == true)) {mGoogleApi.resumeConnecton(); GooglePlayPaused = false;}}
		
		if (mIxvaliaView != null) 
		{
			MandLog.dbgmsg("IxvaliaApp::onResume()");
			mIxvaliaView.onResume();
			nativeResume();
			mIxvaliaSound.resumeAllSounds(0);
			if (hasBannerAds || hasInterstitialAds) {IxvaliaAds.onResume();}
		}
	}
	
	public void Log(String msg)
	{
		MandLog.dbgmsg(msg);
	}
	
	/**
	 * Follows the same steps as onPause, except that ads are destroyed rather than paused and the
	 * Google Play mark is left alone.
	 */
	public void onDestroy()
	{
		if (mIxvaliaView != null) 
		{
			MandLog.dbgmsg("IxvaliaApp::onDestroy()");
			nativeApplicationEnded();
			mIxvaliaSound.pauseAllSounds(0);
			mIxvaliaView.onPause();
			if (hasBannerAds || hasInterstitialAds) {IxvaliaAds.onDestroy();}
		}
	}
	
	public void onLowMemory()
	{
		MandLog.dbgmsg("###: *** IxvaliaApp::onLowMemory() ***");
	    nativeLowMemory();
	}
	
    /**
     * Returns true when the key was consumed. Menu, Home and volume keys return false so the
     * system still handles them, and repeats of non D-pad keys are also passed on.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	int repeatCount = event.getRepeatCount();

    	if ( repeatCount == 0) // not repeated
    	{
          switch (keyCode)
          {
          // Each D-pad press or repeat moves the native pointer 50 units along one axis, for
          // example left sends (-50, 0).
          case KeyEvent.KEYCODE_DPAD_LEFT:
               MandLog.dbgmsg("IxvaliaApp::onKeyDown(KEYCODE_DPAD_LEFT)");
               nativePointerMovement(-50, 0);
               break;

          case KeyEvent.KEYCODE_DPAD_UP:
               MandLog.dbgmsg("IxvaliaApp::onKeyDown(KEYCODE_DPAD_UP)");
               nativePointerMovement(0, -50);
               break;

          case KeyEvent.KEYCODE_DPAD_RIGHT:
               MandLog.dbgmsg("IxvaliaApp::onKeyDown(KEYCODE_DPAD_RIGHT)");
               nativePointerMovement(50, 0);
               break;

        	case KeyEvent.KEYCODE_DPAD_DOWN:
               MandLog.dbgmsg("IxvaliaApp::onKeyDown(KEYCODE_DPAD_DOWN)");
               nativePointerMovement(0, 50);
               break;

          case KeyEvent.KEYCODE_MENU:
               MandLog.dbgmsg("IxvaliaApp::onKeyDown(KEYCODE_MENU)");
               return(false);

          case KeyEvent.KEYCODE_HOME:
               MandLog.dbgmsg("IxvaliaApp::onKeyDown(KEYCODE_HOME)");
               return(false);
               
          case KeyEvent.KEYCODE_VOLUME_DOWN:
          case KeyEvent.KEYCODE_VOLUME_UP:
              // When the game reports its sound as off, volume keys control the ringer stream
              // instead of music.
              if (nativeGameSoundEnabled()>0)
              {
            	  mActiv.setVolumeControlStream(AudioManager.STREAM_MUSIC);
              }
              else
              {
            	  mActiv.setVolumeControlStream(AudioManager.STREAM_RING);
              }
              return(false);

          default:
               MandLog.dbgmsg("IxvaliaApp::onKeyDown( " + keyCode + " )");
               // Only the first press of other keys reaches the native side, together with its
               // Unicode character.
               nativeKeyPressed(keyCode, event.getUnicodeChar());
          } 
    	}
    	else // repeated
    	{
          switch (keyCode)
          {
          case KeyEvent.KEYCODE_DPAD_LEFT:
               MandLog.dbgmsg("IxvaliaApp::onKeyDown(KEYCODE_DPAD_LEFT) - repeated");
               nativePointerMovement(-50, 0);
               break;

          case KeyEvent.KEYCODE_DPAD_UP:
               MandLog.dbgmsg("IxvaliaApp::onKeyDown(KEYCODE_DPAD_UP) - repeated");
               nativePointerMovement(0, -50);
               break;

          case KeyEvent.KEYCODE_DPAD_RIGHT:
               MandLog.dbgmsg("IxvaliaApp::onKeyDown(KEYCODE_DPAD_RIGHT) - repeated");
               nativePointerMovement(50, 0);
               break;

        	case KeyEvent.KEYCODE_DPAD_DOWN:
               MandLog.dbgmsg("IxvaliaApp::onKeyDown(KEYCODE_DPAD_DOWN) - repeated");
               nativePointerMovement(0, 50);
               break;

          default:
               return(false);
          } 
    	}
        return(true);
    }

    /**
     * Every release is forwarded, and returning false lets the system process the key as well.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
       nativeKeyReleased(keyCode);
       return(false);
    }
    
    /**
     * Arguments are menu resource ids and the first item id; leaving any at -1 disables that menu
     * or item dispatch.
     */
    public void defineMenus(int in_game, int out_game, int minimal, int first_id)
    {
    	Menu_in_game = in_game;
    	Menu_out_game = out_game;
    	Menu_minimal = minimal;
    	Menu_first_id = first_id;
    }
    
    /**
     * Stores the icon in a static field of the dialog helper, which is read when dialogs are
     * built.
     */
    public void defineResources(int ixvalia_icon)
    {
    	IxvaliaDialog.Resource_icon = ixvalia_icon;
    }
    
    public void setOrientation(String HandsetView, String TabletView)
    {
    	HandsetOrientation = HandsetView;
    	TabletOrientation = TabletView;
    }
    
    /**
     * Enables banners with separate phone and tablet ad units, picked in completeSetup by
     * isTablet.
     */
    public void enableGoogleAds(String google_id_phones, String google_id_tablets)
    {
    	AdMobAdUnitPhones = google_id_phones;
    	AdMobAdUnitTablets = google_id_tablets;
    	hasBannerAds = true;
    }
    
    /**
     * Records the interstitial units and label that completeSetup passes to setupInterstitials.
     */
    public void enableGoogleInterstitial(String interstitial_label, String google_interstitial_id_phones, String google_interstitial_id_tablets)
    {
    	GoogleInterstitialUnitPhones = google_interstitial_id_phones;
    	GoogleInterstitialUnitTablets = google_interstitial_id_tablets;
    	GoogleInterstitialUnitLabel  = interstitial_label;
    	hasInterstitialAds = true;
    }
    
    /**
     * 0 marks "no ID stored". A new ID is uptime modulo 1200, so 0..1199. A roll of 0 is stored as
     * 0 and rolled again on the next call.
     */
    public static void chooseAdvertiserID() 
    {
		MandLog.dbgmsg("chooseAdvertiserID() -- pointless bit really...");
		
		AdvertiserSettings = mContext.getSharedPreferences("AdvertiserSettings", Context.MODE_PRIVATE);
		AdvertiserID = AdvertiserSettings.getInt("AdvertiserID", 0);
		MandLog.dbgmsg("AdvertiserSettings : Loaded (" + AdvertiserID + ")");
		if (AdvertiserID == 0)
		{
			SharedPreferences.Editor editor = AdvertiserSettings.edit();
		    AdvertiserID = (int)(SystemClock.uptimeMillis() % 1200);
		    editor.putInt("AdvertiserID", AdvertiserID);
		    editor.apply();
	    	MandLog.dbgmsg("AdvertiserSettings : Randomized as (" + AdvertiserID + ")");
		}
    	
    	MandLog.dbgmsg("Using Interstitial Label : '" + GoogleInterstitialUnitLabel + "'");
    	MandLog.dbgmsg("Using Interstitial Phones : '" + GoogleInterstitialUnitPhones + "'");
    	MandLog.dbgmsg("Using Interstitial Tablets : '" + GoogleInterstitialUnitTablets + "'");
    }
    
    /**
     * Stores the new value and then reloads it through chooseAdvertiserID. Passing 0 therefore
     * makes that call roll and store a fresh number at once.
     */
    public boolean setAdvertiserID(int newAdvID)
    {
    	AdvertiserID = newAdvID;
    	
		AdvertiserSettings = mContext.getSharedPreferences("AdvertiserSettings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = AdvertiserSettings.edit();
	    editor.putInt("AdvertiserID", AdvertiserID);
	    editor.apply();		
		
		MandLog.dbgmsg("***JAVA***: setAdvertiserID(" + AdvertiserID + ") for future Ads...");
		
		chooseAdvertiserID();
    	
    	return(true);
    }
    
    /**
     * Turns on both banner and interstitial handling, so both ad paths in completeSetup run.
     */
    public void enableAmazonAds(String amazon_id)
    {
    	AmazonAdUnit = amazon_id;
    	hasBannerAds = true;
    	hasInterstitialAds = true;
    }

    public void setAppName(String app_name)
    {
    	mAppName = app_name;
    }
    
    public void setNavigationColour(int r, int g, int b)
    {
    	mNavColour = Color.rgb(r,g,b);
    }
    
    public void setAdMediation(String url)
    {
    	AdMediation.AdMediationURL = url;
    }
    
    public void enableLicensing(String key)
    {
    	LicensingPublicKey = key;
    }
    
    public void enableLogging()
    {
    	MandLog.LoggingEnabled = true;
    }
    
    /**
     * Read when completeSetup creates the view, so it must be called before onCreate.
     */
    public void enableGL2()
    {
    	GLVersion = 2;
    }
    
    /**
     * Codes from native: 0 shows no menu, 1 is the out-of-game menu, 2 the in-game menu and 3 the
     * minimal menu. Other codes clear the menu and are cached. Example: asking for 2 twice
     * inflates only once and keeps the existing items the second time.
     */
    public boolean onCreateOptionsMenu(Activity activ, Menu menu)
    {
		MandLog.dbgmsg("onCreateOptionsMenu ***");
		int which = nativeCreateWhichOptionsMenu();
		MandLog.dbgmsg("which = " + which);
		
		if (which == 0) {return false;}
		
		if (CurrentMenu != which)
		{		
			menu.clear();
			MenuInflater mi = activ.getMenuInflater();
			MandLog.dbgmsg("Menu Needed " + which);
			
			if (which == 1)
			{
				if (Menu_out_game != -1) {mi.inflate(Menu_out_game, menu);}
			}
			
			if (which == 2)
			{
				if (Menu_in_game != -1) {mi.inflate(Menu_in_game, menu);}
			}
	
			if (which == 3)
			{
				if (Menu_minimal != -1) {mi.inflate(Menu_minimal, menu);}
			}
			
			CurrentMenu = which; // only change menu when required
		}
		
		return(true);
    }
    
    /**
     * Turns the item id into an index from the first id; for example first_id 1000 and item id
     * 1003 send 3 to native. It always reports the selection as handled.
     */
    public boolean onOptionsItemSelected(MenuItem item)
    {
		int item_selected = 0;
		if (Menu_first_id != -1)
		{
			item_selected = item.getItemId()-Menu_first_id;
			MandLog.dbgmsg("MenuItem " + item_selected);
			nativeHandleMenuOption(item_selected);
		}
		return(true);
    }  
    
    /**
     * Like the other request methods here, stores its argument and posts a message, so the dialog
     * opens later inside myHandler rather than in this call.
     */
    public boolean OpenEditText(String textEntry)
    {
    	MandLog.dbgmsg("OpenEditText: " + textEntry);
    	NewTextEntryNeeded = textEntry;
    	myHandler.sendEmptyMessage(DISPLAY_TEXT_BOX);
    	return(true);
    }
    
    public boolean QuitGameRequester(String requester)
    {
    	MandLog.dbgmsg("QuitGameRequester: " + requester);
    	NewRequesterNeeded = requester;
    	myHandler.sendEmptyMessage(OPEN_QUIT_REQUESTER);
    	return(true);
    }
    
    public boolean OpenRequester(String requester)
    {
    	MandLog.dbgmsg("OpenRequester: " + requester);
    	NewRequesterNeeded = requester;
    	myHandler.sendEmptyMessage(OPEN_REQUESTER);
    	return(true);
    }

    public boolean DebugOutput(String str)
    {
    	MandLog.dbgmsg(str);
    	return(true);
    }
    
    /**
     * An interstitial load is posted whenever interstitials are enabled, even when banners are
     * off; keywords are stored only for the banner refresh.
     */
    public boolean refreshAds(String keywords)
    {
		if (hasInterstitialAds) {myHandler.sendEmptyMessage(LOAD_INTERSTITIAL);}
		
    	if (hasBannerAds == false) 
    	{
    		MandLog.dbgmsg("refreshAds() - Banner ads are disabled");
            return(true);
        }
    	
        NewRefreshAdKeywords = keywords;
    	myHandler.sendEmptyMessage(REFRESH_ADS);
    	
    	return(true);
    }
    
    /**
     * A positive argument posts a show request when an ad is ready; 0 or less only reports
     * readiness. The return value is the readiness in both cases.
     */
    public boolean showInterstitial(int testing)
    {
    	boolean ready = IxvaliaAds.readyForInterstitial();

    	if (ready)
    	{
    		if (testing > 0) 
    		{
    			MandLog.dbgmsg("showInterstitial(" + testing + ") - Show");
    			myHandler.sendEmptyMessage(SHOW_INTERSTITIAL);
    		}
    		else
    		{
    			MandLog.dbgmsg("showInterstitial(" + testing + ") - Ready to Show (Testing Only)");
    		}
    	}
    	else
    	{
    		if (testing > 0) 
    		{
    			MandLog.dbgmsg("showInterstitial(" + testing + ") - Not Ready to Show");
    		}
    		else
    		{
    			MandLog.dbgmsg("showInterstitial(" + testing + ") - Not Ready (Testing Only)");
    		}
    	}

    	return(ready);
    }
    
    /**
     * Mode 0 with banners gives banners plus interstitials. Any other case with interstitials
     * gives interstitial-only, and with neither the mode is left as it was. Both messages are
     * always posted, so screen flags and ads refresh either way.
     */
    public boolean setInterstitialMode(int interstitialMode)
    {
		MandLog.dbgmsg("SetInterstitialMode(" + interstitialMode + ") for future Ads...");
 		
 		if (interstitialMode == 0 && hasBannerAds)
 		{
 			IxvaliaAds.Interstitial_ONLY = false;
 		}
 		else
 		{
 			if (hasInterstitialAds)
 			{
 				IxvaliaAds.Interstitial_ONLY = true;
 				if (interstitialMode == 0)
 				{
 					MandLog.dbgmsg("SetInterstitialMode(" + interstitialMode + ") ignored since there are no Banner Ads");
 				}
 			}
 			else
 			{
 				MandLog.dbgmsg("SetInterstitialMode(" + interstitialMode + ") pointless since there are no Interstitial Ads");
 			}
 		}
 		
   	    myHandler.sendEmptyMessage(GO_FULLSCREEN);
 		myHandler.sendEmptyMessage(REFRESH_ADS);
 		
    	return(IxvaliaAds.Interstitial_ONLY);
    }
    
    /**
     * Page 0 opens leaderboards and any other page opens achievements, but only while enabled and
     * connected; otherwise it returns false and posts nothing.
     */
    public boolean showGooglePlay(int page)
    {
		if ((mEnableGooglePlay) && (mGoogleApi != null) && (IxvaliaGoogle.googlePlayConnected()))
		{
			MandLog.dbgmsg("showGooglePlay() - showing Google Play (Page:" + page + ")");
			if (page==0)
			{
				myHandler.sendEmptyMessage(OPEN_LEADERBOARDS);
			}
			else
			{
				myHandler.sendEmptyMessage(OPEN_ACHIEVEMENTS);	
			}
			return true;
		}
		else
		{
			MandLog.dbgmsg("showGooglePlay() - not available");
			return false;
		}
    }

    /**
     * Posts a user-initiated connect only when Google Play is enabled but currently disconnected.
     */
    public boolean reconnectGooglePlay(int x)
    {
		if ((mEnableGooglePlay) && (mGoogleApi != null) && (!IxvaliaGoogle.googlePlayConnected()))
		{
			MandLog.dbgmsg("reconnectGooglePlay() - User wants to connect to Google Play");
			myHandler.sendEmptyMessage(RECONNECT_GOOGLE);
			return true;
		}
		else
		{
			MandLog.dbgmsg("reconnectGooglePlay() - not available");
			return false;
		}
    }

	/**
	 * Returns the smaller axis DPI, for example 320 for 320x326.
	 */
	public static int getDpi()
	{
		if (xDpi < yDpi) {return(xDpi);}
		return(yDpi);
	}
	
	/**
	 * A model name that already starts with the manufacturer is used alone. For example, "maker
	 * Phone 5" becomes "Maker Phone 5", and manufacturer "maker" with model "Phone 5" also gives
	 * "Maker Phone 5".
	 */
	public String getDeviceName() 
	{
	  String manufacturer = Build.MANUFACTURER;
	  String model = Build.MODEL;
	  if (model.startsWith(manufacturer)) {return capitalize(model);} 
	  else {return capitalize(manufacturer) + " " + model;}
	}

	/**
	 * Upper-cases only the first character; null or empty input gives an empty string.
	 */
	private String capitalize(String s) 
	{
	  if (s == null || s.length() == 0) {return "";}
	  char first = s.charAt(0);
	  if (Character.isUpperCase(first)) {return s;} 
	  else {return Character.toUpperCase(first) + s.substring(1);}
	} 
	
	  /**
	   * Created with no explicit looper, so it handles messages on the thread whose looper was
	   * current when this static field was initialised.
	   */
	  static Handler myHandler = new Handler() 
	  {
	    @Override
	    public void handleMessage(Message msg) 
	    { 
	    	if (!mActiv.isFinishing()) // ignore messages once the activity is finishing
	    	{
	    		switch(msg.what)
	    		{       		
	    			case SCREEN_CHANGED :
	    				if ((hasBannerAds) && (!IxvaliaAds.BannerAdsDisabled))
	    				{
	    					MandLog.dbgmsg("handleMessage SCREEN_CHANGED");
	    					IxvaliaAds.resizeAds(false);
	    				}
	  	                break;
	    			case DISPLAY_TEXT_BOX :
	    				MandLog.dbgmsg("handleMessage [ DISPLAY_TEXT_BOX ] = '" + NewTextEntryNeeded + "'");
	    				IxvaliaDialog.openNameRequester("New High Score!", "Enter your name", NewTextEntryNeeded);
	  	                break;
	    			case CHECK_ADS_HEIGHT :
	    				MandLog.dbgmsg("handleMessage [ CHECK_ADS_SIZE ]");
	    				IxvaliaAds.checkAdHeight();
	  	                break;
	    			case RECONNECT_GOOGLE :
	    				MandLog.dbgmsg("handleMessage [ RECONNECT_COOGLE ]");
	    				if (mGoogleApi != null) {mGoogleApi.userConnect();};
	  	                break;
	    			case OPEN_LEADERBOARDS :
	    				MandLog.dbgmsg("handleMessage [ OPEN_LEADERBOARDS ]");
	    				if (mGoogleApi != null)
	    				{
	    					if (IxvaliaGoogle.googlePlayConnected())
	    					{
	    						MandLog.dbgmsg("GooglePlay: - startActivityForResult RC_LEADERBOARD_UI");
	    						mGoogleApi.showGoogleLeaderboards();
			    				MandLog.dbgmsg("GooglePlay: - Ok");
	    					}
	    				}
	  	                break;
	    			case OPEN_ACHIEVEMENTS :
	    				MandLog.dbgmsg("handleMessage [ OPEN_ACHIEVEMENTS ]");
	    				if (mGoogleApi != null)
	    				{
	    					if (IxvaliaGoogle.googlePlayConnected())
	    					{
	    						MandLog.dbgmsg("GooglePlay: - startActivityForResult RC_ACHIEVEMENTS_UI");
	    						mGoogleApi.showGoogleAchievements();
			    				MandLog.dbgmsg("GooglePlay: - Ok");
	    					}
		    			}
	  	                break;
	    			case OPEN_REQUESTER :
	    				IxvaliaDialog.SpecialQuitRequester = false;
	    				// The requester text must split on '|' into exactly four fields, such as
	    				// "Title|Message|Yes|No"; any other count opens nothing.
	    				if (NewRequesterNeeded != "")
	    				{
							String[] items = NewRequesterNeeded.split("\\|");
							if (items.length==4)
							{
								IxvaliaDialog.openAlertRequester(items[0], items[1], items[2], items[3]);
							}	    					
	    				}
	  	                break;
	    			case OPEN_QUIT_REQUESTER :
	    				// The quit request sends the task to the background instead of finishing
	    				// the activity.
	    				mActiv.moveTaskToBack(true);
	  	                break;
	    			case REFRESH_ADS :
	    				IxvaliaAds.refreshAds(NewRefreshAdKeywords);
	  	                break;
	    			case LOAD_INTERSTITIAL :
	    				MandLog.dbgmsg("handleMessage LOAD_INTERSTITIAL");
	    				IxvaliaAds.loadInterstitial();
	    				break;
	    			case SHOW_INTERSTITIAL :
	    				MandLog.dbgmsg("handleMessage SHOW_INTERSTITIAL");
	    				// Reuses the keywords last stored by refreshAds, which stay empty if
	    				// banners were never refreshed.
	    				IxvaliaAds.showInterstitial(NewRefreshAdKeywords);
	    				break;
	    			case GO_FULLSCREEN :
	    				MandLog.dbgmsg("handleMessage GO_FULLSCREEN (or Switch)");
	    				setFullScreenType();
	    				break;
	    			// Status 2 completes setup and resumes Google Play if it was paused; any other
	    			// status opens the store listing for this package and finishes the activity.
	    			case GOT_LICENSE_RESULT :
	    				MandLog.dbgmsg("Got Licence Result: " + IxvaliaDRM.Status);
	    				if (IxvaliaDRM.Status == 2) // licensed
	    				{
	    					completeSetup();
	    					if ((mEnableGooglePlay == true) && (GooglePlayPaused == true)) {if (mGoogleApi != null) {mGoogleApi.resumeConnecton(); GooglePlayPaused = false;}}
	    				}
	    				else
	    				{
	    					// User is NOT licensed - show the store page and close.
	    					Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + mActiv.getPackageName()));
	    					mActiv.startActivity(i);
	    					mActiv.finish();
	    				}
	    				break;
	    			case CLOSE_PROGRESS :
	    				break;
	    			case OPEN_PROGRESS :
	    				break;
	    			default:
	    				break;
	    		}
	    	}
	      }
	  };    
}
