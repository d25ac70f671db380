/*
 * Holds static ad settings shared across the package: publisher and interstitial IDs, per-network
 * limits and display times. DownloadWebPageTask overwrites these from a server reply. The two
 * support checks decide which limits that reply may change.
 */
package Ixvalia;

class AdMediation {
    static String googlePublisherID = null, googleInterstitialID = null;
    static String amazonPublisherID = null, amazonInterstitialID = null;
    static int AdNetworksInCycle = 0;
    static int CurrentAdNetwork = 0, CurrentInterNetwork = 0;
    static int FailCount = 0;
    static String AdMediationURL = null;
    static long LastAdMediationUpdate = 0;
    static final int AD_MEDIATION_REFRESH = 14400;
    /**
     * These defaults apply until a reply is parsed. Parsing first sets all four limits to 0, then
     * gives Google 100 and 1 only when its publisher ID is set.
     */
    static int AD_SYSTEM_GOOGLE_LIMIT = 100, AD_SYSTEM_AMAZON_LIMIT = 0;
    static int INTERSTITIAL_GOOGLE_LIMIT = 3, INTERSTITIAL_AMAZON_LIMIT = 0;
    static int INTERSTITIAL_DISPLAY_TIME = 240;
    static int BANNER_AD_DISPLAY_TIME = 50;

    static final int AD_SYSTEM_COUNT = 2;           // Google + Amazon
    static final int AD_SYSTEM_GOOGLE = 0;
    static final int AD_SYSTEM_AMAZON = 1;

    static final int INTER_SYSTEM_COUNT = 2;           // Google + Amazon
    static final int INTER_SYSTEM_GOOGLE = 0;
    static final int INTER_SYSTEM_AMAZON = 1;


    /**
     * Returns true only for a known system code whose ID is non-null and non-empty. Any other code
     * returns false, and the interstitial check below works the same way.
     */
    static boolean supportingAdSystem(int system)
    {
        if (system == AD_SYSTEM_GOOGLE)
            if (googlePublisherID != null && !googlePublisherID.equals(""))
                return true;
        if (system == AD_SYSTEM_AMAZON)
            if (amazonPublisherID != null && !amazonPublisherID.equals(""))
                return true;
        return false;
    }

    static boolean supportingInterstitialSystem(int system)
    {
        if (system == INTER_SYSTEM_GOOGLE)
            if (googleInterstitialID != null && !googleInterstitialID.equals(""))
                return true;
        if (system == INTER_SYSTEM_AMAZON)
            if (amazonInterstitialID != null && !amazonInterstitialID.equals(""))
                return true;
        return false;
    }


}
