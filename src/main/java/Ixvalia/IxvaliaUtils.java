/*
 * Bridges native code to Android services: it opens web pages, shows a share chooser and runs HTTP
 * GET requests. initUtils stores a Context and an Activity in static fields, and every other
 * method here relies on them, so it must run first. HTTPRequest takes an "id|url" string and
 * starts an AsyncTask; its background step fetches the body, and its UI-thread step reports
 * "id:2:body" or "id:3:<fixed JSON>" back through nativeReportHTTPResult. FetchHTTP does a similar
 * GET that blocks the caller and returns true or false instead of calling native code.
 */
package Ixvalia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class IxvaliaUtils {
	/**
	 * Static, so they are shared by all instances and replaced by each initUtils call; they stay
	 * null until that first call.
	 */
	private static Context mContext = null;
	private static Activity mActiv = null;

	// JNI Calls
	//----------
	private static native void nativeReportHTTPResult(String HTTPResult);

	public IxvaliaUtils () {
	}		// IxvaliaUtils

	public void initUtils(Context threadContext, Activity activ) {
		mContext = threadContext;
		mActiv = activ;
	}

	public boolean OpenWebPage(String URL) {
		try {
			// If the URL has this prefix, the prefix is swapped for an app URI scheme, and the
			// rest of the path is kept after it.
			if ( URL.contains("https://www.facebook.com") ) {
				// Attempt to redirect the url to the FB App
				String fblink = URL.replace("https://www.facebook.com", "fb://page");
				MandLog.dbgmsg("Try to Open Facebook Page: "+fblink);
				// Used only as a probe: it throws when that package is not installed, which jumps
				// to the catch and falls through to the plain browser intent below.
				mContext.getPackageManager().getPackageInfo("com.facebook.katana", 0);
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(fblink));
				// NEW_TASK is required because mContext need not be an Activity, and starting an
				// activity from a non-Activity context needs this flag.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(i);
				return true;
			}
		} catch (Exception e) {
			MandLog.dbgmsg("Failed to open using Facebook App");
		}
			
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
		// Returns true whenever startActivity returns; an exception it throws here is not caught
		// and reaches the caller.
		return true;
	}		// OpenWebPage

	public boolean SocialShare(String ShareText) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Text");
		shareIntent.putExtra(Intent.EXTRA_TEXT, ShareText);
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// The chooser intent gets its own NEW_TASK flag because it is the intent actually passed
		// to startActivity.
		Intent theChooser = Intent.createChooser(shareIntent, "Share...");
		theChooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		mContext.startActivity( theChooser );
		return true;
	}		// SocialShare

	/**
	 * Returns true at once; the outcome arrives later through nativeReportHTTPResult.
	 */
	public boolean HTTPRequest(final String JoinedString) {
		MandLog.dbgmsg("Java: HTTPRequest: "+JoinedString);
		// We want this to execute on UI Thread as that appears 
		// to be the best place to launch the background task.
		if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ) {
			mActiv.runOnUiThread(new Runnable() {
				public void run() {
					AsyncFetchTask AFT = new AsyncFetchTask();
					AFT.execute(JoinedString);
				}
			});
		} else {
			AsyncFetchTask AFT = new AsyncFetchTask();
			AFT.execute(JoinedString);
		}
		return true;
	}		// HTTPRequest


	private class AsyncFetchTask extends AsyncTask<String, Void, String> {
		// We still need to store the HTTPKey so that we know who requested the GET (so we can return callbacks/etc)
		protected String AsyncID;
		protected String AsyncURL;

		@Override
		protected String doInBackground(String... params) {

			String[] split = params[0].split("\\|");
			if ( split.length != 2 ) {
				MandLog.dbgmsg("JAVA: HTTPReques Weird?");
				return "BAD";
			}
			AsyncID = split[0];
			AsyncURL = split[1];

			/*
			Result reported to native code as HTTPKey:HTTPStatus:SomeData...
			HTTPStatus:	2 = Success, 3 = Error
			*/

			String result = "";
			HttpURLConnection con = null;
			try {
				URL obj = new URL(AsyncURL);
				con = (HttpURLConnection) obj.openConnection();

				// optional default is GET
				con.setRequestMethod("GET");

				// Any exception leaves result as "", for example a failed connection, or
				// getInputStream throwing on an HTTP error status.
				int responseCode = con.getResponseCode();
				MandLog.dbgmsg("Sending 'GET' request to URL : " + AsyncURL);
				MandLog.dbgmsg("Response Code : " + responseCode);

				BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
				String inputLine;
				StringBuffer response = new StringBuffer();

				// readLine drops line endings, so a body with several lines is joined into one
				// line with no separators.
				while ((inputLine = in.readLine()) != null) {
					response.append(inputLine);
				}
				in.close();

				//print result
				result = response.toString();
				MandLog.dbgmsg(result);

			} catch(Exception e) {
				e.printStackTrace();
			} finally {
				if (con != null) con.disconnect();
			}		// try/catch/finally

			return result;
		}

		// Called on UI Thread when doInBackground() is complete
		@Override
		protected void onPostExecute(String result) {
			// There are three outcomes. "BAD" reports nothing. An empty result reports status 3
			// with the fixed offline JSON, and a reply with an empty body is treated the same way.
			// Anything else reports, for example, "7:2:{...}".
			if ( !result.isEmpty() ) {
				if ( !"BAD".equals(result) ) {
					nativeReportHTTPResult(AsyncID+":2:"+result);
				}
			} else {
				nativeReportHTTPResult(AsyncID+":3:{ \"Pause\": 60, \"UserMessage\": \"The Internet connection appears to be offline.\", \"API-Result\": \"BAD\" }");
			}
		}
	}


	/**
	 * Runs the GET on the calling thread and blocks it until the body is read or an exception
	 * occurs.
	 */
	public boolean FetchHTTP(String URL) {

		String result = "";
		HttpURLConnection con = null;
		try {
			URL obj = new URL(URL);
			con = (HttpURLConnection) obj.openConnection();

			// optional default is GET
			con.setRequestMethod("GET");

			int responseCode = con.getResponseCode();
			MandLog.dbgmsg("Sending 'GET' request to URL : " + URL);
			MandLog.dbgmsg("Response Code : " + responseCode);

			BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
			String inputLine;
			StringBuffer response = new StringBuffer();

			while ((inputLine = in.readLine()) != null) {
				response.append(inputLine);
			}
			in.close();

			//print result
			result = response.toString();
			MandLog.dbgmsg(result);

		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if (con != null) con.disconnect();
		}

		// Success needs "OK]" anywhere in the body.
		if ( result.indexOf("OK]") >= 0 ) {
			MandLog.dbgmsg("Yay! :)");
		} else {
			MandLog.dbgmsg("Fail :(");
			return false;
		}
		return true;
	}		// FetchHTTP

}		// IxvaliaUtils
