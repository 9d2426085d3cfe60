/*
 * Static forwarders that each make one platform or widget call on the given arguments and return
 * its result, if any. The class holds no state, and its methods don't depend on one another or on
 * call order.
 */
package androidx.tracing;

import android.app.WallpaperColors;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.transition.Transition;

import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.yandex.div.core.util.SafePopupWindow;
import com.yandex.div.internal.widget.EllipsizedTextView;
import com.yandex.div.internal.widget.FrameContainerLayout;

import dalvik.system.DelegateLastClassLoader;

public final class Trace$$ExternalSyntheticApiModelOutline0 {
    public static Drawable m_3(FrameContainerLayout layout) {
        return layout.getForeground();
    }

    public static int m(EllipsizedTextView view) {
        return view.getHyphenationFrequency();
    }

    /**
     * Chosen over the EllipsizedTextView overload by argument type; returns the gravity used to
     * place the layout's foreground.
     */
    public static int m(FrameContainerLayout layout) {
        return layout.getForegroundGravity();
    }

    /**
     * Builds a filter that blends the color int i with drawn content using blendMode.
     */
    public static BlendModeColorFilter m(int i, BlendMode blendMode) {
        return new BlendModeColorFilter(i, blendMode);
    }

    /**
     * The three colors go to the constructor as primary, secondary and tertiary, in that order.
     */
    public static WallpaperColors m(Color color, Color color2, Color color3) {
        return new WallpaperColors(color, color2, color3);
    }

    /**
     * Tells the system the engine's colors changed, so they are computed again.
     */
    public static void m(AndroidLiveWallpaperService.AndroidWallpaperEngine androidWallpaperEngine) {
        androidWallpaperEngine.notifyColorsChanged();
    }

    /**
     * Classes are looked up in the str path before the parent classLoader is asked.
     */
    public static DelegateLastClassLoader m(String str, ClassLoader classLoader) {
        return new DelegateLastClassLoader(str, classLoader);
    }

    public static void m() {
    }

    public static void m$1() {
    }

    public static void m$2() {
    }

    /**
     * Same parameter types as the enter-transition method below, so only the name tells exit from
     * enter.
     */
    public static void m$1(SafePopupWindow safePopupWindow, Transition transition) {
        safePopupWindow.setExitTransition(transition);
    }

    public static void m(SafePopupWindow safePopupWindow, Transition transition) {
        safePopupWindow.setEnterTransition(transition);
    }
}
