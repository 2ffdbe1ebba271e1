/*
 * Groups device and UI helpers that work through the Activity given to the constructor: identity,
 * connectivity, screen size and a short-lived EditText error. Two static helpers turn a web
 * address into a link that opens in the Facebook app. The form of that link depends on the
 * installed app's version code.
 */
package com.veltalix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.EditText;

public class CommonUtil {
	Activity activity;
	public CommonUtil(Activity activity){
		this.activity = activity;
	}
	
	public String getIMEI() {

		TelephonyManager telemanager = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);

		// This needs the phone-state permission and may return null on devices without telephony.
		String imei = telemanager.getDeviceId();

		return imei;
	}
	public void placeholder(final EditText edittext,String message){

		edittext.setError(message);

		// The Handler binds to the calling thread's looper, so this must run on a thread that has
		// one, normally the UI thread. The error is cleared 2000 ms later.
		Handler handler = new Handler();

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				edittext.setError(null);

			}
		}, 2000);


	}

	
	
	
	public boolean checkInternetConnection() {
		boolean isInternetOn;
		ConnectivityManager checkconnection = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkinfo = checkconnection.getActiveNetworkInfo();

		// A null NetworkInfo means there is no active network, and a present but unconnected one,
		// for example while still connecting, also counts as offline.
		if (networkinfo != null && networkinfo.isConnected()) {
			isInternetOn = true;

		} else {
			isInternetOn = false;
		}

		return isInternetOn;
	}
	  public int getwidth(Activity c) {
		  DisplayMetrics displaymetrics = new DisplayMetrics();
		  // Reports the default display size as the window manager sees it, which may be smaller
		  // than the physical screen.
		  c.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		  return displaymetrics.widthPixels;
		}
		
		public int getheight(Activity c) {
			DisplayMetrics displaymetrics = new DisplayMetrics();
			c.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			int height = displaymetrics.heightPixels;
			return height;
		}


	public String packagename(){
		String package_name = activity.getPackageName();
		return package_name;
	}

	/*
	    Facebook
	*/

	public static String getFacebookUrl(Activity activity, String url) {
		// Returns null for a missing or finishing activity. If the Facebook app is not installed,
		// NameNotFoundException leaves url unchanged, so the caller gets the plain web address.
		if (activity == null || activity.isFinishing())
		{
			url = null;
		} else {
			String uri = "fb://facewebmodal/f?href=" + url;
			PackageManager packageManager = activity.getPackageManager();

			try {
				int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
				if (versionCode >= 3002850) { // newer versions of fb app
					url = uri;
				} else
					url = "fb://page/" + splitUrl(activity, url); // older versions of fb app
			} catch (PackageManager.NameNotFoundException e) {}
		}
		return url;
	}

	public static String splitUrl(Context context, String url) {
		String urlsplit = url;
		if (context == null) {
			urlsplit = null;
		} else
			try {
				String[] s = url.split(".com/");
				if (s.length == 2) {
					urlsplit = s[1];
				}
			} catch (Exception ex) {
				urlsplit = url;
			}
		return urlsplit;
	}



}
