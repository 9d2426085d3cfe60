/*
 * Works out how long a push task may be delayed: the bundle's minimum processing delay, capped by
 * the task duration limit that the controller for the bundle's transport reports, with 0 when
 * either value is missing.
 */
package io.appmetrica.analytics.push.impl;

import android.content.Context;
import android.os.Bundle;

import io.appmetrica.analytics.push.provider.api.PushServiceController;
import io.appmetrica.analytics.push.provider.api.PushServiceExecutionRestrictions;

public final class TaskDurationLimit implements E {
    @Override
    public final long a(Context context, Bundle bundle) {
        long rawDelay = bundle.getLong("io.appmetrica.analytics.push.extra.MIN_PROCESSING_DELAY", -1L);
        String transport = bundle.getString("io.appmetrica.analytics.push.extra.TRANSPORT", "unknown");
        Long delay = Long.valueOf(rawDelay);
        // A missing key defaults to -1, so any negative delay means no delay, and the method
        // returns 0.
        if (delay.longValue() < 0) {
            delay = null;
        }
        if (delay == null) {
            return 0;
        }
        long delaySeconds = delay.longValue();
        // Controllers registered per push transport
        U1 serviceRegistry = p.a(context).d;
        // At this point delaySeconds is at least 0, so this min always returns 0.
        if (serviceRegistry == null) {
            return Math.min(delaySeconds, 0L);
        }
        PushServiceController controller = serviceRegistry.b.get(transport);
        PushServiceExecutionRestrictions executionRestrictions = controller != null ? controller.getExecutionRestrictions() : null;
        Long maxTaskExecutionDurationSeconds = executionRestrictions != null ? executionRestrictions.getMaxTaskExecutionDurationSeconds() : null;
        // For example, a delay of 30 with a 10-second limit gives 10, while an unknown transport
        // or an absent limit gives 0.
        return Math.min(delaySeconds, maxTaskExecutionDurationSeconds != null ? maxTaskExecutionDurationSeconds.longValue() : 0L);
    }
}
