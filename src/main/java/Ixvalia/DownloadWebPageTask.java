/*
 * Fetches ad mediation settings with a GET request on a background thread. Back on the UI thread,
 * it parses the comma-separated reply into the static fields of AdMediation. doInBackground
 * returns the body, or an empty string on any exception. onPostExecute checks the version tag and
 * the display time ranges before overwriting the limits. Only the first execute argument is used,
 * as the URL.
 */
package Ixvalia;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

class DownloadWebPageTask extends AsyncTask<String, Void, String> {

    @Override
    protected String doInBackground(String... urls) {
        String AdInfoString = urls[0];
        String response = "";
        HttpURLConnection connection = null;
        try{
            URL url = new URL(AdInfoString);
            connection = (HttpURLConnection)url.openConnection();
            connection.setRequestMethod("GET");

            // Reading the code sends the request. For an HTTP error status, getInputStream below
            // throws, the catch prints the trace, and the empty response is returned.
            int responseCode = connection.getResponseCode();
            MandLog.dbgmsg("IxvaliaAds: Sending 'GET' request to URL : " + AdInfoString);
            MandLog.dbgmsg("IxvaliaAds: Response Code : " + responseCode);

            BufferedReader reader =
                    new BufferedReader(new InputStreamReader(connection.getInputStream()));

            StringBuilder responseBuilder = new StringBuilder();
            String line = null;
            // Lines are joined with no separator, so line breaks in the reply vanish and fields
            // are split by commas alone.
            while ((line = reader.readLine()) != null) {
                responseBuilder.append(line);
            }
            reader.close();

            response = responseBuilder.toString();
            MandLog.dbgmsg(response);
        }catch(Exception ex){
            ex.printStackTrace();
        }finally{
            if (connection != null) connection.disconnect();
        }
        return response;
    }

    // Fill in the global structures and Variables with information from server
    @Override
    protected void onPostExecute(String result) {
        MandLog.dbgmsg("IxvaliaAds: ### Got Ad Mediation: " + result);
        // Expected layout is version, info, interstitial time, banner time, then name/count pairs.
        // An empty result splits into one empty field and fails the version check. A non-numeric
        // time or count makes parseInt throw.
        List<String> myList = Arrays.asList(result.split(","));
        String VersionString = myList.get(0);

        if (VersionString.equals("V1")) {
            MandLog.dbgmsg("IxvaliaAds: Version: " + VersionString);
            MandLog.dbgmsg("IxvaliaAds: InfoString: " + myList.get(1));
            int DisplayTime = Integer.parseInt(myList.get(2));
            // An out-of-range time is logged and the previous value kept. For example, 240 is
            // accepted here, while 30 is rejected here but passes the banner range of 30 to 199.
            if (DisplayTime >= 60 && DisplayTime < 10000) {
                AdMediation.INTERSTITIAL_DISPLAY_TIME = DisplayTime;
                MandLog.dbgmsg("IxvaliaAds: Interstitial Time: " + AdMediation.INTERSTITIAL_DISPLAY_TIME);
            }
            else
                MandLog.dbgmsg("IxvaliaAds: **** Interstitial Time Wrong: " + DisplayTime);

            DisplayTime = Integer.parseInt(myList.get(3));
            if (DisplayTime >= 30 && DisplayTime < 200) {
                AdMediation.BANNER_AD_DISPLAY_TIME = DisplayTime;
                MandLog.dbgmsg("IxvaliaAds: Banner Ad Time: " + AdMediation.BANNER_AD_DISPLAY_TIME);
            }
            else
                MandLog.dbgmsg("IxvaliaAds: **** Banner Ad Time Wrong: " + DisplayTime);

            // Limits are cleared before the pairs are read, so any network absent from the reply
            // ends at 0.
            AdMediation.AD_SYSTEM_GOOGLE_LIMIT = 0; AdMediation.AD_SYSTEM_AMAZON_LIMIT = 0;
            AdMediation.INTERSTITIAL_GOOGLE_LIMIT = 0; AdMediation.INTERSTITIAL_AMAZON_LIMIT = 0;

            // If Google Publisher ID is supported, set Google Ad Limit to 100% (100)
            if (AdMediation.supportingAdSystem(AdMediation.AD_SYSTEM_GOOGLE))
            {
                AdMediation.AD_SYSTEM_GOOGLE_LIMIT = 100;
                // The Google interstitial default depends on the banner publisher ID. The pair
                // loop only overrides it when the interstitial ID is also set.
                AdMediation.INTERSTITIAL_GOOGLE_LIMIT = 1;
            }

            // Trace for V1,x,240,50,Google,80,Amazon,20 with both publisher IDs set: i=4 sets the
            // Google limit to 80, and i=6 sets Amazon to 20. Names other than the four known ones
            // are skipped. A trailing name without a count makes get(i + 1) throw.
            for(int i = 4; i < myList.size(); i=i+2) {
                MandLog.dbgmsg("IxvaliaAds: Ad: " + myList.get(i) + " count = " + myList.get(i + 1));
                if (AdMediation.supportingAdSystem(AdMediation.AD_SYSTEM_GOOGLE)) {
                    if (myList.get(i).equals("Google")) {
                        AdMediation.AD_SYSTEM_GOOGLE_LIMIT = Integer.parseInt(myList.get(i + 1));
                        MandLog.dbgmsg("IxvaliaAds: AD_SYSTEM_GOOGLE_LIMIT = " + AdMediation.AD_SYSTEM_GOOGLE_LIMIT);
                    }
                }
                if (AdMediation.supportingAdSystem(AdMediation.AD_SYSTEM_AMAZON)) {
                    if (myList.get(i).equals("Amazon")) {
                        AdMediation.AD_SYSTEM_AMAZON_LIMIT = Integer.parseInt(myList.get(i + 1));
                        MandLog.dbgmsg("IxvaliaAds: AD_SYSTEM_AMAZON_LIMIT = " + AdMediation.AD_SYSTEM_AMAZON_LIMIT);
                    }
                }
                if (AdMediation.supportingInterstitialSystem(AdMediation.INTER_SYSTEM_GOOGLE)) {
                    if (myList.get(i).equals("GoogleInter")) {
                        AdMediation.INTERSTITIAL_GOOGLE_LIMIT = Integer.parseInt(myList.get(i + 1));
                        MandLog.dbgmsg("IxvaliaAds: INTERSTITIAL_GOOGLE_LIMIT = " + AdMediation.INTERSTITIAL_GOOGLE_LIMIT);
                    }
                }
                if (AdMediation.supportingInterstitialSystem(AdMediation.INTER_SYSTEM_AMAZON)) {
                    if (myList.get(i).equals("AmazonInter")) {
                        AdMediation.INTERSTITIAL_AMAZON_LIMIT = Integer.parseInt(myList.get(i + 1));
                        MandLog.dbgmsg("IxvaliaAds: INTERSTITIAL_AMAZON_LIMIT = " + AdMediation.INTERSTITIAL_AMAZON_LIMIT);
                    }
                }
            }

        }
    else MandLog.dbgmsg("IxvaliaAds: **** Version Wrong: " + VersionString);
    }
}
