/*
 * Builds a no-title dialog where the user enters a company account id and password, then sends
 * them to CompanyAccountUtils.addCompanyAccount with the current profile's company and customer
 * ids. The constructor inflates the views and wires the listeners once. show stores the Callback
 * and opens the dialog at full display width. Each time the dialog appears, both field icons are
 * loaded. Pressing the add button validates the fields, hides the keyboard and sends the request
 * if the profile checks pass. On success the callback's onOk runs and the dialog closes; on
 * failure an error MessageDialog opens.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.CompanyAccountUtils;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrEditText;

public class AddCompanyAccountDlg {
    public static final String TAG = AddCompanyAccountDlg.class.getName();


    private final Context context;
    private Dialog dialog;
    private TrEditText etPassword;
    private TrEditText etAccountId;

    private ImageView ivPassword;
    private ImageView ivAccountId;
    private TrButton addAccountButton;
    /**
     * Set by show, which uses a SimpleCallback when it is given null, so the success handler can
     * call onOk without a null check.
     */
    private Callback callback;


    protected Context getContext(){
        return context;
    }

    /**
     * The whole dialog is built here, so the context must be able to inflate layouts and create a
     * Dialog when this runs.
     */
    public AddCompanyAccountDlg(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        RelativeLayout dlgView = (RelativeLayout)LayoutInflater.from(getContext()).inflate(R.layout.dialog_add_company_account, null);
        addAccountButton = (TrButton)dlgView.findViewById(R.id.dialog_add_company_account_yes_btn);
        etPassword = (TrEditText)dlgView.findViewById(R.id.dialog_add_company_account_password_et);

        etAccountId = (TrEditText)dlgView.findViewById(R.id.dialog_add_company_account_account_id_et);

        ivPassword = (ImageView)dlgView.findViewById(R.id.dialog_add_company_account_password_imageview);
        ivAccountId = (ImageView)dlgView.findViewById(R.id.dialog_add_company_account_account_id_imageview);

        // requestWindowFeature must be called before setContentView, because Android rejects
        // feature requests once content has been added.
        dialog= new Dialog(getContext());
        //hide titlebar
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        //set layout
        dialog.setContentView(dlgView);
        // dialog_bg
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //callback
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Icons are loaded again on every show rather than once in init.
                setAllCompanyIcons();
            }
        });

        addAccountButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // isAllFieldsValid shows its own error dialog, so a false result simply ends the
                // click.
                if(isAllFieldsValid()){
                    hideKeyboard();

                    // The request is sent only when a language code is set and the current
                    // profile's customer id is above zero; otherwise the click has no visible
                    // effect.
                    if(AppState.getCurrentLangCode(getContext()) != null && AppState.getCurrentProfile(getContext()).getCustId() >0){
                        // The field text is sent as typed, without trimming; validation only
                        // checked that the trimmed text is not empty.
                        CompanyAccountUtils.addCompanyAccount(getContext(), AppState.getCurrentProfile(getContext()).getCompId(), AppState.getCurrentProfile(getContext()).getCustId(), etAccountId.getText().toString(), etPassword.getText().toString(), true, new CompanyAccountUtils.AddCompanyAccountCallback() {
                            @Override
                            public void onSuccess() {
                                // onOk runs before the dismiss below; the default SimpleCallback
                                // dismisses the dialog inside onOk itself.
                                callback.onOk();

                                if(dialog != null){
                                    hideKeyboard();
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void onError(String msg) {
                                // The dialog stays open on error so the fields can be corrected,
                                // and the message from CompanyAccountUtils is appended to the
                                // shown text.
                                showMsg("Can not add account - " + msg);
                            }
                        });
                    }

                }
            }
        });

    }


    /**
     * If the dialog was not built, nothing happens. The width is set after dialog.show(): it takes
     * the full display width from DisplayUtils, and the height follows the content.
     */
    public void show(Callback callback){

        if(dialog != null ) {
            //check listener
            this.callback = (callback == null ? new SimpleCallback(): callback);

            // show dlg
            dialog.show();

            //set dlg to full display width, height wraps content
            Point size = new Point();
            DisplayUtils.getDisplaySize(dialog.getWindow().getWindowManager().getDefaultDisplay(), size);
            int width = size.x;
            dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);

        }
    }

    /**
     * The account id is checked before the password, and only the first empty field is reported.
     * For example, when both are blank, only the account id message appears. Whitespace-only input
     * counts as empty.
     */
    private Boolean isAllFieldsValid(){
        Boolean isValid = false;

        if(etAccountId.getText().toString().trim().isEmpty()){
            showMsg("Account id can not be empty");
            return isValid;
        }

        if(etPassword.getText().toString().trim().isEmpty()){
            showMsg("Password can not be empty");
            return isValid;
        }

        isValid = true;

        return isValid;
    }

    /**
     * A null or blank message shows nothing.
     */
    private void showMsg(String msg){

        if(msg != null && !msg.trim().isEmpty()){
            MessageDialog dlg = new MessageDialog(getContext());
            dlg.show("Error", msg);
        }

    }

    private void setAllCompanyIcons(){
        setSpecificIcon(ivAccountId, "user_icon.png");
        setSpecificIcon(ivPassword, "password_icon.png");
    }


    /**
     * Tries to load the named icon as a 35dp square bitmap. If that gives null, the view gets a
     * recolored built-in drawable chosen by its id. An ImageView with any other id is left
     * unchanged.
     */
    private void setSpecificIcon(ImageView iv, String iconName){
        Bitmap bitmap;

        bitmap = IconUtils.loadIcon(getContext(), iconName, (int) DisplayUtils.dp2pixel(getContext(), 35),
                (int) DisplayUtils.dp2pixel(getContext(), 35), IconUtils.ScaleMode.EXACTLY);

        int id = iv.getId();
        if(id == R.id.dialog_add_company_account_account_id_imageview){
            if(bitmap != null){
                iv.setImageBitmap(bitmap);
            }else{
                iv.setImageDrawable(IconUtils.recolorIcon(getContext(), R.drawable.user_icon));
            }
        }else if(id == R.id.dialog_add_company_account_password_imageview){
            if(bitmap != null){
                iv.setImageBitmap(bitmap);
            }else{
                iv.setImageDrawable(IconUtils.recolorIcon(getContext(), R.drawable.password_icon));
            }
        }
    }


    /**
     * Window tokens are only present while the fields are attached, so this is called from the
     * click handler while the dialog is showing.
     */
    private void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etAccountId.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);
    }


    /**
     * Used when show gets a null callback: onOk only dismisses the dialog, and onError does
     * nothing.
     */
    public class SimpleCallback implements Callback{

        @Override
        public void onOk() {

            if(dialog != null){
                dialog.dismiss();
            }
        }

        @Override
        public void onError(String msg) {

        }
    }

    /**
     * Supplied by callers of show; onOk is called after a successful add, just before the dialog
     * closes.
     */
    public interface Callback {
        void onOk();
        void onError(String msg);
    }


}
