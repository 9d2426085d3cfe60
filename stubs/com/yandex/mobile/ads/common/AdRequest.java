/*
 * Stand-in for the Yandex mobile ads SDK's ad request (the ad service is not served here).
 */
package com.yandex.mobile.ads.common;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
