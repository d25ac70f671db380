/*
 * Starts the licensing state. It records the context and marks Status as waiting. It then reads
 * the device's ANDROID_ID into AndroidLicenseID and loads the stored GoodDexter count from the
 * GooglePlayPrefs preferences. Finally it calls doCheck, which only logs. The Activity and String
 * arguments are not read.
 */
package Ixvalia;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

class IxvaliaDRM {
    public static int Status = 0;
    public static String AndroidLicenseID = "NoAndroidUDID";

    private static Context mContext = null;
    private static SharedPreferences mLoyaltyPrefs;
    private static int loyalty = 0;

    /**
     * In the shown code, only STATUS_WAITING is ever assigned, by initLicensing.
     */
    protected static final int STATUS_NULL                      = 0;
    protected static final int STATUS_WAITING                   = 1;
    protected static final int STATUS_GOOD                      = 2;
    protected static final int STATUS_BAD                       = 3;
    protected static final int STATUS_ERROR                     = 4;

    public static void initLicensing (Context c, Activity m, String p) {
        MandLog.dbgmsg("IxvaliaDRM - initLicensing()");
        mContext = c;

        Status = STATUS_WAITING;

        AndroidLicenseID = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
        MandLog.dbgmsg("android_id = '" + AndroidLicenseID + "'");

        mLoyaltyPrefs = mContext.getSharedPreferences("GooglePlayPrefs", Context.MODE_PRIVATE);
        // A missing key yields 0.
        loyalty = mLoyaltyPrefs.getInt("GoodDexter", 0);
        MandLog.dbgmsg("Dexter: " + loyalty);

        doCheck();
    }

    private static void doCheck() {
        MandLog.dbgmsg("IxvaliaDRM - doCheck()");
    }
}
