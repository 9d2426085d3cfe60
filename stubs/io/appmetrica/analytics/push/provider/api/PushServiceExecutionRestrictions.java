/*
 * Stand-in for the AppMetrica push provider API (not served here): what a push transport allows a
 * task; null where it sets no limit.
 */
package io.appmetrica.analytics.push.provider.api;

public interface PushServiceExecutionRestrictions {
    Long getMaxTaskExecutionDurationSeconds();
}
