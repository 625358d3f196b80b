/*
 * Unlike the support library, which copes with platform versions lacking them, every call here
 * needs the framework's Notification.Builder and InboxStyle, and setStyle accepts only InboxStyle.
 */
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

/**
 * Stand-in for the support library's NotificationCompat (its AAR can't be put on the class
 * path here): the members GcmIntentService calls, handing on to the framework's own
 * Notification.Builder and Notification.InboxStyle.
 */
public class NotificationCompat {
	public static class Builder {
		private final Notification.Builder builder;

		public Builder(Context context) {
			builder = new Notification.Builder(context);
		}

		public Builder setSmallIcon(int icon) {
			builder.setSmallIcon(icon);
			return this;
		}

		public Builder setContentTitle(CharSequence title) {
			builder.setContentTitle(title);
			return this;
		}

		public Builder setContentText(CharSequence text) {
			builder.setContentText(text);
			return this;
		}

		public Builder setTicker(CharSequence text) {
			builder.setTicker(text);
			return this;
		}

		public Builder setStyle(InboxStyle style) {
			builder.setStyle(style.style);
			return this;
		}

		public Builder setAutoCancel(boolean autoCancel) {
			builder.setAutoCancel(autoCancel);
			return this;
		}

		public Builder setSound(Uri sound) {
			builder.setSound(sound);
			return this;
		}

		public Builder setContentIntent(PendingIntent intent) {
			builder.setContentIntent(intent);
			return this;
		}

		public Notification build() {
			return builder.build();
		}
	}

	public static class InboxStyle {
		final Notification.InboxStyle style = new Notification.InboxStyle();

		public InboxStyle addLine(CharSequence line) {
			style.addLine(line);
			return this;
		}

		public InboxStyle setBigContentTitle(CharSequence title) {
			style.setBigContentTitle(title);
			return this;
		}

		public InboxStyle setSummaryText(CharSequence text) {
			style.setSummaryText(text);
			return this;
		}
	}
}
