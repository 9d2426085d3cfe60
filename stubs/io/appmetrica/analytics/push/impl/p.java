/*
 * Stand-in for the AppMetrica push SDK's internal per-application instance (not served here).
 * Field d is the registry of push service controllers, null until AppMetricaPush.activate.
 */
package io.appmetrica.analytics.push.impl;

import android.content.Context;

public final class p {
    private static p instance;

    private final Context application;
    public volatile U1 d;

    private p(Context application) {
        this.application = application;
    }

    public static synchronized p a(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.application != application) instance = new p(application);
        return instance;
    }
}
