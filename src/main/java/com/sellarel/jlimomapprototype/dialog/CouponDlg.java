/*
 * Runs a coupon dialog in one of two modes chosen on every show. When no usable coupon code
 * exists, it asks for one with Add and Cancel. When a coupon exists, it displays the code, the
 * discount amount and an optional verification code with Continue and Remove. show stores the
 * coupon and the mode before opening the dialog; the show listener and both button handlers then
 * switch on that mode. The Callback receives the trimmed entered code through onOk or a removal
 * through onDelete, and the dismiss listener hides the keyboard whenever the dialog closes.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrEditText;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.ws.obj.Ws_Coupon;

public class CouponDlg {
    public static final String TAG = CouponDlg.class.getName();
    private final Context context;
    private Dialog dialog;
    private TrEditText etCoupon;
    private TrButton yesButton, noButton;
    private Callback callback;
    /**
     * Must be set by show before the dialog appears, because the show listener and both button
     * handlers switch on it.
     */
    private CouponCodeState dialogState;
    private TrTextView amountTextView, co_status_layout, couponCodeTv, couponStatusTv;
    private TrRobotoTextView titleTv;
    private LinearLayout statusWrapper, couponCodeWrapper, amountViewsWrapper;
    private ImageView ivCoupon, ivAmount, ivVerification;
    /**
     * Read only in HAS_COUPON, which show chooses only when the coupon is non-null and its code is
     * non-blank.
     */
    private Ws_Coupon currentCoupon;
    protected Context getContext(){
        return context;
    }

    public CouponDlg(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.dialog_coupon, null);
        yesButton = view.findViewById(R.id.co_dlg_yes_btn);
        noButton = view.findViewById(R.id.co_dlg_no_btn);

        etCoupon = view.findViewById(R.id.co_dlg_coupon_et);
        etCoupon.setTrHint("Coupon Code");

        ivCoupon = view.findViewById(R.id.co_coupon_imageview);
        ivAmount = view.findViewById(R.id.co_amount_image_view);
        ivVerification = view.findViewById(R.id.co_verification_image_view);
        amountViewsWrapper = view.findViewById(R.id.co_amount_layout);
        amountTextView = view.findViewById(R.id.co_dlg_amount_tv);
        couponCodeTv = view.findViewById(R.id.co_dlg_coupon_tv);
        couponStatusTv = view.findViewById(R.id.co_dlg_status_tv);
        couponCodeWrapper = view.findViewById(R.id.co_coupon_layout);
        statusWrapper = view.findViewById(R.id.co_status_layout);
        titleTv = view.findViewById(R.id.co_dlg_title);
        titleTv.setTrText("Add Coupon Code");


        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                // Each show lays the views out again for the current mode, because the same views
                // are reused across shows in either mode.
                switch(dialogState){
                    case NEW_COUPON:
                        etCoupon.setText("");
                        yesButton.setTrText("Add");
                        noButton.setTrText("Cancel");
                        etCoupon.setEnabled(true);
                        etCoupon.setVisibility(View.VISIBLE);
                        couponCodeTv.setVisibility(View.GONE);

                        amountTextView.setVisibility(View.GONE);
                        amountViewsWrapper.setVisibility(View.GONE);
                        statusWrapper.setVisibility(View.GONE);
                        couponStatusTv.setText("");
                        break;
                    case HAS_COUPON:
                        titleTv.setTrText("Coupon");
                        etCoupon.setVisibility(View.GONE);
                        couponCodeTv.setVisibility(View.VISIBLE);
                        couponCodeTv.setText(currentCoupon.getCouponCd());
                        // The hidden, disabled edit field also holds the existing code, so it
                        // matches what couponCodeTv shows.
                        etCoupon.setText(currentCoupon.getCouponCd());

                        yesButton.setTrText("Continue");
                        noButton.setTrText("Remove");
                        etCoupon.setEnabled(false);

                        // The amount appears only when it is positive, formatted to two decimals
                        // with a leading minus, e.g. 12.5 becomes "-$12.50".
                        if (currentCoupon.getCouponAmt() > 0){
                            amountTextView.setText("-$" + String.format("%.2f", Math.abs(currentCoupon.getCouponAmt())));
                            amountTextView.setVisibility(View.VISIBLE);
                        }
                        // The verification row appears only for a non-null, non-empty verification
                        // code; otherwise the row is hidden and its text cleared.
                        if(currentCoupon.getCouponVerification() != null && !currentCoupon.getCouponVerification().isEmpty()) {
                            couponStatusTv.setFormatTrText("Verification code: %s", currentCoupon.getCouponVerification());
                            statusWrapper.setVisibility(View.VISIBLE);
                        }else{
                            statusWrapper.setVisibility(View.GONE);
                            couponStatusTv.setText("");
                        }

                        amountViewsWrapper.setVisibility(View.VISIBLE);
                        break;
                }
                couponCodeWrapper.invalidate();

            }
        });
        // Hiding the keyboard on dismiss covers every way of closing the dialog, including back
        // press and touches outside it, not just the buttons.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                hideKeyboard();
            }
        });
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch(dialogState){
                    case NEW_COUPON:
                        // A blank or whitespace-only entry is ignored: the dialog stays open and
                        // no message is shown.
                        if (!etCoupon.getText().toString().trim().isEmpty()){
                            // onOk gets the trimmed code before the dialog closes.
                            callback.onOk(etCoupon.getText().toString().trim());
                            hideKeyboard();
                            dialog.dismiss();
                        }
                        break;
                    // In HAS_COUPON, Continue only closes the dialog and calls no callback method.
                    case HAS_COUPON:
                        hideKeyboard();
                        dialog.dismiss();
                        break;
                }

            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel in NEW_COUPON closes the dialog without telling the caller, while Remove
                // in HAS_COUPON calls onDelete before closing.
                switch(dialogState){
                    case NEW_COUPON:
                        hideKeyboard();
                        dialog.dismiss();
                        break;
                    case HAS_COUPON:
                        callback.onDelete();
                        hideKeyboard();
                        dialog.dismiss();
                        break;
                }

            }
        });

        // The three row icons are recoloured and set once in init, not on each show.
        ivAmount.setImageDrawable(IconUtils.recolorIcon(getContext(), "ic_money.png"));
        ivCoupon.setImageDrawable(IconUtils.recolorIcon(getContext(), "ic_coupon.png"));
        ivVerification.setImageDrawable(IconUtils.recolorIcon(getContext(), "ic_lock.png"));

    }


    /**
     * A null coupon, a null code or a whitespace-only code such as "  " selects NEW_COUPON; any
     * other code selects HAS_COUPON. A null callback is replaced with SimpleCallback, so the
     * handlers can call it without checking.
     */
    public void show(Ws_Coupon coupon, Callback callback) {
        if(dialog == null){
            return;
        }
        this.currentCoupon = coupon;

        if (currentCoupon == null || currentCoupon.getCouponCd() == null || currentCoupon.getCouponCd().trim().isEmpty()){
            dialogState = CouponCodeState.NEW_COUPON;
        }else{
            dialogState = CouponCodeState.HAS_COUPON;
        }

        this.callback = callback == null ? new SimpleCallback() : callback;
        dialog.show();

        //to make the dialog full width
        Point size = new Point();
        // The width is applied after dialog.show() so the shown window spans the full display
        // width and wraps its content vertically.
        Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
        DisplayUtils.getDisplaySize(display, size);

        int screenWidthSize = (int) (size.x );
        dialog.getWindow().setLayout(screenWidthSize, LinearLayout.LayoutParams.WRAP_CONTENT);


    }
    /**
     * The two modes that drive both the show layout and the meaning of each button.
     */
    enum CouponCodeState{NEW_COUPON,HAS_COUPON};

    private void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etCoupon.getWindowToken(), 0);

    }
    /**
     * Fallback used when show gets no callback; both methods only close the dialog, which the
     * button handlers also do right after calling them.
     */
    public class SimpleCallback implements Callback {

        @Override
        public void onOk(String couponCode) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        @Override
        public void onDelete() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    public interface Callback {

        void onOk(String couponCode);
        void onDelete();
    }
}
