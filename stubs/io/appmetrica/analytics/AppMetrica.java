/*
 * Stand-in for AppMetrica analytics (the analytics service is not reached here; see README):
 * activation only logs the key that reports would be sent under.
 */
package io.appmetrica.analytics;

import android.content.Context;
import android.util.Log;

public final class AppMetrica {
    private AppMetrica() {
    }

    public static void activate(Context context, AppMetricaConfig config) {
        // Only logs; unlike the real SDK, nothing is reported.
        Log.i("AppMetrica", "Activated for " + context.getPackageName() + " with key " + config.apiKey);
    }
}
