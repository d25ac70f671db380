/*
 * Shows banner and interstitial ads for one activity and alternates between the Google Mobile Ads
 * and Amazon ad SDKs, using per-network limits held in AdMediation. All state is static.
 * buildAdView saves the activity and layout, counts the supported networks, checks mediation
 * settings, sets up listeners and builds the first banner view. refreshAds is then called
 * repeatedly: it either reloads the current banner or, once the network's count reaches its limit,
 * has resizeAds tear the view down and build one for the next network. Interstitials follow a
 * parallel path: setupInterstitials creates the ad objects, loadInterstitial prefetches when one
 * may soon be wanted, and showInterstitial displays it once readyForInterstitial's spacing checks
 * pass, while load, close and fail callbacks rotate networks. Times are whole seconds of uptime,
 * and banner height goes to native code through nativeReserveAdSpace.
 */
package Ixvalia;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.View;
import android.widget.RelativeLayout;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Every field and method is static, so there is one ad state per process, and buildAdView must run
 * before any banner method uses myActivity or ParentLayout.
 */
public class IxvaliaAds {
	/**
	 * Targeting options reused for every Amazon banner load, built once in buildAdView with
	 * geolocation enabled.
	 */
	private static AdTargetingOptions amazonAdRequest;
	/**
	 * Google banner request built by updateGoogleAdRequest and reused for every banner load and
	 * refresh.
	 */
	private static AdRequest googleAdRequest;

	/**
	 * Only the current network ever has a view; deleteAdBanners sets these back to null, and
	 * isActiveAdSystem relies on that null to tell whether a banner exists.
	 */
	private static AdLayout amazonAdView;
	private static AdView googleAdView;

    /**
     * Listeners created once in buildAdView and attached again to each freshly rebuilt banner
     * view.
     */
    private static AmazonAdListener amazonAdListener;
    private static AdListener googleAdListener;

    /**
     * Test device IDs applied to the Google request configuration when updateGoogleAdRequest runs.
     */
    private static List<String> admobTestDevices = new ArrayList<String>();

	/**
	 * Saved so later rebuilds can create views on the same activity and add them to the same
	 * layout without the caller passing them again.
	 */
	private static Activity myActivity = null;
	private static RelativeLayout ParentLayout = null;

	/**
	 * Uptime seconds of the last banner load request; refreshAds waits BANNER_AD_DISPLAY_TIME from
	 * it, and adFailed moves it back to shorten the wait before a retry.
	 */
	private static long TimeOfLastAdRefresh = 0;
	/**
	 * Uptime seconds of the last banner that loaded, also stamped by setupInterstitials; it keeps
	 * interstitials away from a fresh banner and feeds the backup-mode decision.
	 */
	private static long TimeOfLastAdDisplay = 0;

	/**
	 * Banner height last sent to native code, and the largest height seen so far; both reset to 0
	 * whenever a view is rebuilt.
	 */
	private static int AdReservedSize = 0;
	private static int LargestAdSize = 0;
	/**
	 * Banners loaded from the current network since it became current, compared with that
	 * network's limit in refreshAds; adFailed may set it to 10000 to force a switch.
	 */
	private static long NumberOfAdsFromCurrentUnit = 0;

	/**
	 * Interstitial events counted toward the current interstitial network's limit; each close,
	 * load failure or timeout passes through cycleInterstitialNetwork and adds one.
	 */
	private static long InterstitialsFromCurrentNetwork = 0;

	/**
	 * Only set true at the end of buildAdView; resizeAds and checkAdHeight do nothing until then.
	 */
	private static boolean BannerAdsPossible = false;
	/**
	 * True while no banner view exists after deleteAdBanners; rebuildAdView clears it.
	 */
	static boolean BannerAdsDisabled = false;
	/**
	 * When set, banners are removed and only interstitials are used.
	 */
	static boolean Interstitial_ONLY = false;
	/**
	 * Set by adFailed and never cleared in this class; it lets interstitials be prefetched based
	 * on banner inactivity.
	 */
	private static boolean Interstitial_BACKUP = false;

	private static InterstitialAd _googleInterstitialAd = null;
    private static com.amazon.device.ads.InterstitialAd _amazonInterstitialAd = null;
    private static AdRequest _googleInterstitialRequest = null;

	/**
	 * InterstitialAdRequested and InterstitialAdReady form three states: idle (both false),
	 * requested, and ready.
	 */
	private static boolean InterstitialAdRequested = false;
	private static boolean InterstitialAdsEnabled = false;
	private static boolean InterstitialAdReady = false;
	private static long TimeOfInterstitialRequest = 0;
	private static long TimeOfInterstitialAdArrival = 0;
	/**
	 * Holds an uptime timestamp, not a duration; secondsSinceLastInterstitial subtracts it from
	 * the current time.
	 */
	private static long TimeSinceLastInterstitial = 0;

    /**
     * Counts refreshAds calls so mediation settings are checked again only periodically.
     */
    private static int MediationRefreshCounter = 0;

    // **********************************************************
    // Ad systems: 0 = Google, 1 = Amazon
    private static boolean isCurrentAdSystem( int system ) {
        // Compares only the selected network index and does not check that a view exists, unlike
        // isActiveAdSystem.
        if (AdMediation.CurrentAdNetwork == system)
            return true;
        return false;
    }

    /**
     * Checks if the selected ad system is active.
     */
    private static boolean isActiveAdSystem( int system ) {
        // True only when the system is selected and its view is live, so callers can use the view
        // without a null check; any value other than the two system constants gives false.
        if (system == AdMediation.AD_SYSTEM_GOOGLE && isCurrentAdSystem(system) && googleAdView != null)
            return true;
        if (system == AdMediation.AD_SYSTEM_AMAZON && isCurrentAdSystem(system) && amazonAdView != null)
            return true;
        return false;
    }

    private static void cycleAdNetwork( ) {
        // Clears FailCount on every call, but only advances the selection, wrapping to Google at
        // AD_SYSTEM_COUNT, when at least two networks are in the cycle.
        AdMediation.FailCount = 0;
        if (AdMediation.AdNetworksInCycle >= 2) {
            AdMediation.CurrentAdNetwork++;
            if (AdMediation.CurrentAdNetwork >= AdMediation.AD_SYSTEM_COUNT) {
                AdMediation.CurrentAdNetwork = AdMediation.AD_SYSTEM_GOOGLE;
            }
        }
    }

    private static void nextAdNetwork( ) {
        // Each skip check below runs once, Amazon first and then Google. From Google with Amazon
        // unwanted: the first cycle lands on Amazon, the Amazon check cycles on, and the Google
        // check cycles again only if Google is unwanted as well.
        NumberOfAdsFromCurrentUnit = 0;                         // New network

        if (AdMediation.AdNetworksInCycle >= 2) {
            cycleAdNetwork( );

            if (AdMediation.CurrentAdNetwork == AdMediation.AD_SYSTEM_AMAZON && (AdMediation.amazonPublisherID == null || AdMediation.AD_SYSTEM_AMAZON_LIMIT < 1)) {
                MandLog.dbgmsg("IxvaliaAds: No Amazon ads wanted = Skip Amazon Ads.");
                cycleAdNetwork( );
            }
            if (AdMediation.CurrentAdNetwork == AdMediation.AD_SYSTEM_GOOGLE && (AdMediation.googlePublisherID == null || AdMediation.AD_SYSTEM_GOOGLE_LIMIT < 1)) {
                MandLog.dbgmsg("IxvaliaAds: No Google ads wanted = Skip Google Ads.");
                cycleAdNetwork( );
            }
            MandLog.dbgmsg("IxvaliaAds: nextAdNetwork = " + AdMediation.CurrentAdNetwork);
	        NumberOfAdsFromCurrentUnit = 0;                         // New network
        }
    }

    // **********************************************************
	public static boolean isPortrait( )
	{
		// Uses the activity saved by buildAdView or setupInterstitials, so it must not run before
		// one of them.
		return (myActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
	}

    /**
     * Registers test device IDs and starts Google Mobile Ads initialization; the completion
     * callback only logs, so nothing here waits for initialization to finish.
     */
    public static void Initialize(Activity activity) {
        // These IDs reach the SDK only through updateGoogleAdRequest, so they affect requests
        // built after this method runs.
        admobTestDevices.add("B3EEABB8EE11C2BE770B684D95219ECB"); // Galaxy Tab
        admobTestDevices.add("0C50B52CFA5967BF8C7BA33DE3755F61"); // Android Emulator
        admobTestDevices.add("B1EC19A9FF77F9241D64FE96BDA54E93"); // GT-I9505
        admobTestDevices.add("96EE0F0E25FD074B508E3F9692AF95AA"); // Galaxy Tab 4
        admobTestDevices.add("B42917FC363BE05F3EBBBC8637446079"); // Galaxy S5
        admobTestDevices.add("93064301C1072FDAD19BE9746C32CE86"); // Nexus 7 (First Generation)
        admobTestDevices.add("BAB20AB3F2E3939FFA752A5F6F41FFC7"); // Samsung Galaxy Tab SM-T350
        admobTestDevices.add("0ADDD95B3D26BFE153BF04EB5598BC39"); // Nexus One
        admobTestDevices.add("0B79130E8F6B395FEED9B84C45E4B10A"); // Note 4
        admobTestDevices.add("4C667035DB65339DADB1EE28A1E697F6"); // Tablet
        admobTestDevices.add("2AF5D0D1A0F279EE25BE4752FF423280"); // GT-N7000

        MandLog.dbgmsg("IxvaliaAds: MobileAds.initialize()");
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
                MandLog.dbgmsg("IxvaliaAds: MobileAds.initialize() -> onInitializationComplete()");
            }
        });
    }

    private static void updateGoogleAdRequest( ) {
        // Applies the test device list globally before building both requests, so the banner and
        // interstitial requests share that configuration; whichever setup runs first calls this.
        MandLog.dbgmsg("IxvaliaAds: updateGoogleAdRequest()");
        MobileAds.setRequestConfiguration( new RequestConfiguration.Builder().setTestDeviceIds(admobTestDevices).build() );
        googleAdRequest = new AdRequest.Builder().build();
        _googleInterstitialRequest = new AdRequest.Builder().build();
    }

	static void buildAdView( final Activity activity, RelativeLayout parentLayout, String googlePublisherID )
	{
		myActivity = activity;					// Save values for later resize events ...
		ParentLayout = parentLayout;
		AdMediation.googlePublisherID = googlePublisherID;					    // Keep the Google Ads Publisher ID for later resizing
		AdMediation.amazonPublisherID = IxvaliaApp.AmazonAdUnit;                // Keep the Amazon Ads Publisher ID for later resizing

		// Counts the networks this app supports; nextAdNetwork and cycleAdNetwork rotate only when
		// the count is at least two.
		AdMediation.AdNetworksInCycle = 0;
		if (AdMediation.supportingAdSystem(AdMediation.AD_SYSTEM_GOOGLE))
			AdMediation.AdNetworksInCycle++;
		if (AdMediation.supportingAdSystem(AdMediation.AD_SYSTEM_AMAZON))
			AdMediation.AdNetworksInCycle++;

		MandLog.dbgmsg("IxvaliaAds: AdNetworksInCycle: " + AdMediation.AdNetworksInCycle);

		MandLog.dbgmsg("IxvaliaAds: *** refreshAdMediation() ***");
        // Runs before any view is built, so a forced Amazon selection made by refreshAdMediation
        // already applies to the first banner.
        refreshAdMediation( );                                  // First call to Mediation refresh ...

		if (AdMediation.supportingAdSystem(AdMediation.AD_SYSTEM_GOOGLE)) {
			MandLog.dbgmsg("IxvaliaAds: SETUP Google AdMob: " + googlePublisherID);

	        // Reuses the request if setupInterstitials already built it.
	        if (googleAdRequest == null) {
	            updateGoogleAdRequest( );
            }
	        // A load shows the view, records the load for the mediation count and re-measures
	        // height for native space reservation; a failure goes to adFailed's retry and backup
	        // logic.
	        googleAdListener = new com.google.android.gms.ads.AdListener() {  // Set the Google ad listener
	            @Override
	            public void onAdLoaded() {
	                // Code to be executed when an ad finishes loading.
					MandLog.dbgmsg("IxvaliaAds: AdListener - onAdLoaded()");
					// By the time the callback fires the view may have been deleted or replaced by
					// another network's view, so visibility is set only on a live Google view.
					if (isActiveAdSystem(AdMediation.AD_SYSTEM_GOOGLE))
						googleAdView.setVisibility(View.VISIBLE);
					adLoaded();
					reserveAdSpace( );
	            }
	            @Override
	            public void onAdFailedToLoad(int errorCode) {
	                // Code to be executed when an ad request fails.
					MandLog.dbgmsg("IxvaliaAds: AdListener - onAdFailedToLoad()");
	                adFailed();
	            }
	            @Override
	            public void onAdOpened() {
	                // Code to be executed when an ad opens an overlay that
	                // covers the screen.
					MandLog.dbgmsg("IxvaliaAds: AdListener - onAdOpened()");
	            }
	            @Override
	            public void onAdClosed() {
	                // Code to be executed when the ad returns from the overlay.
					MandLog.dbgmsg("IxvaliaAds: AdListener - onAdClosed()");
	            }
	            @Override
	            public void onAdLeftApplication() {
	                // Code to be executed when the user has left the app.
					MandLog.dbgmsg("IxvaliaAds: AdListener - onAdLeftApplication()");
	            }
	        };
		}

		if (AdMediation.supportingAdSystem(AdMediation.AD_SYSTEM_AMAZON)) {
            MandLog.dbgmsg("IxvaliaAds: SETUP Amazon Ads: " + AdMediation.amazonPublisherID);
			amazonAdRequest = new AdTargetingOptions()
								.enableGeoLocation(true);

			// In debug mode, Amazon SDK logging and test ads are turned on.
			if (MandLog.debugMode()) {
				AdRegistration.enableLogging(true);
				AdRegistration.enableTesting(true);
            }
			try {
				AdRegistration.setAppKey( AdMediation.amazonPublisherID ); // Fails if App ID string format is incorrect
			} catch (IllegalArgumentException e) {
				// Amazon banners could not be initialized, so the cycle skips them.
				MandLog.dbgmsg("IxvaliaAds: IllegalArgumentException thrown: " + e.toString());
				// With the ID cleared, nextAdNetwork skips Amazon, and resizeAds switches to
				// interstitials only if Google's ID is also null.
				AdMediation.amazonPublisherID = null;
			}
			amazonAdListener = new AmazonAdListener();
		}

        MandLog.dbgmsg("IxvaliaAds: rebuildAdView()");
		// Builds the first view for the current network before banners are marked possible.
		rebuildAdView() ;
		BannerAdsPossible = true;
		BannerAdsDisabled = false;
	}

   /**
     * Sets up the interstitial ad networks.
     *
     * @param activity
     */
	static void setupInterstitials(Activity activity, String googleInterstitialID, String tag) {
        // Overwrites the saved activity; both interstitial objects are created on it.
        myActivity = activity;
        // Google counts one when its ID is non-empty; Amazon adds one only if its app key is
        // accepted.
        int interstitialNetworks;

        if( googleInterstitialID != null && !googleInterstitialID.equals("") ) {
            AdMediation.googleInterstitialID = googleInterstitialID;
            MandLog.dbgmsg("IxvaliaAds: AdMediation.googleInterstitialID = " + googleInterstitialID + " : '" + tag + "'");

            _googleInterstitialAd = new InterstitialAd(myActivity);
            _googleInterstitialAd.setAdUnitId(AdMediation.googleInterstitialID);

            if (_googleInterstitialRequest == null) {
                updateGoogleAdRequest( );
            }

            _googleInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    MandLog.dbgmsg("IxvaliaAds: onAdLoaded()");
                    interstitialAdLoaded( "Google" );
                }
                @Override
                public void onAdClosed() {
                    MandLog.dbgmsg("IxvaliaAds: onAdClosed()");
                    interstitialAdClosed( "Google" );
                }
                @Override
                public void onAdFailedToLoad( int errorCode ) {
                    // The error code only chooses the log text; every code takes the same failure
                    // path.
                    String m = "Unknown errorCode : " + errorCode;
                    if( errorCode == AdRequest.ERROR_CODE_NO_FILL )
                        m = "The ad request was successful, but no ad was returned due to lack of ad inventory.";
                    if( errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR )
                        m = "The ad request was unsuccessful due to network connectivity.";
                    if( errorCode == AdRequest.ERROR_CODE_INVALID_REQUEST )
                        m = "The ad request was invalid; for instance, the ad unit ID was incorrect.";
                    if( errorCode == AdRequest.ERROR_CODE_INTERNAL_ERROR )
                        m = "Something happened internally; for instance, an invalid response was received from the ad server";
                    MandLog.dbgmsg("IxvaliaAds: onAdFailedToLoad() - errorCode = [" + m + "]");
                    interstitialFailedToLoad( "Google" );
                }
            });

            interstitialNetworks = 1;
        } else {
            MandLog.dbgmsg("IxvaliaAds: No Google Interstitials Requested.");
            interstitialNetworks = 0;
        }

        // Amazon interstitials use the same ad unit value as Amazon banners.
        String amazonInterstitialID = IxvaliaApp.AmazonAdUnit;
        if( amazonInterstitialID != null && !amazonInterstitialID.equals("") ) {
            AdMediation.amazonInterstitialID = amazonInterstitialID;
            MandLog.dbgmsg("IxvaliaAds: AdMediation.amazonInterstitialID = " + amazonInterstitialID);

			if (MandLog.debugMode()) {
				AdRegistration.enableLogging(true);
				AdRegistration.enableTesting(true);
            }

            _amazonInterstitialAd = new com.amazon.device.ads.InterstitialAd(myActivity);
            _amazonInterstitialAd.setListener(new AmazonInterstitialAdListener());

            try {
                AdRegistration.setAppKey( AdMediation.amazonInterstitialID ); // Fails if App ID string format is incorrect
                // Counted only after the key is accepted; on rejection the Amazon object is
                // dropped, so cycleInterstitialNetwork never selects it.
                interstitialNetworks++;
            } catch (IllegalArgumentException e) {
                // The App ID was incorrect. Amazon ads could not be initialized.
                MandLog.dbgmsg("IxvaliaAds: IllegalArgumentException thrown: " + e.toString());
                _amazonInterstitialAd = null;
            }
        } else {
            MandLog.dbgmsg("IxvaliaAds: No Amazon Interstitials Requested.");
        }

        if( interstitialNetworks > 0 ) {
            MandLog.dbgmsg("IxvaliaAds: Interstitial Networks Available = " + interstitialNetworks);
            InterstitialAdsEnabled = true;
            // The condition does not check which network was counted; when it holds, the Google
            // interstitial limit is multiplied in place, for example 3 becomes 12.
            if( interstitialNetworks == 1 && AdMediation.supportingAdSystem(AdMediation.AD_SYSTEM_GOOGLE) )
                AdMediation.INTERSTITIAL_GOOGLE_LIMIT = AdMediation.INTERSTITIAL_GOOGLE_LIMIT * 4;
        }

		// Starts idle and stamps both the interstitial and banner clocks as now, so
		// readyForInterstitial refuses for INTERSTITIAL_DISPLAY_TIME seconds.
		InterstitialAdReady = false;
		InterstitialAdRequested = false;
		TimeSinceLastInterstitial = timeInSeconds();
		TimeOfLastAdDisplay = timeInSeconds();
    }

	private static void interstitialAdFail( String who ) {
		MandLog.dbgmsg("IxvaliaAds: *** interstitialAdFail(" + who + ")");
		InterstitialAdReady = false;
		InterstitialAdRequested = false;
		// Moves the clock back so the elapsed time reads the limit minus 60. With a limit of 300
		// it reads 240: loadInterstitial's time left is 60 and drops under 50 ten seconds later,
		// and showing becomes possible a minute later.
		TimeSinceLastInterstitial = timeInSeconds() - (AdMediation.INTERSTITIAL_DISPLAY_TIME-60); // Delay to check again ...
	}

	static void interstitialAdClosed( String who ) {
		MandLog.dbgmsg("IxvaliaAds: *** interstitialAdClosed(" + who + ")");
		InterstitialAdReady = false;
		InterstitialAdRequested = false;
		// Restarts the spacing clock from the close, then counts the shown ad toward the network's
		// limit.
		TimeSinceLastInterstitial = timeInSeconds();
		cycleInterstitialNetwork();                 // Prepare for next network ...
	}

	static void interstitialFailedToLoad( String who ) {
		MandLog.dbgmsg("IxvaliaAds: *** interstitialFailedToLoad(" + who + ")");
		// Returns to idle first, then counts the failure toward the network's limit, which may
		// switch networks.
		interstitialAdFail( who );
		cycleInterstitialNetwork();                 // Prepare for next network ...
	}

	static void interstitialAdLoaded( String who ) {
		MandLog.dbgmsg("IxvaliaAds: *** interstitialAdLoaded(" + who + ")");
		// Records arrival for loadInterstitial's log and marks the ad ready, ending the requested
		// state.
		TimeOfInterstitialAdArrival = timeInSeconds();
		InterstitialAdReady = true;
		InterstitialAdRequested = false;
	}

	private static void systemLoadInterstitialAd() {
        // An ad that is already loaded is reported at once; a Google load already in progress
        // returns without changing state.
        if( AdMediation.CurrentInterNetwork == AdMediation.INTER_SYSTEM_GOOGLE && _googleInterstitialAd != null ) {
            if( _googleInterstitialAd.isLoaded() ) {
                MandLog.dbgmsg("IxvaliaAds: systemLoadInterstitialAd('Google') - ** ALREADY LOADED **");
                interstitialAdLoaded("Google");
                return;
            } else if( _googleInterstitialAd.isLoading() ) {
                MandLog.dbgmsg("IxvaliaAds: systemLoadInterstitialAd('Google') - LOADING??");
                return;
            }

            MandLog.dbgmsg("IxvaliaAds: systemLoadInterstitialAd('Google')");
            _googleInterstitialAd.loadAd( _googleInterstitialRequest );
        }

        if( AdMediation.CurrentInterNetwork == AdMediation.INTER_SYSTEM_AMAZON && _amazonInterstitialAd != null ) {
			if (_amazonInterstitialAd.isReady()) {
				MandLog.dbgmsg("IxvaliaAds: systemLoadInterstitialAd('Amazon') - ** ALREADY LOADED **");
				interstitialAdLoaded("Amazon");
				return;
			}
			else
			{
				MandLog.dbgmsg("IxvaliaAds: systemLoadInterstitialAd('Amazon')");
				// False from loadAd means the Amazon request did not start, so it is handled as a
				// failure and the network rotates.
				if (!_amazonInterstitialAd.loadAd()) {
					interstitialAdFail("Amazon");
					cycleInterstitialNetwork();
					return;
				}
			}
        }

		// Marks a request outstanding; loadInterstitial measures its 100-second timeout from this
		// timestamp.
		InterstitialAdRequested = true;
		InterstitialAdReady = false;
		TimeOfInterstitialRequest = timeInSeconds();
	}

	private static void systemShowInterstitialAd() {
        if( AdMediation.CurrentInterNetwork == AdMediation.INTER_SYSTEM_GOOGLE && _googleInterstitialAd != null ) {
			// An ad that is not loaded at show time counts as a failure and rotates the network
			// instead of showing.
			if (_googleInterstitialAd.isLoaded()) {
				_googleInterstitialAd.show();
			} else {
				interstitialAdFail("Google");
				cycleInterstitialNetwork();
				return;
			}
        }

        if( AdMediation.CurrentInterNetwork == AdMediation.INTER_SYSTEM_AMAZON && _amazonInterstitialAd != null ) {
			if (!_amazonInterstitialAd.showAd()) {
				interstitialAdFail("Amazon");
				cycleInterstitialNetwork();
				return;
			}
        }
		// Restarts the spacing clock at show time; interstitialAdClosed restarts it again on
		// close.
		TimeSinceLastInterstitial = timeInSeconds();
    }

	/**
	 * Cycles between Google and Amazon Ads.
	 */
	private static void cycleInterstitialNetwork( ) {
        int j;

        // Each call counts one event, and the current network is kept while the count stays under
        // its limit. With a Google limit of 3, the first and second calls keep Google and the
        // third resets the count and switches.
        InterstitialsFromCurrentNetwork++;

		if( AdMediation.CurrentInterNetwork == AdMediation.INTER_SYSTEM_GOOGLE && InterstitialsFromCurrentNetwork < AdMediation.INTERSTITIAL_GOOGLE_LIMIT ) {
			MandLog.dbgmsg("IxvaliaAds: cycleInterstitialNetwork() - Ready for Google Interstitial (" + (InterstitialsFromCurrentNetwork+1) + "/" + AdMediation.INTERSTITIAL_GOOGLE_LIMIT + ")");
			return;
		} else if( AdMediation.CurrentInterNetwork == AdMediation.INTER_SYSTEM_AMAZON && InterstitialsFromCurrentNetwork < AdMediation.INTERSTITIAL_AMAZON_LIMIT ) {
			MandLog.dbgmsg("IxvaliaAds: cycleInterstitialNetwork() - Ready for Amazon Interstitial (" + (InterstitialsFromCurrentNetwork+1) + "/" + AdMediation.INTERSTITIAL_AMAZON_LIMIT + ")");
            return;
        }

        InterstitialsFromCurrentNetwork = 0;
        InterstitialAdReady = false;
        InterstitialAdRequested = false;

        // Switch to next ad network ...
        for( j=0 ; j<AdMediation.INTER_SYSTEM_COUNT ; j++ ) {
            AdMediation.CurrentInterNetwork++;
            if( AdMediation.CurrentInterNetwork >= AdMediation.INTER_SYSTEM_COUNT )
                AdMediation.CurrentInterNetwork = AdMediation.INTER_SYSTEM_GOOGLE;
            if (AdMediation.CurrentInterNetwork == AdMediation.INTER_SYSTEM_GOOGLE && _googleInterstitialAd != null && AdMediation.INTERSTITIAL_GOOGLE_LIMIT > 0) {
                MandLog.dbgmsg("IxvaliaAds: *** cycleInterstitialNetwork() - Switched to Google Interstitials");
                break; // Do Google next time
            }
            if (AdMediation.CurrentInterNetwork == AdMediation.INTER_SYSTEM_AMAZON && _amazonInterstitialAd != null && AdMediation.INTERSTITIAL_AMAZON_LIMIT > 0) {
                MandLog.dbgmsg("IxvaliaAds: *** cycleInterstitialNetwork() - Switched to Amazon Interstitials");
                break; // Do Amazon next time
            }
        }
    }

	/**
	 * Checks if an Ad can be loaded in advance of the
	 * interstitial ad needing to be displayed
	 */
	static void loadInterstitial() {
		if( InterstitialAdsEnabled ) {
			if( !InterstitialAdReady && !InterstitialAdRequested ) {
				// Check if we're currently showing a banner ad
				// If we are not showing a banner ad and are close to needing to show
				// an interstitial request (will fail if one is already in progress)
				long timeleft = AdMediation.INTERSTITIAL_DISPLAY_TIME - secondsSinceLastInterstitial();
				if( !Interstitial_ONLY && Interstitial_BACKUP )
					timeleft = AdMediation.INTERSTITIAL_DISPLAY_TIME - secondsSinceLastBannerAd();
				if( timeleft < 50 ) {
					// Prefetching happens only in interstitial-only or backup mode; otherwise
					// nothing is loaded here.
					if( Interstitial_ONLY || Interstitial_BACKUP ) {
						if( timeleft < 1 )
							MandLog.dbgmsg("IxvaliaAds: Interstitial Ad might be needed at any time.");
						else
							MandLog.dbgmsg("IxvaliaAds: Interstitial Ad might be needed in " + timeleft + " seconds.");
						systemLoadInterstitialAd();
					}
				} else {
					MandLog.dbgmsg("IxvaliaAds: Don't fetch Interstitial -- We have " + timeleft + " seconds to go.");
				}
			} else if( InterstitialAdRequested ) {
				long timewaited = timeInSeconds()-TimeOfInterstitialRequest;
				// A request pending for more than 100 seconds is counted toward the network's
				// limit through cycleInterstitialNetwork.
				if( timewaited > 100 ) {												// Timeout!
					MandLog.dbgmsg("IxvaliaAds: Ad Request Timeout (Was waiting " + timewaited + " seconds.)");
					cycleInterstitialNetwork();
				}
			} else {
				MandLog.dbgmsg("IxvaliaAds: loadInterstitial() - Ad ready to show (it arrived " + (timeInSeconds()-TimeOfInterstitialAdArrival) + " seconds ago.)");
				MandLog.dbgmsg("IxvaliaAds: Time since last Interstitial: "+ secondsSinceLastInterstitial() + " secs.");
			}
		}
	}

	/**
	 * Displays an Interstitial if one is ready and enough time has passed.
	 * @param reason String defining the event that occurred to trigger the interstitial
	 */
	static boolean showInterstitial( String reason ) {
		MandLog.dbgmsg("IxvaliaAds: showInterstitial()");
		// True means a show was attempted; a show that fails inside systemShowInterstitialAd still
		// returns true here and rotates the network.
		if( readyForInterstitial() ) {
			if( InterstitialAdsEnabled ) {
				if( InterstitialAdReady ) {
					MandLog.dbgmsg("IxvaliaAds: mInterstitialAd.show()");
					systemShowInterstitialAd();
					return true;
				} else
					MandLog.dbgmsg("IxvaliaAds: showInterstitial() - !InterstitialAdReady");
			} else
				MandLog.dbgmsg("IxvaliaAds: showInterstitial() - !InterstitialAdsEnabled");
		} else
			MandLog.dbgmsg("IxvaliaAds: showInterstitial() - Not Ready");

		return false;
	}

	static boolean readyForInterstitial() {
		// Checks run in order: enabled, an ad pending or ready, spacing since the last
		// interstitial, then spacing since the last banner.
		if( !InterstitialAdsEnabled ) {
			MandLog.dbgmsg("IxvaliaAds: showInterstitial() - Interstitial Ads NOT Enabled");
			return false;
		}

		if( !InterstitialAdReady && !InterstitialAdRequested ) {
			MandLog.dbgmsg("IxvaliaAds: readyForInterstitial() - Interstitial Ads Not Ready (Try a fetch)");
	        // In the idle case a fetch is requested through the app handler, but the answer is
	        // still false for this call.
	        IxvaliaApp.myHandler.sendEmptyMessage(IxvaliaApp.LOAD_INTERSTITIAL);
			return false;
        }

		// Check to see if the current interstitial is not too soon
		// NOTE: This is the Interstitial check!
		//
		if( secondsSinceLastInterstitial() < AdMediation.INTERSTITIAL_DISPLAY_TIME ) {
			MandLog.dbgmsg("IxvaliaAds: ### Too soon for a new Interstitial Ad: " + secondsSinceLastInterstitial() + " seconds. (" + AdMediation.INTERSTITIAL_DISPLAY_TIME + " second limit)");
			return false;
		}

		// Keeps an interstitial from following a freshly loaded banner within the same display
		// window.
		if( secondsSinceLastBannerAd() < AdMediation.INTERSTITIAL_DISPLAY_TIME) {
			MandLog.dbgmsg("IxvaliaAds: ### Not showing Interstitial Ad -- A fresh Banner was shown " + secondsSinceLastBannerAd() + " seconds ago. (" + AdMediation.INTERSTITIAL_DISPLAY_TIME + " second limit)");
			return false;
		}

		return true;
	}

    // **********************************************************
	/**
	 * Builds a new AdView based on the selected ad system.
	 */
	private static void rebuildAdView()
	{
		RelativeLayout.LayoutParams adParams ;

		// Only the current network gets a view; resizeAds deletes the old one first, and
		// buildAdView runs before any exists.
		if( isCurrentAdSystem(AdMediation.AD_SYSTEM_GOOGLE) ) {
			MandLog.dbgmsg("IxvaliaAds: buildAdView( Google Ad = " + AdMediation.googlePublisherID + " );");
			googleAdView = new AdView( myActivity );
			if (googleAdView != null)
			{
				// The smart banner is wrapped to its content and centred at the bottom.
				googleAdView.setAdSize(AdSize.SMART_BANNER);
				googleAdView.setAdUnitId(AdMediation.googlePublisherID);
				adParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );

				adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);			// Place the ad at the bottom of the screen ...
				adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

				googleAdView.setAdListener(googleAdListener);
				googleAdView.setVisibility(View.VISIBLE);
				googleAdView.setEnabled(true);
				googleAdView.setBackgroundColor(Color.TRANSPARENT);

				ParentLayout.addView(googleAdView, adParams);
				BannerAdsDisabled = false;
			}
		}

		if( isCurrentAdSystem(AdMediation.AD_SYSTEM_AMAZON) ) {
			MandLog.dbgmsg("IxvaliaAds: buildAdView( Amazon Ad = " + AdMediation.amazonPublisherID + " );");
			if( isPortrait() )																							// Determine size based on screen orientation
				amazonAdView = new com.amazon.device.ads.AdLayout(myActivity, com.amazon.device.ads.AdSize.SIZE_AUTO);		// Portrait banner mode
			else
				amazonAdView = new com.amazon.device.ads.AdLayout(myActivity, com.amazon.device.ads.AdSize.SIZE_1024x50);	// Landscape banner mode

			if (amazonAdView != null)
			{
				MandLog.dbgmsg("IxvaliaAds: Add the Amazon adView");
				// The Amazon view spans the full width, unlike the wrapped Google view.
				adParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT );

				adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);			// Place the ad at the bottom of the screen ...

				amazonAdView.setListener(amazonAdListener);

				amazonAdView.setVisibility(View.VISIBLE);
				amazonAdView.setEnabled(true);
				amazonAdView.setBackgroundColor(Color.TRANSPARENT);

				ParentLayout.addView(amazonAdView, adParams);
				BannerAdsDisabled = false;
			}
		}

		// A new view has not been laid out, so its height reads 0 and reserveAdSpace reserves 0
		// and posts CHECK_ADS_HEIGHT until a real height arrives.
		AdReservedSize = 0;
		LargestAdSize = 0;
		reserveAdSpace( );
	}

	/**
	 * Deletes the ads that are currently shown
	 */
	private static void deleteAdBanners() {
        // Nulling each field after destroying the view makes isActiveAdSystem false until a
        // rebuild; BannerAdsDisabled is set even when no view existed.
        if( isActiveAdSystem(AdMediation.AD_SYSTEM_GOOGLE) ) {
			MandLog.dbgmsg("IxvaliaAds: deleteAdBanners() delete googleAdView");
			// Assumes the view's parent is a RelativeLayout, as rebuildAdView always adds it to
			// ParentLayout.
			RelativeLayout vg = (RelativeLayout)googleAdView.getParent();
			vg.removeView(googleAdView);
			googleAdView.destroy();
			googleAdView = null;
		}

        if( isActiveAdSystem(AdMediation.AD_SYSTEM_AMAZON) ) {
			MandLog.dbgmsg("IxvaliaAds: deleteAdBanners() delete amazonAdView");
			RelativeLayout vg = (RelativeLayout)amazonAdView.getParent();
			vg.removeView(amazonAdView);
			amazonAdView.destroy();
			amazonAdView = null;
        }

		BannerAdsDisabled = true;
    }

    /**
     * Resizes the ads.
     */
	static void resizeAds( boolean refresh_wanted )
	{
		if (!BannerAdsPossible)
			return;

		MandLog.dbgmsg("IxvaliaAds: resizeAds");
		// The old view is removed before every path below, including an early return.
		deleteAdBanners();

		if( Interstitial_ONLY )
			return;

		// With no publisher ID for either network, banners are given up for good by switching to
		// interstitial-only mode.
		if( AdMediation.googlePublisherID == null && AdMediation.amazonPublisherID == null) {
			Interstitial_ONLY = true;
			return;
		}

		// Cycle to the next ad network
		//
		if( refresh_wanted ) {
			MandLog.dbgmsg("IxvaliaAds: Cycle to next AdView...");
			nextAdNetwork( );
			rebuildAdView();
			if( isCurrentAdSystem(AdMediation.AD_SYSTEM_GOOGLE) )
				googleAdView.loadAd(googleAdRequest);
			if( isCurrentAdSystem(AdMediation.AD_SYSTEM_AMAZON) )
				amazonAdView.loadAd(amazonAdRequest);
			MandLog.dbgmsg("IxvaliaAds: rebuilt, and requesting.");
			TimeOfLastAdRefresh = timeInSeconds();
		} else {
			MandLog.dbgmsg("IxvaliaAds: Rebuild, without request.");
			rebuildAdView() ;
		}
	}

	static void adLoaded()
	{
		AdMediation.FailCount = 0;										// Successful add, can cycle to the next ...
		// Counts toward the current network's limit, which refreshAds checks.
		NumberOfAdsFromCurrentUnit++;
		TimeOfLastAdDisplay = timeInSeconds();								// Record the time ad was shown
	}

	static void adFailed ()
	{
		AdMediation.FailCount++;
		MandLog.dbgmsg("IxvaliaAds: AdMediation.FailCount = " + AdMediation.FailCount);
		// Backup mode needs at least four consecutive failures and more than 300 seconds without a
		// loaded banner.
		if( !Interstitial_BACKUP && AdMediation.FailCount >= 4 && secondsSinceLastBannerAd() > 300 ) {
			MandLog.dbgmsg("IxvaliaAds: ** INTERSTITIAL BACKUP MODE **");
			Interstitial_BACKUP = true;
		}
		if( AdMediation.FailCount >= 3 && AdMediation.AdNetworksInCycle >= 2 )		// If the user has more then one Ad Network available ...
            NumberOfAdsFromCurrentUnit = 10000;										// ... Force regiment change so there is a better chance of success
		// Moves the refresh clock back so the next refreshAds passes its spacing check sooner:
		// with BANNER_AD_DISPLAY_TIME of 60, Amazon retries after 15 seconds and Google after 30.
		if( isCurrentAdSystem(AdMediation.AD_SYSTEM_AMAZON) )
			TimeOfLastAdRefresh = timeInSeconds() - (AdMediation.BANNER_AD_DISPLAY_TIME-15);	// AMAZON: Retry time
		else
			TimeOfLastAdRefresh = timeInSeconds() - (AdMediation.BANNER_AD_DISPLAY_TIME/2);	// GOOGLE: Retry time
    }

	/**
	 * Heights under 40 count as not yet measured. The reserved size is kept, but raised to half
	 * the largest height seen if it is below that. With a largest of 100 and a reserved 30, 50 is
	 * reserved. A height of 0 also posts CHECK_ADS_HEIGHT to the app handler.
	 */
	public static void reserveAdSpace( )
	{
    	int new_size = 0;

		// At most one of these two reads applies, because only the current network can be active;
		// with no live view the size stays 0.
		if( isActiveAdSystem(AdMediation.AD_SYSTEM_GOOGLE) ) {
	        googleAdView.setVisibility(View.VISIBLE);
	        googleAdView.setEnabled(true);
	        new_size = googleAdView.getHeight();
		}
		if( isActiveAdSystem(AdMediation.AD_SYSTEM_AMAZON) ) {
	        amazonAdView.setVisibility(View.VISIBLE);
	        amazonAdView.setEnabled(true);
	        new_size = amazonAdView.getHeight();
		}
        if (new_size > 0)
	        MandLog.dbgmsg("IxvaliaAds: ### AdSize updated to: " + new_size);
        else {
        	MandLog.dbgmsg("IxvaliaAds: ### AdSize Not Yet Known...");
        	IxvaliaApp.myHandler.sendEmptyMessage(IxvaliaApp.CHECK_ADS_HEIGHT);
        }

		if( new_size >= 40 ) {
			MandLog.dbgmsg("IxvaliaAds: ### AdSize detected as: " + new_size);
			AdReservedSize = new_size;

			if( AdReservedSize > LargestAdSize )
				LargestAdSize = AdReservedSize;

	        // The measured height is sent as is, and LargestAdSize only ever grows.
	        nativeReserveAdSpace( AdReservedSize );
		}
		else {
			if( AdReservedSize < LargestAdSize/2 )
				AdReservedSize = LargestAdSize / 2; 	// Guess?
			MandLog.dbgmsg("IxvaliaAds: ### AdSize is only " + new_size + " so forcing " + AdReservedSize + "...");
			nativeReserveAdSpace( AdReservedSize );
		}
	}

	static void checkAdHeight()
	{
		// Called after CHECK_ADS_HEIGHT; unlike reserveAdSpace, it never posts that message again.
		int new_size = 0;

		if (!BannerAdsPossible)
			return;

		if (isActiveAdSystem(AdMediation.AD_SYSTEM_GOOGLE)) {
	        new_size = googleAdView.getHeight();
			if ( new_size > 0)
		        googleAdView.setVisibility(View.VISIBLE);
		}
		if (isActiveAdSystem(AdMediation.AD_SYSTEM_AMAZON)) {
	        new_size = amazonAdView.getHeight();
			if ( new_size > 0)
		        amazonAdView.setVisibility(View.VISIBLE);
		}

		if (new_size >= 40) {
			MandLog.dbgmsg("IxvaliaAds: ### AdSize updated to: " + new_size);
			// A height is taken only when it is at least the largest seen: with largest and
			// reserved both 100, a measured 60 keeps 100 reserved.
			if( new_size >= LargestAdSize )
				AdReservedSize = new_size;
			if( AdReservedSize > LargestAdSize )
				LargestAdSize = AdReservedSize;
			nativeReserveAdSpace( AdReservedSize );
		}
		else {
			if( AdReservedSize < LargestAdSize/2 )
				AdReservedSize = LargestAdSize / 2; 	// Guess?
			MandLog.dbgmsg("IxvaliaAds: ### AdSize is only " + new_size + " so forcing " + AdReservedSize + "...");
			nativeReserveAdSpace( AdReservedSize );
		}
	}

    /**
     * Refreshes the banner ads, cycling the ad network when its limit is reached.
     * @param msg
     */
	static boolean refreshAds( String msg )
	{
		// The counter passes 50 on every 51st call, which re-checks mediation settings and starts
		// the count again.
		if( ++MediationRefreshCounter > 50 ) {
			refreshAdMediation( );
			MediationRefreshCounter = 0;
		}

		// Here the banner is removed once, the native space released and the orientation unlocked;
		// later calls return at once because BannerAdsDisabled stays true.
		if( Interstitial_ONLY ) {
			if( BannerAdsDisabled ) return true;
			MandLog.dbgmsg("IxvaliaAds: refreshAds() - Interstitial_ONLY");
			deleteAdBanners();
			nativeReserveAdSpace( 0 );
            myActivity.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED );
			return true;
		}

		MandLog.dbgmsg("IxvaliaAds: *** REFRESH Ads Mediation ***");
		// After a deletion, 40 is reserved as a placeholder and the same network's view is rebuilt
		// without a request, and its count is halved, for example 7 becomes 3.
		if( BannerAdsDisabled && BannerAdsPossible ) {
			nativeReserveAdSpace( 40 );
			resizeAds( false );
            NumberOfAdsFromCurrentUnit = NumberOfAdsFromCurrentUnit/2;
			return true;
		}

		if( !BannerAdsPossible ) {
			MandLog.dbgmsg("IxvaliaAds: refreshAds() - Banner Ads NOT Possible");
			return true;
		}

		// Check to see if the current ad was shown too recently ...
		//
		if( secondsSinceLastAdRefresh() < AdMediation.BANNER_AD_DISPLAY_TIME ) {
			MandLog.dbgmsg("IxvaliaAds: ### Too soon for a new ad: " + secondsSinceLastAdRefresh() + " seconds. (" + AdMediation.BANNER_AD_DISPLAY_TIME + " second limit)");
			return false;
		}

		if( AdMediation.CurrentAdNetwork == AdMediation.AD_SYSTEM_GOOGLE )
			MandLog.dbgmsg("IxvaliaAds: ### refreshAds('" + msg + "') -- Google ad network count = " + NumberOfAdsFromCurrentUnit + " / " + AdMediation.AD_SYSTEM_GOOGLE_LIMIT);
		if( AdMediation.CurrentAdNetwork == AdMediation.AD_SYSTEM_AMAZON )
			MandLog.dbgmsg("IxvaliaAds: ### refreshAds('" + msg + "') -- Amazon ad network count = " + NumberOfAdsFromCurrentUnit + " / " + AdMediation.AD_SYSTEM_AMAZON_LIMIT);

		// Cycle the Ad Networks
		//
		if( AdMediation.CurrentAdNetwork == AdMediation.AD_SYSTEM_GOOGLE  &&  NumberOfAdsFromCurrentUnit >= AdMediation.AD_SYSTEM_GOOGLE_LIMIT ) {
			MandLog.dbgmsg("IxvaliaAds: ### Reached Limit with " + NumberOfAdsFromCurrentUnit + " Admob ads, time to switch ##");
			resizeAds( true );
		}
		else if( AdMediation.CurrentAdNetwork == AdMediation.AD_SYSTEM_AMAZON  &&  NumberOfAdsFromCurrentUnit >= AdMediation.AD_SYSTEM_AMAZON_LIMIT ) {
			MandLog.dbgmsg("IxvaliaAds: ### Reached Limit with " + NumberOfAdsFromCurrentUnit + " Amazon ads, time to switch ##");
			resizeAds( true );
		}
		else {
	        if( isActiveAdSystem(AdMediation.AD_SYSTEM_GOOGLE) ) {
              googleAdView.setEnabled(true);
              googleAdView.loadAd(googleAdRequest);
	        }
	        if( isActiveAdSystem(AdMediation.AD_SYSTEM_AMAZON) ) {
                amazonAdView.setEnabled(true);
                amazonAdView.loadAd(amazonAdRequest);
	        }
		}
		TimeOfLastAdRefresh = timeInSeconds();
		return true;
	}

	// Check to see if new mediation settings are available ...
	//
	private static void refreshAdMediation( ) {
		// Settings are checked again when never checked before, or when their age exceeds
		// AD_MEDIATION_REFRESH in either direction; the negative bound covers a stored time later
		// than the current uptime.
		long time_waiting = timeInSeconds() - AdMediation.LastAdMediationUpdate;      // Time since last update
		MandLog.dbgmsg("IxvaliaAds: Age of AdMediation: " + time_waiting + " seconds.");

		if( AdMediation.LastAdMediationUpdate == 0 || time_waiting > AdMediation.AD_MEDIATION_REFRESH || time_waiting < -AdMediation.AD_MEDIATION_REFRESH ) {    // Check every 4 hours
			AdMediation.LastAdMediationUpdate = timeInSeconds();                                // 1st check, or after every 4 hrs
			// Without Google banner support or a Google phone interstitial unit, Amazon is forced
			// for banners and interstitials with fixed limits, and nothing is fetched.
			if( !AdMediation.supportingAdSystem(AdMediation.AD_SYSTEM_GOOGLE) && IxvaliaApp.GoogleInterstitialUnitPhones == null) {
				MandLog.dbgmsg("IxvaliaAds: AD_SYSTEM_GOOGLE not defined - no Mediation Called! Force Amazon.");
				AdMediation.CurrentAdNetwork = AdMediation.AD_SYSTEM_AMAZON;
				AdMediation.CurrentInterNetwork = AdMediation.INTER_SYSTEM_AMAZON;
				AdMediation.AD_SYSTEM_AMAZON_LIMIT = 1000;
				AdMediation.INTERSTITIAL_AMAZON_LIMIT = 3;
			}
			else if( AdMediation.AdMediationURL != null ) {
				// The query carries a fixed version value and the app name when it is set.
				String url = AdMediation.AdMediationURL + "?v=6";
				if( IxvaliaApp.mAppName != null )
					url += "&a=" + IxvaliaApp.mAppName;
				MandLog.dbgmsg("IxvaliaAds: Fetch Ad Mediation Settings: " + url);
				new DownloadWebPageTask().execute(url);
			} else {
				MandLog.dbgmsg("IxvaliaAds: AdMediationURL missing (" + AdMediation.AdMediationURL + ") - no mediation.");
			}
		}
	}
	
	private static long secondsSinceLastAdRefresh( ) {
		return timeInSeconds() - TimeOfLastAdRefresh;
	}

	private static long secondsSinceLastBannerAd( ) {
		return timeInSeconds() - TimeOfLastAdDisplay;
	}
	
	private static long secondsSinceLastInterstitial( ) {
		return timeInSeconds() - TimeSinceLastInterstitial;
	}
	
	private static long timeInSeconds() {
		// Whole seconds, truncated, of SystemClock.uptimeMillis, which stops during deep sleep, so
		// every spacing interval here counts only awake time.
		return (SystemClock.uptimeMillis()/1000);
	}

    // **********************************************************
	static void onResume( ) {
		// Only the Google view receives resume and pause; the Amazon view gets no lifecycle call
		// here.
		if( isActiveAdSystem(AdMediation.AD_SYSTEM_GOOGLE) )
			googleAdView.resume();
	}

	static void onPause( ) {
		if( isActiveAdSystem(AdMediation.AD_SYSTEM_GOOGLE) )
			googleAdView.pause();
	}

	static void onDestroy( ) {
        MandLog.dbgmsg("IxvaliaAds: IxvaliaAds::onDestroy()");
		// Sets BannerAdsDisabled, so a later refreshAds would rebuild a banner through resizeAds.
		deleteAdBanners();
	}


	// ===========================================================
	// NATIVE METHODS
	// ===========================================================
	private static native void nativeReserveAdSpace( int ad_size );
}
