/*
 * Stand-in for the AppMetrica push provider API (not served here): a push transport's controller.
 */
package io.appmetrica.analytics.push.provider.api;

public interface PushServiceController {
    PushServiceExecutionRestrictions getExecutionRestrictions();
}
