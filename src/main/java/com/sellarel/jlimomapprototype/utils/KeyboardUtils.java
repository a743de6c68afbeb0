/*
 * Reports when the soft keyboard is shown or hidden by watching global layout passes on an
 * activity's content view. Each caller's listener is wrapped in one OnGlobalLayoutListener kept in
 * a static concurrent map, so a later set re-attaches that same wrapper and remove can find it.
 * The wrapper compares the content view height with the visible display frame and calls back only
 * when the state crosses a 100-pixel threshold.
 */
package com.sellarel.jlimomapprototype.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class KeyboardUtils {
    /**
     * The static map holds each listener and wrapper until removeKeyboardVisibilityListener is
     * called.
     */
    private static Map<KeyboardVisibilityListener, ViewTreeObserver.OnGlobalLayoutListener> listenerMap = new ConcurrentHashMap<>();

    public static void setKeyboardVisibilityListener(final Activity activity, final KeyboardVisibilityListener keyboardVisibilityListener) {
        final View contentView = activity.findViewById(android.R.id.content);
        if (listenerMap.containsKey(keyboardVisibilityListener)) {
            // Re-attaches the existing wrapper, which keeps its earlier keyboardShown state and
            // the content view captured when it was created.
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(listenerMap.get(keyboardVisibilityListener));
        }
        else {
            ViewTreeObserver.OnGlobalLayoutListener newListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                // Per-wrapper state, so the callback fires only on a change and not on every
                // layout pass.
                private boolean keyboardShown = false;

                @Override
                public void onGlobalLayout() {
                    Rect r = new Rect();
                    contentView.getWindowVisibleDisplayFrame(r);
                    int screenHeight = contentView.getHeight();
                    // For a view height of 1800 and a visible frame of 1100, the keypad height is
                    // 700, which is above 100, so the keyboard counts as shown. The threshold is
                    // in raw pixels.
                    int keypadHeight = screenHeight - (r.bottom - r.top);

                    if (keypadHeight > 100 && !keyboardShown) {
                        keyboardVisibilityListener.onKeyboardVisibilityChanged(true);
                        keyboardShown = true;
                    }
                    else if (keypadHeight <= 100 && keyboardShown) {
                        keyboardVisibilityListener.onKeyboardVisibilityChanged(false);
                        keyboardShown = false;
                    }
                }
            };
            listenerMap.put(keyboardVisibilityListener, newListener);
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(newListener);
        }
    }

    /**
     * Does nothing for a listener that was never registered. The map entry is removed only after
     * the wrapper is detached from this activity's view.
     */
    public static void removeKeyboardVisibilityListener(final Activity activity, final KeyboardVisibilityListener keyboardVisibilityListener) {
        if (listenerMap.containsKey(keyboardVisibilityListener)) {
            ViewTreeObserver.OnGlobalLayoutListener listener = listenerMap.get(keyboardVisibilityListener);
            if (listener != null) {
                final View contentView = activity.findViewById(android.R.id.content);
                // removeOnGlobalLayoutListener exists from API 16; older versions use the older
                // name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {    // deprecated
                    contentView.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
                } else {
                    contentView.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
                }
                listenerMap.remove(keyboardVisibilityListener);
            }
        }
    }


    public interface KeyboardVisibilityListener {
        /**
         * Called from the layout callback, once for each change in visibility.
         */
        void onKeyboardVisibilityChanged(boolean keyboardVisible);
    }
}
