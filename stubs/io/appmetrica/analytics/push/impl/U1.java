/*
 * Stand-in for the AppMetrica push SDK's internal registry (not served here): field b maps a push
 * transport name to the PushServiceController that a provider module registered for it.
 */
package io.appmetrica.analytics.push.impl;

import io.appmetrica.analytics.push.provider.api.PushServiceController;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class U1 {
    public final Map<String, PushServiceController> b = new ConcurrentHashMap<>();
}
