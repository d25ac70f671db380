/* Stand-in for Google Play services (sign-in and Games), not the real SDK: only what IxvaliaGoogle calls. */
package com.google.android.gms.tasks;

public interface OnFailureListener {
	void onFailure(Exception e);
}
