/*
 * Signs the player in to Google Play Games and relays the player's identity, scores and
 * achievements to native code. initGooglePlay must run first: it checks that Play services are
 * present, restores the persisted autoConnect preference and builds the sign-in client.
 * autoConnect tries a silent sign-in from the last account, while userConnect launches the
 * interactive sign-in whose result goes to connectionSuccess. Both paths end in gotGoogleAccount,
 * which fetches the player and reports changed credentials. The flags, account and credentials are
 * static, so all instances share them.
 */
package Ixvalia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.text.Normalizer;

public class IxvaliaGoogle {
	
	// Request Codes
	public static final int RC_UNUSED = 5001;
	/**
	 * userConnect starts the sign-in activity under this code, so its result comes back to the
	 * activity tagged with it.
	 */
	public static final int RC_SIGN_IN = 90001;
	public static final int RC_VIEW_ACCOUNT = 10102;
	
	private GoogleSignInClient mGoogleSignInClient = null;
	private Activity mActiv = null;
	private View mView = null;

	/**
	 * Set true only in initGooglePlay after Play services report SUCCESS; until then most methods
	 * do nothing.
	 */
	private static boolean GoogleEnabled;
	private static boolean GoogleSignedIn;
	/**
	 * Persisted under the key autoConnect; userConnect sets it true, userCancelled sets it false,
	 * and resumeConnecton restores a session only while it is true.
	 */
	private static boolean autoConnect = true;
	/**
	 * True after a silent sign-in found no previous account; while set, resumeConnecton will not
	 * mark the player signed in.
	 */
	private static boolean retryInProgress;
	
	private static GoogleSignInAccount mGoogleAccount;
	private static Context mContext;
	private static String  mUserID,mUserDevice,mUserName;
	private static SharedPreferences GoogleSettings;
	
	public void initGooglePlay(Context pContext, Activity pActiv) {
		mContext = pContext;
		mActiv = pActiv;
		retryInProgress = false;
		MandLog.dbgmsg("GooglePlay: Sign-in --- initGooglePlay())");
    	if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mContext) == ConnectionResult.SUCCESS) {
    		MandLog.dbgmsg("GooglePlay: GooglePlayServices IS Available.");
    		GoogleSettings = mContext.getSharedPreferences("GooglePlayPrefs", Context.MODE_PRIVATE);
    		autoConnect = GoogleSettings.getBoolean("autoConnect", true);
    		SharedPreferences.Editor editor = GoogleSettings.edit();
    		editor.putBoolean("autoConnect", autoConnect);
            editor.apply();
    		if (autoConnect) {
        		MandLog.dbgmsg("GooglePlay: autoConnect Preference is TRUE");
    		} else {
        		MandLog.dbgmsg("GooglePlay: autoConnect Preference is FALSE");
    		}
    		mGoogleSignInClient = GoogleSignIn.getClient(mContext, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build());
    		GoogleEnabled = true;
    	} else {
    		MandLog.dbgmsg("GooglePlay: GooglePlayServices NOT Available :(");
    	}
	}

	void userConnect() {
		MandLog.dbgmsg("GooglePlay: --- userConnect()");
    	if (GoogleEnabled) {
    		// An explicit request to sign in undoes an earlier cancel, so later resumes may
    		// reconnect.
    		autoConnect = true;
    		SharedPreferences.Editor editor = GoogleSettings.edit();
    		editor.putBoolean("autoConnect", true);
    		editor.putBoolean("userCancelled", false);
            editor.apply();
    		if (mGoogleSignInClient != null) {
    			MandLog.dbgmsg("GooglePlay: Sign-in --- mGoogleSignInClient.getSignInIntent()");
	    		Intent signInIntent = mGoogleSignInClient.getSignInIntent();
	    		mActiv.startActivityForResult(signInIntent, RC_SIGN_IN);
    		}
    	}
	}

	void autoConnect() {
    	if (GoogleEnabled) {
    		MandLog.dbgmsg("GooglePlay: try getLastSignedInAccount()");
	        // Silent path: returns the cached account without a sign-in screen, or null if there
	        // is none.
	        mGoogleAccount = GoogleSignIn.getLastSignedInAccount(mContext);
	        if (mGoogleAccount != null) {
	        	MandLog.dbgmsg("GooglePlay: got Last Sign-in.");
	        	GoogleSignedIn = true;
	        	gotGoogleAccount();
	        } else {
	        	GoogleSignedIn = false;
    			retryInProgress = true;
    			MandLog.dbgmsg("GooglePlay: No Previous Sign-in. Wait for userConnect()");
	        }
    	} else {
    		MandLog.dbgmsg("GooglePlay: Google Not Enabled()");
    	}
	}

	void resumeConnecton() {
		MandLog.dbgmsg("GooglePlay: resumeConnecton()");
		if (GoogleEnabled && !retryInProgress && autoConnect) {
			// Only restores the flag from the account cached by an earlier sign-in; no network
			// call is made.
			if (mGoogleAccount != null) {
				GoogleSignedIn = true;
	    		MandLog.dbgmsg("GooglePlay: Connecton Activated.");
    		} else {
    			MandLog.dbgmsg("GooglePlay: No Account.");
    		}
		} else {
			MandLog.dbgmsg("GooglePlay: No Active Connecton.");
		}
	}
	
	void closeConnecton() {
		MandLog.dbgmsg("GooglePlay: Sign-in closeConnecton()");
		// Only the flags are cleared; mGoogleAccount is kept, so resumeConnecton can turn the
		// session back on while autoConnect is true.
		if (googlePlayConnected()) {
			GoogleSignedIn = false;
			retryInProgress = false;
    		MandLog.dbgmsg("GooglePlay: Connecton Deactivated.");
		} else {
			MandLog.dbgmsg("GooglePlay: No Active Connecton.");
		}
	}
	
	void connectionSuccess(Intent intent) {
		MandLog.dbgmsg("GooglePlay: Sign-in --- connectionSuccess()");
		// Cleared before parsing, so after a failed result resumeConnecton can still act on a
		// previously cached account.
		retryInProgress = false;
    	Task<GoogleSignInAccount> mGoogleSignInTask = GoogleSignIn.getSignedInAccountFromIntent(intent);
    	try {
	        // getResult rethrows a sign-in failure as ApiException, whose status code is logged
	        // below; mGoogleAccount and GoogleSignedIn then keep their earlier values.
	        mGoogleAccount = mGoogleSignInTask.getResult(ApiException.class);
	        if (mGoogleAccount != null) {
	            MandLog.dbgmsg("GooglePlay: Sign-in --- Signed in successfully! [mGoogleAccount Good]");
	        	GoogleSignedIn = true;
	        	gotGoogleAccount();
	        	// User was signed in
	        } else {
	            MandLog.dbgmsg("GooglePlay: getSignedInAccountFromIntent() FAILED!? [mGoogleAccount NULL]");
	        }
    	} catch (ApiException e) {
    		// Sign in failed, handle gracefully
            MandLog.dbgmsg("GooglePlay: Sign-in --- signInResult:failed code = " + e.getStatusCode());
    	}
	}

	// A missing old value always counts as changed
	private Boolean changedCredential(String oldVal, String newVal) {
		// Otherwise equals decides; a null new value against a non-null old one also counts as
		// changed, e.g. oldVal "abc" with newVal null gives true.
		if (oldVal == null) { return true; }
		return !oldVal.equals(newVal);
	}
	
	private void gotGoogleAccount() {
		MandLog.dbgmsg("GooglePlay: gotGoogleAccount()");
    	// The player lookup is asynchronous; the listener below runs when the task succeeds, after
    	// this method has returned.
    	Games.getPlayersClient(mContext, mGoogleAccount)
		.getCurrentPlayer()
		.addOnSuccessListener(new OnSuccessListener<Player>() {
		@Override
		public void onSuccess(Player player) {
			retryInProgress = false;
			MandLog.dbgmsg("GooglePlay: Sign-in - getPlayerId()");
			// The previous values let a repeat sign-in by the same player, device and name skip
			// the report; the first sign-in always reports because the old values start as null.
			String oldID = mUserID;
			String oldDev = mUserDevice;
			String oldNam = mUserName;
			mUserID = player.getPlayerId();
			mUserDevice = IxvaliaApp.DeviceString;
			mUserName = player.getDisplayName();
			if (changedCredential(oldID,mUserID) || changedCredential(oldDev,mUserDevice) || changedCredential(oldNam,mUserName)) {
				MandLog.dbgmsg("GooglePlay: Sign-in    User ID: "+mUserID);
				MandLog.dbgmsg("GooglePlay: Sign-in UserDevice: "+mUserDevice);
				MandLog.dbgmsg("GooglePlay: Sign-in  User Name: "+mUserName);
				gotUserCredentials();
			}  else {
				MandLog.dbgmsg("GooglePlay: User Credentials Not Changed.");
			}			 
		}});
	}
	
	void showGoogleAchievements() {
    	Games.getAchievementsClient(mContext, mGoogleAccount)
		.getAchievementsIntent()
		.addOnSuccessListener(new OnSuccessListener<Intent>() {
		@Override
		public void onSuccess(Intent intent) {
		    mActiv.startActivityForResult(intent, RC_UNUSED);
		}})
		.addOnFailureListener(new OnFailureListener() {
		@Override
		public void onFailure(Exception e) {
		}});
	}
	
	void showGoogleLeaderboards() {
    	Games.getLeaderboardsClient(mContext, mGoogleAccount)
		.getAllLeaderboardsIntent()
		.addOnSuccessListener(new OnSuccessListener<Intent>() {
		@Override
		public void onSuccess(Intent intent) {
		    mActiv.startActivityForResult(intent, RC_UNUSED);
		}})
		.addOnFailureListener(new OnFailureListener() {
		@Override
		public void onFailure(Exception e) {
		}});
	}

	private static void gotUserCredentials() {
		MandLog.dbgmsg("GooglePlay: " + " Credentials: ID: " + mUserID + ", Name: " + mUserName + ", Device: " + mUserDevice);
		// Remove any accents, etc. away from the string
		MandLog.dbgmsg("GooglePlay: " + "Normalizing Orig: " + mUserName);
		// NFKD splits accented letters into a base letter plus combining marks, which the regex
		// then drops, e.g. é becomes e.
		String supersetNoAccents = Normalizer.normalize(mUserName, Normalizer.Form.NFKD).replaceAll("[\\p{InCombiningDiacriticalMarks}]", "");
		MandLog.dbgmsg("GooglePlay: " + "Normalized Result: " + supersetNoAccents);
		nativeReportGoogleAccount(mUserID, supersetNoAccents, mUserDevice);
	}
	
	void userCancelled() {
		// Persists the refusal so resumeConnecton will not restore the session; this relies on
		// GoogleSettings, which initGooglePlay sets only when Play services are available.
		autoConnect = false; 
		SharedPreferences.Editor editor = GoogleSettings.edit();
		editor.putBoolean("autoConnect", autoConnect);
        editor.apply();
		GoogleSignedIn = false;
		retryInProgress = false;
	}
	
	public boolean hasGooglePlay(int player) {
		// The argument is ignored; the result only says whether Play services were found.
		return GoogleEnabled;
	}
	
	public boolean hasSocialConnection(int notused) {
		return googlePlayConnected();
	}
	
	public boolean postScore(String ScoreString) {
		// Expects request ID, leaderboard ID and score separated by commas, e.g. "12,board,500"
		// gives request 12 and score 500. split drops trailing empty fields, so "12,board," has
		// two parts and returns false; non-numeric numbers throw NumberFormatException.
		String[] s = ScoreString.split(",");
		if (s.length == 3) {
			MandLog.dbgmsg("GooglePlay: postScore()");
			// s[0] = request ID, s[1] = leaderboard ID, s[2] = score
			GooglePostScore(Integer.parseInt(s[0]),s[1],Integer.parseInt(s[2]));
			// True means the string parsed; when not connected, GooglePostScore sends nothing and
			// reports nothing to native code.
			return true;
		} else {
			MandLog.dbgmsg("GooglePlay: postScore() --- could not split ScoreString into 3 parts: '"+ScoreString+"'");
			return false;
		}
	}
	
	public boolean postAchievement(String AchievementString) {
		// Same format as postScore with two fields, request ID and achievement ID, e.g. "7,ach".
		String[] s = AchievementString.split(",");
		if (s.length == 2) {
			MandLog.dbgmsg("GooglePlay: postAchievement()");
			// s[0] = request ID, s[1] = achievement ID
			GooglePostAchievement(Integer.parseInt(s[0]),s[1]);
			return true;
		} else {
			MandLog.dbgmsg("GooglePlay: postAchievement --- could not split AchievementString into 2 parts: '"+AchievementString+"'");
			return false;
		}
	}
	
	static boolean googlePlayConnected() {
		return (GoogleEnabled && GoogleSignedIn);
	}

	private static void GooglePostScore(int RequestID, String Leaderboard, int Score) {
    	if (googlePlayConnected()) {
	    	MandLog.dbgmsg("GooglePlay: GooglePostScore("+RequestID+","+Leaderboard+","+Score+")");
    		if (mGoogleAccount != null) {
    			// submitScore is not awaited; result 1 goes to native code at once, before the
    			// server answers.
    			Games.getLeaderboardsClient(mContext, mGoogleAccount).submitScore(Leaderboard, Score);
    			nativeReportScoreResult(RequestID, 1);
    		} else {
    			MandLog.dbgmsg("GooglePlay: mGoogleAccount = null");
    		}
    	}
	}
	
	private static void GooglePostAchievement(int RequestID, String Achievement) {
    	if (googlePlayConnected()) {
	    	MandLog.dbgmsg("GooglePlay: GooglePostAchievement("+RequestID+","+Achievement+")");
    		if (mGoogleAccount != null) {
    			Games.getAchievementsClient(mContext, mGoogleAccount).unlock(Achievement);
    			nativeReportAchievementResult(RequestID, 1);
    		} else {
    			MandLog.dbgmsg("GooglePlay: mGoogleAccount = null");
    		}
    	}
	}	
	
	private static native void nativeReportGoogleAccount(String UserID, String UserName, String UserDevice);
	private static native void nativeReportScoreResult(int RequestID, int Result);
	private static native void nativeReportAchievementResult(int RequestID, int Result);
}
