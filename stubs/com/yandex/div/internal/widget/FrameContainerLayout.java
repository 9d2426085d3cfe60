/*
 * Stand-in for DivKit's FrameContainerLayout (not served here): a plain FrameLayout.
 */
package com.yandex.div.internal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FrameContainerLayout extends FrameLayout {
    public FrameContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
