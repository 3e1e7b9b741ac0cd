/*
 * Stand-in for androidx.core's notification compat builder, which no registry here serves, under
 * the shrunk names NotificationHelper2 calls (f for the compat class, d for its builder). Each
 * call is handed on to android.app.Notification.Builder.
 */
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

public class f {

    public static class d {

        private final Notification.Builder builder;

        public d(Context context, String channelId) {
            builder = new Notification.Builder(context, channelId);
        }

        /** Auto cancel. */
        public d f(boolean autoCancel) { builder.setAutoCancel(autoCancel); return this; }

        /** Custom content view. */
        public d h(RemoteViews views) { builder.setCustomContentView(views); return this; }

        /** Content intent. */
        public d i(PendingIntent intent) { builder.setContentIntent(intent); return this; }

        /** Content text. */
        public d j(CharSequence text) { builder.setContentText(text); return this; }

        /** Content title. */
        public d k(CharSequence title) { builder.setContentTitle(title); return this; }

        /** Custom big content view. */
        public d l(RemoteViews views) { builder.setCustomBigContentView(views); return this; }

        /** Large icon. */
        public d o(Bitmap icon) { builder.setLargeIcon(icon); return this; }

        /** Priority. */
        public d q(int priority) { builder.setPriority(priority); return this; }

        /** Small icon. */
        public d r(int icon) { builder.setSmallIcon(icon); return this; }

        /** Ticker. */
        public d t(CharSequence ticker) { builder.setTicker(ticker); return this; }

        /** When. */
        public d u(long when) { builder.setWhen(when); return this; }

        /** Build. */
        public Notification b() { return builder.build(); }
    }
}
