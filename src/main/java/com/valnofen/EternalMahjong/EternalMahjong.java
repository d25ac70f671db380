/*
 * Hosts the app: the static block loads the native library, onCreate configures an IxvaliaApp, and
 * every lifecycle, key and menu callback is forwarded to it. All configuration calls come before
 * Mandroid.onCreate(this), which receives this Activity.
 */
package com.valnofen.EternalMahjong;

import Ixvalia.IxvaliaApp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

public class EternalMahjong extends Activity {
	/**
	 * Assigned only in onCreate. The other callbacks dereference it and rely on Android calling
	 * onCreate first.
	 */
	private IxvaliaApp Mandroid;

	// Load the native library
	//------------------------
	static {
		// The library must be loaded before any native method in the Ixvalia classes is called.
		System.loadLibrary("mandarkapp");
	}		// Load C libraries

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Mandroid = new IxvaliaApp();
		Mandroid.setOrientation("sensor", "sensor");
		// Passes three menu resource IDs and one menu item ID for IxvaliaApp to choose from.
		Mandroid.defineMenus(R.menu.ingame_menu, R.menu.outgame_menu, R.menu.minimal_menu, R.id.menu_item_0);
		Mandroid.defineResources(R.mipmap.ic_launcher);
		Mandroid.setAppName("EternalMahjong");
		Mandroid.setNavigationColour(30, 26, 22);		// #1e1a16
		Mandroid.enableGoogleInterstitial(
			"New-AdMob", 
			"YOUR_ADMOB_INTERSTITIAL_UNIT_ID_1", 
			"YOUR_ADMOB_INTERSTITIAL_UNIT_ID_2"
		);
		Mandroid.enableGooglePlay();
		Mandroid.onCreate(this);
	}		// onCreate

	@Override
	protected void onStart() {
		// Each lifecycle override calls super first and then forwards the event.
		super.onStart();
		Mandroid.onStart();
	}		// onStart

	@Override
	protected void onStop() {
		super.onStop();
		Mandroid.onStop();
	}		// onStop

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Mandroid.onActivityResult(requestCode, resultCode, data);
	}		// onActivityResult

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Mandroid.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Mandroid.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Mandroid.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Mandroid.onDestroy();
	}		// onDestroy

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Mandroid.onLowMemory();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When IxvaliaApp handles the key and returns true, the framework's default handling is
		// skipped; otherwise it runs as usual.
		if (Mandroid.onKeyDown(keyCode, event)) return true;
		return super.onKeyDown(keyCode, event);
	}		// onKeyDown

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (Mandroid.onKeyUp(keyCode, event)) return true;
		return super.onKeyUp(keyCode, event);
	}		// onKeyUp

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return Mandroid.onCreateOptionsMenu(this, menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Runs the same menu-building call each time the menu is about to be shown, not just once.
		return Mandroid.onCreateOptionsMenu(this, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return Mandroid.onOptionsItemSelected(item);
	}		// onOptionsItemSelected


}		// EternalMahjong
