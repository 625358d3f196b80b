/*
 * At launch, runs one background task that gets a GCM registration id, reusing the stored one when
 * present. On the main thread it then starts LoginActivity with that id and the chosen language,
 * and finishes itself so that back does not return here.
 */
package com.pelvadex;

import java.util.Locale;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * The launcher: registers the device for push messages, keeps the id as "registration_id" in
 * the prefs file named after this class (read again by every logout), then opens the login
 * screen with the language and the device key.
 */
public class SplashScreen extends Activity {
	SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharedPreferences = getSharedPreferences(SplashScreen.class.getSimpleName(), Context.MODE_PRIVATE);
		new Register().execute();
	}

	private class Register extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			String regid = sharedPreferences.getString("registration_id", "");
			// Only a launch with no saved id asks GCM; register blocks on the network, which is
			// why it runs in doInBackground.
			if (regid.length() == 0) {
				regid = GoogleCloudMessaging.getInstance(SplashScreen.this).register(getPackageName());
				// commit writes synchronously, which is acceptable here because this runs off the
				// main thread.
				sharedPreferences.edit().putString("registration_id", regid).commit();
			}
			return regid;
		}

		@Override
		protected void onPostExecute(String regid) {
			// The language comes from the separate "user" prefs and falls back to the device
			// locale's language code, such as "en".
			String languageToLoad = getSharedPreferences("user", MODE_PRIVATE).getString("preflanguage", Locale.getDefault().getLanguage());
			Intent i = new Intent(SplashScreen.this, LoginActivity.class);
			Bundle b = new Bundle();
			b.putString("language", languageToLoad);
			b.putString("gcmdevicekey", regid);
			i.putExtras(b);
			startActivity(i);
			finish();
		}
	}
}
