/*
 * Stand-in for the Yandex mobile ads SDK's banner size (the ad service is not served here). A
 * sticky banner spans the given width in dp; its height follows the screen: 32 dp on short
 * screens, 50 dp on phones and 90 dp on tablets.
 */
package com.yandex.mobile.ads.banner;

import android.content.Context;

public final class BannerAdSize {
    private final int width;
    private final int height;

    private BannerAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public static BannerAdSize stickySize(Context context, int width) {
        int screenHeight = context.getResources().getConfiguration().screenHeightDp;
        int height = screenHeight < 400 ? 32 : width < 728 ? 50 : 90;
        return new BannerAdSize(width, height);
    }
}
