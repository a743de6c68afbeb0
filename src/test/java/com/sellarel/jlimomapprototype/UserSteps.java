package com.sellarel.jlimomapprototype;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.sellarel.jlimomapprototype.activity.reservation.DrawerJobTest;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** What a user does on the screens, in the steps that several job tests share. */
public class UserSteps {

    /** The user taps the text on the screen: the view that shows it, the nearest one around it that takes taps, or its list item. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        // find skips only views that are not VISIBLE under root; isShown also needs every ancestor
        // up to the window to be visible.
        if (view == null || !view.isShown()) throw new AssertionError("\"" + text + "\" is not on the screen:\n" + AppHost.texts(root));
        while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) view = (View) view.getParent();
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            // A list item is tapped through the list, so its item listener gets the position and
            // id.
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
    }

    /**
     * Depth first, and the first match in child order wins; hidden subtrees are skipped, text is
     * compared trimmed (" OK " matches "OK"), and null means no match.
     */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** The texts of the dialog on top ("" when none shows). */
    public static String dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed; then "" as well.
        return dialog == null || !dialog.isShowing() ? "" : AppHost.texts(dialog.getWindow().getDecorView());
    }

    /** The texts of the dialog on top, which the user then closes with its button. */
    public static String answer(String button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Unlike dialogTexts, this needs a dialog to have been shown. Its texts are read before
        // the tap, because the tap closes it.
        String texts = AppHost.texts(dialog.getWindow().getDecorView());
        tap(dialog.getWindow().getDecorView(), button);
        return texts;
    }

    /** The user taps the first box of an activation-code view and types the digits; each one moves the focus on. */
    public static void typeCode(View codeView, String code) {
        ViewGroup boxes = codeView.findViewById(R.id.first_activation_tv_wrapper);
        boxes.getChildAt(0).requestFocus();
        // Each digit goes into whichever box has the focus, so this relies on the view moving the
        // focus on after every digit.
        for (char digit : code.toCharArray()) {
            ((EditText) boxes.findFocus()).setText(String.valueOf(digit));
        }
    }

    /** A code that is not the one the stand-in sent last. */
    public static String wrongCode() {
        // Any code but the last one sent will do: "0000", or "1111" when "0000" was the one sent.
        return "0000".equals(StubServer.get().lastCode()) ? "1111" : "0000";
    }

    /** From the map screen: Profile, then signs in there. */
    public static void signIn(Activity map, String phone) throws Exception {
        signIn(map, DrawerJobTest.openFromDrawer(map, "Profile"), phone);
    }

    /** On the profile screen's welcome page: Login, the phone number and the code that the stand-in sent; back on the map screen. */
    public static void signIn(Activity map, Activity profile, String phone) throws Exception {
        AppHost.run(300);
        profile.findViewById(R.id.fragment_start_profile_login_button).performClick();
        AppHost.run(300);
        type(profile, R.id.phone_number_view_phone_number_et, phone);
        View getCode = profile.findViewById(R.id.fragment_phone_number_login_action_button);
        getCode.performClick();
        // The button hides and the toast confirms the sending; only then is lastCode the code for
        // this phone.
        assertTrue(waitFor(() -> getCode.getVisibility() != View.VISIBLE && AppHost.toast().equals("Activation code has been sent")));
        typeCode(profile.findViewById(R.id.phone_num_login_activation_code_view), StubServer.get().lastCode());
        // The profile screen finishing is the sign that the code was accepted.
        assertTrue(waitFor(profile::isFinishing));
        AppHost.closed(profile, map);
    }

    /** Lets the app run (up to 20 s) until this is so, and a moment more; whether it is so. */
    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        // 200 steps of 100 ms make at most 20 s of app time. The check comes before each step, so
        // a condition that is already true ends at once.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) AppHost.run(100);
        // Checked again, because the loop can end on its 200th step without a check after it.
        boolean so = done.getAsBoolean();
        // Runs 300 ms more even on failure, so work started by the last step settles before the
        // caller goes on.
        AppHost.run(300);
        return so;
    }
}
