package com.pelvadex;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.lordalor.MainActivity;

/**
 * This {@code IntentService} does the actual handling of the GCM message.
 * {@code GcmBroadcastReceiver} (a {@code WakefulBroadcastReceiver}) holds a
 * partial wake lock for this service while the service does its work. When the
 * service is finished, it calls {@code completeWakefulIntent()} to release the
 * wake lock.
 */
public class GcmIntentService extends IntentService {
    public static final int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;
    int count=1;
    NotificationCompat.InboxStyle inboxStyle;

    public GcmIntentService() {
        super("GcmIntentService");
        
    }
    public static final String TAG = "GCM Demo";
    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        gcm.getMessageType(intent);

        try {
            if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
                sendNotification(extras);
                }
        } finally {
            // Release the wake lock provided by the WakefulBroadcastReceiver, also when the
            // message could not be shown.
            GcmBroadcastReceiver.completeWakefulIntent(intent);
        }
    }
    

    private void sendNotification(Bundle msg) {
        mNotificationManager = (NotificationManager)
                this.getSystemService(Context.NOTIFICATION_SERVICE);
        String tickerText = msg.getString("tickerText");
        String contentTitle = msg.getString("contentTitle");
        String message = msg.getString("message");
        
        SharedPreferences prefs = getSharedPreferences("user", MODE_PRIVATE);
		final String prefer = prefs.getString("app_open", null);
		 
		// Nothing in this class changes count, so the title reads "1 new messages".
		inboxStyle = new NotificationCompat.InboxStyle().addLine(message).setBigContentTitle(count+" new messages").setSummaryText(tickerText);
		try {
			// Skips "#" and the four characters after it, then splits on "-". For example, "Goal #abcd
			// 1-45]" gives appcode 1 and matchId "45", since the last character is dropped. Without
			// "#", indexOf gives -1 and the cut starts at index 4. A message missing or out of this
			// form throws here, and the catch below posts the splash-screen notification.
			String messageDetais = message.substring(message.indexOf("#") + 5).trim();
			String[] appCodeAndMatchId = messageDetais.split("-");
			int appcode = Integer.parseInt(appCodeAndMatchId[0]);
			String matchId = appCodeAndMatchId[1].substring(0, appCodeAndMatchId[1].length()-1);
			// A missing app_open value makes this call throw. The catch below then posts a
			// splash-screen notification, as the else branch does.
			if (prefer.equalsIgnoreCase("1")) {
				
				Intent i;
				// When app_open is "1", appcode 0 opens MyTeamActivity and any other code opens
				// MainActivity, both carrying the matchid.
				if (appcode == 0) {
					 i = new Intent(this, MyTeamActivity.class);
					 Bundle b = new Bundle();
						b.putString("matchid", matchId);
						i.putExtras(b);

				}else{
					 i = new Intent(this, MainActivity.class);
					 Bundle b = new Bundle();
						b.putString("matchid", matchId);
						i.putExtras(b);
				}
				// The notification's id is the request code, so each notification keeps its own
				// PendingIntent and so its own match: with one code for all, FLAG_UPDATE_CURRENT
				// gave every earlier notification the newest extras.
				PendingIntent contentIntent = PendingIntent.getActivity(this, prefs.getInt("notificationid", 1),i , PendingIntent.FLAG_UPDATE_CURRENT);

				Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
						this)
						.setSmallIcon(R.drawable.ic_launcher)
						.setContentTitle(contentTitle).setStyle(inboxStyle)
						.setAutoCancel(true).setSound(uri).setTicker(tickerText)
						.setContentText(message);
				mBuilder.setContentIntent(contentIntent);
				int id = prefs.getInt("notificationid", 1);
				mNotificationManager.notify(id, mBuilder.build());
				id++;
				// Ids run 0..20000, starting from 1 on first use. After id 20000 is posted, 20001
				// is stored as 0.
				if (id > 20000) id = 0;
				prefs.edit().putInt("notificationid", id).commit();
			} else {

				Intent i = new Intent(this, SplashScreen.class);
				Bundle b = new Bundle();
				b.putString("notificationclicked", "1");
				i.putExtras(b);
				PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
						i, PendingIntent.FLAG_UPDATE_CURRENT);

				Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
						this)
						.setSmallIcon(R.drawable.ic_launcher)
						.setContentTitle(contentTitle).setStyle(inboxStyle)
						.setAutoCancel(true).setSound(uri).setTicker(tickerText)
						.setContentText(message);
				mBuilder.setContentIntent(contentIntent);
				int id = prefs.getInt("notificationid", 1);
				mNotificationManager.notify(id, mBuilder.build());
				
				id++;
				if (id > 20000) id = 0;
				prefs.edit().putInt("notificationid", id).commit();

			}
		} catch (Exception e) {
			Intent i = new Intent(this, SplashScreen.class);
			Bundle b = new Bundle();
			b.putString("notificationclicked", "1");
			i.putExtras(b);
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0, i, 0);

			Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					this)
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(contentTitle).setStyle(inboxStyle)
					.setAutoCancel(true).setSound(uri).setTicker(tickerText)
					.setContentText(message);
			mBuilder.setContentIntent(contentIntent);
			
			int id = prefs.getInt("notificationid", 1);
			mNotificationManager.notify(id, mBuilder.build());
			
			id++;
			if (id > 20000) id = 0;
			prefs.edit().putInt("notificationid", id).commit();
		}
		
      
    }
}
