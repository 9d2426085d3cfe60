/*
 * Stand-in for DivKit's EllipsizedTextView (not served here): a plain TextView.
 */
package com.yandex.div.internal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EllipsizedTextView extends TextView {
    public EllipsizedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
