/*
 * Stand-in for the AppMetrica push SDK (not served here): activation makes the application's
 * registry of push service controllers, where provider modules register theirs.
 */
package io.appmetrica.analytics.push;

import android.content.Context;

import io.appmetrica.analytics.push.impl.U1;
import io.appmetrica.analytics.push.impl.p;

public final class AppMetricaPush {
    private AppMetricaPush() {
    }

    public static void activate(Context context) {
        p push = p.a(context);
        synchronized (push) {
            if (push.d == null) push.d = new U1();
        }
    }
}
