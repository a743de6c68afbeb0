/*
 * Shows a title-less dialog where the user enters an account id and password, checks them with
 * CompanyAccountUtils.checkCompanyAccount, and returns them as a PaymentUtils.AccountHolder once
 * the check succeeds. The constructor inflates the layout and wires the listeners once, and
 * show(Callback) must then be called to open the dialog at full display width. When the dialog
 * appears, the two field icons are loaded. A click on the add button validates the fields, hides
 * the keyboard and starts the check, whose callback either reports to the caller's Callback and
 * closes the dialog or opens an error message dialog.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.CompanyAccountUtils;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrEditText;

/**
 * One Dialog is built in the constructor and reused by every show call, while the caller's
 * Callback is replaced on each show.
 */
public class CheckCompanyAccountDlg {
    public static final String TAG = CheckCompanyAccountDlg.class.getName();
    private final Context context;
    private Dialog dialog;
    private TrEditText etPassword, etAccountId;
    private TrButton addAccountButton;
    /**
     * Assigned in show and never left null there, which matters because onSuccess dereferences it
     * without a check.
     */
    private Callback callback;
    private ImageView ivPassword, ivAccountId;
    protected Context getContext(){
        return context;
    }

    public CheckCompanyAccountDlg(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.dialog_add_company_account, null);

        addAccountButton = view.findViewById(R.id.dialog_add_company_account_yes_btn);
        etPassword = view.findViewById(R.id.dialog_add_company_account_password_et);
        etAccountId = view.findViewById(R.id.dialog_add_company_account_account_id_et);

        ivPassword = view.findViewById(R.id.dialog_add_company_account_password_imageview);
        ivAccountId = view.findViewById(R.id.dialog_add_company_account_account_id_imageview);

        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // A transparent window background leaves the inflated layout to draw the visible frame of
        // the dialog.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Icons are loaded each time the dialog appears, not once in init.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                setAllCompanyIcons();

            }
        });
        addAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isAllFieldsValid()){
                    hideKeyboard();
                    // Without a current language code the click only hides the keyboard: no check
                    // is sent and no message is shown.
                    if (AppState.getCurrentLangCode(getContext()) != null) {
                        // The field texts are captured untrimmed at click time, so the async
                        // result reports the values that were actually checked even if the fields
                        // are edited meanwhile.
                        final String accountId = etAccountId.getText().toString();
                        final String password = etPassword.getText().toString();
                        CompanyAccountUtils.AddCompanyAccountCallback addCompanyAccountCallback = new CompanyAccountUtils.AddCompanyAccountCallback() {
                            @Override
                            public void onSuccess() {
                                PaymentUtils.AccountHolder holder = new PaymentUtils.AccountHolder();
                                holder.accountId = accountId;
                                holder.password = password;
                                // The caller's onOk runs before the dialog closes; the default
                                // SimpleCallback already dismisses inside onOk, so the dismiss
                                // below may find the dialog closed.
                                callback.onOk(holder);
                                if (dialog != null) {
                                    hideKeyboard();
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void onError(String errorMessage) {
                                // The incoming errorMessage is not shown and the caller's onError
                                // is not called; the user always sees the same fixed text.
                                showMsg("Account id or password is invalid");
                            }
                        };

                        CompanyAccountUtils.checkCompanyAccount(getContext(),
                                accountId,
                                password,
                                true,addCompanyAccountCallback
                                );

                    }
                }

            }
        });
    }

    /**
     * Returns silently if no dialog exists; a null callback is replaced with SimpleCallback so
     * onSuccess can always call onOk.
     */
    public void show(Callback callback) {
        if (dialog == null){
            return;
        }

        this.callback = callback == null ? new SimpleCallback() : callback;
        dialog.show();
        //to make the dialog full width
        Point size = new Point();
        // The width is applied after dialog.show() so it is set on the shown window; for a display
        // reported as 1080 pixels wide, the window becomes 1080 wide with its height wrapping the
        // content.
        Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
        DisplayUtils.getDisplaySize(display, size);

        int screenWidthSize = (int) (size.x );
        dialog.getWindow().setLayout(screenWidthSize, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Reports at most one problem per click: the account id is checked first, so if both fields
     * are blank only the account id message appears. Whitespace-only input counts as empty, even
     * though the values sent for checking are not trimmed.
     */
    private Boolean isAllFieldsValid() {

        Boolean isValid = true;

        if (etAccountId.getText().toString().trim().isEmpty()) {
            showMsg("Account id can not be empty");
            isValid = false;
        } else if (etPassword.getText().toString().trim().isEmpty()) {
            showMsg("Password can not be empty");
            isValid = false;
        }
        return isValid;
    }

    /**
     * Null or blank messages are ignored; otherwise each call opens a new MessageDialog titled
     * "Error".
     */
    private void showMsg(String msg) {
        if (msg == null || msg.trim().isEmpty()) {
            return;
        }
        new MessageDialog(getContext()).show("Error", msg);
    }

    private void setAllCompanyIcons() {
        setSpecificIcon(ivAccountId, "user_icon.png");
        setSpecificIcon(ivPassword, "password_icon.png");
    }

    /**
     * Loads the named icon scaled exactly to 35 dp square and, if that returns null, falls back to
     * a recoloured bundled drawable. The view id chooses the fallback, so an ImageView with any
     * other id is left unchanged even when the icon loaded.
     */
    private void setSpecificIcon(ImageView imageView, String name){
        Bitmap icon = IconUtils.loadIcon(getContext(), name, (int) DisplayUtils.dp2pixel(getContext(), 35), (int) DisplayUtils.dp2pixel(getContext(), 35), IconUtils.ScaleMode.EXACTLY);
        int id = imageView.getId();
        if (id == R.id.dialog_add_company_account_account_id_imageview) {
            if (icon != null){
                imageView.setImageBitmap(icon);
            }else{
                imageView.setImageDrawable(IconUtils.recolorIcon(getContext(), R.drawable.user_icon));
            }
        } else if (id == R.id.dialog_add_company_account_password_imageview) {
            if (icon != null){
                imageView.setImageBitmap(icon);
            }else {
                imageView.setImageDrawable(IconUtils.recolorIcon(getContext(), R.drawable.password_icon));
            }
        }
    }

    /**
     * Used when show receives no callback: onOk only closes the dialog and onError does nothing.
     */
    public class SimpleCallback implements Callback {

        @Override
        public void onOk(PaymentUtils.AccountHolder holder) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        @Override
        public void onError(String errorMessage) {

        }
    }

    public interface Callback {
        void onOk(PaymentUtils.AccountHolder holder);

        void onError(String errorMessage);

    }

    /**
     * Hides the soft keyboard using each field's window token, because either field may currently
     * own the input focus.
     */
    private void hideKeyboard(){
        View view = etAccountId;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        view = etPassword;
        imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }
}
