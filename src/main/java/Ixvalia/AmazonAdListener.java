package Ixvalia;

import android.app.Activity;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;

/**
 * Amazon banner callbacks. Only load success and load failure reach IxvaliaAds; the other
 * callbacks just log.
 */
class AmazonAdListener extends Activity implements AdListener {

    /**
     * This event is called once an ad loads successfully.
     */
    @Override
    public void onAdLoaded(final Ad ad, final AdProperties adProperties) {
        MandLog.dbgmsg("IxvaliaAds: ### AmazonAdListener - " + adProperties.getAdType().toString() + " Ad loaded successfully.");

        // adLoaded runs before reserveAdSpace. Keep this order.
        IxvaliaAds.adLoaded();
        IxvaliaAds.reserveAdSpace();
    }

    /**
     * This event is called if an ad fails to load.
     */
    @Override
    public void onAdFailedToLoad(final Ad ad, final AdError error) {
        MandLog.dbgmsg("IxvaliaAds: ### AmazonAdListener - Ad failed to load. Code: " + error.getCode() + ", Message: " + error.getMessage());

        // A failure goes to the shared banner handler, the same one used for other networks.
        IxvaliaAds.adFailed();
    }

    @Override
    public void onAdExpanded(final Ad ad) {
        MandLog.dbgmsg("IxvaliaAds: ### AmazonAdListener - Ad expanded.");
    }

    /**
     * This event is called when an ad is closed.
     */
    @Override
    public void onAdCollapsed(final Ad ad) {
        MandLog.dbgmsg("IxvaliaAds: ### AmazonAdListener - Ad collapsed.");
    }

    @Override
    public void onAdDismissed(final Ad ad) {
        MandLog.dbgmsg("IxvaliaAds: ### AmazonAdListener - Ad Dismissed.");
    }
}
