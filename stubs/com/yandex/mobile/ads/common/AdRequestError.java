/*
 * Stand-in for the Yandex mobile ads SDK's load error (the ad service is not served here).
 */
package com.yandex.mobile.ads.common;

public final class AdRequestError {
    private AdRequestError() {
    }
}
