/*
 * The button checks for a non-blank address and calls forgotPassword, which builds the HTTP client
 * and the JSON POST into fields and starts ForgotPasswordAsync. The task shows a dialog, posts the
 * request, reads the "message" out of the reply's nested JSON string, and shows it in an alert.
 * Any failure along the way becomes a fixed text, so the alert always appears.
 */
package com.pelvadex;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Sends the e-mail address to the server, which mails the password, and shows the server's
 * answer.
 */
public class ForgotPassword extends Activity {
	/**
	 * Built by forgotPassword before the task starts, and read by doInBackground.
	 */
	HttpClient client;
	HttpPost httppost;
	Custom pDialog;
	Custom.Builder builder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgotpassword);
		builder = new Custom.Builder(this);
		final EditText email = (EditText) findViewById(R.id.forgotemail);
		Button send = (Button) findViewById(R.id.forgotsend);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A value of only spaces counts as empty, and the trimmed text is what gets sent.
				if (email.getText().toString().trim().length() == 0)
					Toast.makeText(ForgotPassword.this, getString(R.string.emailvalidationmessage), Toast.LENGTH_LONG).show();
				else
					forgotPassword(email.getText().toString().trim());
			}
		});
	}

	void forgotPassword(String email) {
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		// Only plain http on port 80 is registered in this client.
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);
		client = new DefaultHttpClient(ccm, params);
		httppost = new HttpPost(getString(R.string.forgotpassword));
		JSONObject object = new JSONObject();
		try {
			object.put("EmailID", email);
			// The language is taken from the launching Intent's "language" extra.
			object.put("Language", getIntent().getExtras().getString("language"));
			object.put("Vender_ID", 1);
			StringEntity se = new StringEntity(object.toString());
			se.setContentType("application/json");
			httppost.setEntity(se);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Each valid tap builds a new client and request and starts a new task.
		new ForgotPasswordAsync().execute();
	}

	class ForgotPasswordAsync extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			builder.setMessage(getResources().getString(R.string.progressloading));
			pDialog = builder.create();
			pDialog.show();
			// The dialog cannot be cancelled, so it stays until onPostExecute dismisses it.
			pDialog.setCancelable(false);
		}

		@Override
		protected String doInBackground(Void... v) {
			try {
				HttpResponse httpresponse = client.execute(httppost);
				// The status code is not checked: any body is parsed, then "d" is parsed again as
				// JSON to reach "message".
				String dataJson = new JSONObject(EntityUtils.toString(httpresponse.getEntity())).getString("d");
				return new JSONObject(dataJson).getString("message");
			} catch (Exception e) {
				e.printStackTrace();
				// Network errors, non-JSON bodies and missing keys all end here, with this text
				// shown in the alert.
				return "No data received from server";
			}
		}

		@Override
		protected void onPostExecute(String message) {
			// The progress dialog closes before the answer is shown; the "Ok" button has no
			// listener, so it only closes the alert.
			pDialog.dismiss();
			new AlertDialog.Builder(ForgotPassword.this).setTitle("Forgot password").setMessage(message)
					.setPositiveButton("Ok", null).show();
		}
	}
}
