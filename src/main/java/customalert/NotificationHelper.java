/*
 * Builds reminder notifications on a single high-importance channel. The constructor keeps the
 * NotificationManager and, from VERSION_CODES.O on, registers the channel that every builder here
 * names. The no-argument builder takes title and message from the saved preferences and passes
 * them to the protected builder, which subclasses reuse with other text.
 */
package customalert;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.solvivel.R;

/**
 * Builds the custom reminder's notification from the title and message that alertaPersonalizada
 * saved (HIGHSCORE1, HIGHSCORE2), on the reminders channel.
 */
public class NotificationHelper extends ContextWrapper {
    private static final String CHANNEL_ID = "recordatorios";
    private final NotificationManager manager;

    public NotificationHelper(Context base) {
        super(base);
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from VERSION_CODES.O; on older releases the channel id given to the
        // builder has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getManager().createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.set_canal), NotificationManager.IMPORTANCE_HIGH));
        }
    }

    public NotificationManager getManager() {
        return manager;
    }

    public NotificationCompat.Builder createNotificationBuilder() {
        // Missing keys give an empty title and message rather than null.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        return createNotificationBuilder(preferences.getString("HIGHSCORE1", ""),
                preferences.getString("HIGHSCORE2", ""));
    }

    protected NotificationCompat.Builder createNotificationBuilder(String title, String message) {
        // Auto-cancel removes the notification once the user taps it.
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true);
    }
}
