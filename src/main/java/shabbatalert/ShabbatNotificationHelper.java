/*
 * Shabbat reminder notifications use the parent's channel and builder, but the no-argument builder
 * ignores saved preferences and always takes title and message from two fixed string resources.
 */
package shabbatalert;

import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.solvivel.R;

import customalert.NotificationHelper;

/**
 * Builds the Shabbat reminder's notification, with its fixed title and message.
 */
public class ShabbatNotificationHelper extends NotificationHelper {
    public ShabbatNotificationHelper(Context base) {
        super(base);
    }

    @Override
    public NotificationCompat.Builder createNotificationBuilder() {
        return createNotificationBuilder(getString(R.string.set_not_sha_titulo),
                getString(R.string.set_not_sha_mensaje));
    }
}
