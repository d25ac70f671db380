package Ixvalia;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.DefaultAdListener;

/**
 * Amazon interstitial callbacks. Each one reports to IxvaliaAds with the network tag "Amazon".
 */
class AmazonInterstitialAdListener extends DefaultAdListener {
    /**
     * This event is called once an ad loads successfully.
     */
    @Override
    public void onAdLoaded(final Ad ad, final AdProperties adProperties) {
        MandLog.dbgmsg("IxvaliaAds: ** Amazon " + adProperties.getAdType().toString() + " Ad loaded successfully.");

        IxvaliaAds.interstitialAdLoaded("Amazon");
    }

    /**
     * This event is called if an ad fails to load.
     */
    @Override
    public void onAdFailedToLoad(final Ad ad, final AdError error) {
        MandLog.dbgmsg("IxvaliaAds: ** Amazon Ad failed to load. Code: " + error.getCode() + ", Message: " + error.getMessage());

        IxvaliaAds.interstitialFailedToLoad("Amazon");
    }

    @Override
    public void onAdDismissed(Ad ad) {
        MandLog.dbgmsg("IxvaliaAds: ** Amazon Ad has been dismissed by the user.");

        // A dismissal by the user is reported as a closed interstitial.
        IxvaliaAds.interstitialAdClosed("Amazon");
    }

    @Override
    public void onAdExpanded(Ad ad) {
        // Expansion is only logged and does not change IxvaliaAds state.
        MandLog.dbgmsg("IxvaliaAds: ** Amazon Ad has been expanded");
    }
}
