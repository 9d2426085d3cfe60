/*
 * Stand-in for DivKit's SafePopupWindow (not served here): a plain PopupWindow.
 */
package com.yandex.div.core.util;

import android.widget.PopupWindow;

public class SafePopupWindow extends PopupWindow {
}
