/*
 * Shows custom-layout toasts whose text color depends on the message kind. showError and
 * showNotification fix the ToastType and delegate to showToast. showToast inflates layout_toast,
 * fills its TrTextView from the pattern and parameters, and places the toast near the bottom of
 * the screen.
 */
package com.sellarel.jlimomapprototype.utils.reservation;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.view.TrTextView;

public class ToastUtils {

    /**
     * The private constructor keeps this static helper from being instantiated.
     */
    private ToastUtils() {

    }

    public static void showError(Context context,String messagePattern, int toastDuration, Object... parameters) {
        showToast(context, ToastType.ERROR, messagePattern, toastDuration, parameters);
    }

    public static void showNotification(Context context, String messagePattern, int toastDuration, Object... parameters) {
        showToast(context, ToastType.NOTIFICATION, messagePattern, toastDuration, parameters);
    }

    public static void showToast(Context context, ToastType toastType, String messagePattern, int toastDuration, Object... parameters) {
        // A null context or type fails with IllegalArgumentException before anything is inflated.
        if (context == null || toastType == null) {
            throw new IllegalArgumentException();
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // NOTIFICATION and WARNING keep the company primary color and only ERROR switches to red.
        // A ToastType value added without a case here reaches default and throws.
        int textColor = context.getResources().getColor(R.color.company_primary);
        switch (toastType) {
            case NOTIFICATION:
                break;
            case WARNING:
                break;
            case ERROR:
                textColor = Color.RED;
                break;
            default:
                throw new IllegalArgumentException();
        }
        // Inflated with no parent, because the view becomes the toast's own content rather than
        // part of an existing hierarchy.
        View layout = inflater.inflate(R.layout.layout_toast, null);
        TrTextView textView = layout.findViewById(R.id.layout_toast_text_view);
        // The pattern and parameters go to the text view together instead of being formatted here.
        textView.setFormatTrText(messagePattern, parameters);
        textView.setTextColor(textColor);
        Toast toast = new Toast(context);
        // Offset 100 dp above the bottom edge, converted to pixels with DisplayUtils.dp2pixel.
        toast.setGravity(Gravity.BOTTOM, 0, (int) DisplayUtils.dp2pixel(context, 100));
        // The duration is passed through unchanged, so callers supply Toast.LENGTH_SHORT or
        // LENGTH_LONG.
        toast.setDuration(toastDuration);
        toast.setView(layout);
        toast.show();
    }

    public enum ToastType {
        NOTIFICATION,
        WARNING,
        ERROR;
    }
}
