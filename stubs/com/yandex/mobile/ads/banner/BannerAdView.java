/*
 * Stand-in for the Yandex mobile ads SDK's banner view (the ad service is not served here). It has
 * no ad network behind it: a load fills the view with a plain grey banner of its ad size and tells
 * the listener that it loaded; destroy empties it again, until the next load.
 */
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.yandex.mobile.ads.common.AdRequest;

public class BannerAdView extends View {
    private BannerAdSize adSize;
    private String adUnitId;
    private BannerAdEventListener listener;
    private boolean loaded;

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(BannerAdSize adSize) {
        this.adSize = adSize;
    }

    public BannerAdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest adRequest) {
        loaded = adSize != null && adUnitId != null;
        setBackgroundColor(loaded ? Color.LTGRAY : Color.TRANSPARENT);
        requestLayout();
        // Ignores the request, reports loaded at once and never fails; the real SDK loads over the
        // network.
        if (loaded && listener != null) listener.onAdLoaded();
    }

    public void destroy() {
        loaded = false;
        setBackgroundColor(Color.TRANSPARENT);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = loaded ? Math.round(adSize.getHeight() * getResources().getDisplayMetrics().density) : 0;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }
}
