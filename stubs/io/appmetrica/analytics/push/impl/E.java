/*
 * Stand-in for the AppMetrica push SDK's internal interface that TaskDurationLimit implements:
 * how long a push task may take, in seconds, for a message bundle.
 */
package io.appmetrica.analytics.push.impl;

import android.content.Context;
import android.os.Bundle;

public interface E {
    long a(Context context, Bundle bundle);
}
