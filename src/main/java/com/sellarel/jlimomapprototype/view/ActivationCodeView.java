/*
 * Collects a four-digit activation code in a row of single-digit number fields, moving focus
 * forward as digits arrive and handing a complete code to the listener. Typing goes through the
 * shared text watcher to nextFocus, which either focuses the next field or, after the last one,
 * joins all fields. When every field holds a digit it locks input, shows the progress state and
 * posts onActivate after a delay. The host answers with activationFailed, which unlocks the fields
 * and clears them with the failure style, or with refresh, which hides the progress. The mode set
 * by setViewMode decides which request button the progress methods toggle, and the internal
 * progress flag lets the host draw its own progress while still getting the show and hide calls.
 */
package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.reservation.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Every constructor inflates the layout into this view, so the child views exist as soon as
 * construction ends.
 */
public class ActivationCodeView extends RelativeLayout implements IActivationCodeView {
    /**
     * DIALOG shows the dialog request button and hides the label and tip; VIEW shows the regular
     * button, the label and the tip.
     */
    public enum ViewMode {
        DIALOG,
        VIEW
    }

    /**
     * Number of digit fields; it is also the code length nextFocus requires and the pasted length
     * onTextChanged spreads out.
     */
    private static final int FIELD_COUNT = 4;
    /**
     * Fields in display order; each field's tag holds its index in this list, which nextFocus uses
     * to find the following field.
     */
    private List<EditText> listOfEditTexts = new ArrayList<>();
    private TrRobotoTextView labelTv;
    private CompositeDisposable disposable = new CompositeDisposable();
    /**
     * May be null until set; it is always read through getCallback, which substitutes a no-op
     * listener.
     */
    private IActivationCodeView.ActivationCodeViewListener callback;
    private TrRepeatedActionButton requestCodeBtn;
    private TrRepeatedActionButton requestCodeBtnDialog;
    private LinearLayout firstActivationFieldWrapper;
    private RelativeLayout progressBarWrapper;
    private TrTextView tipTextView;
    /**
     * Read by showProgress and hideProgress to pick which request button to toggle; changed only
     * by setViewMode.
     */
    private ViewMode viewMode = ViewMode.VIEW;
    /**
     * When false, the progress methods only forward to the listener and leave this view's own
     * widgets as they are.
     */
    private boolean isShowInternalProgressBar = true;
    /**
     * Bound to the looper of the thread that builds the view; it defers the keyboard request and
     * the activation callback.
     */
    private final Handler handler = new Handler();

    public ActivationCodeView(Context context) {
        super(context);
        init();
    }

    public ActivationCodeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ActivationCodeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void setCallback(ActivationCodeViewListener callback) {
        this.callback = callback;
    }

    /**
     * Installs a no-op listener on first use so call sites never check for null; a later
     * setCallback replaces it.
     */
    private ActivationCodeViewListener getCallback(){
        if (callback == null) {
            callback = new ActivationCodeViewListener() {
                @Override
                public void showProgressBar() {
                }

                @Override
                public void hideProgressBar() {
                }

                @Override
                public void onActivate(String activationCode) {

                }

                @Override
                public void onResendCode() {

                }
            };
        }

        return callback;
    }

    @Override
    public void setDescription(String description) {
        // Null or empty text falls back to the default prompt also set in init.
        if (description != null && !description.isEmpty()) {
            labelTv.setTrText(description);
        } else {
            labelTv.setTrText("Enter Activation Code");
        }
    }

    @Override
    public void refresh() {
        // Only hides the progress state; fields locked by a submission stay disabled, since only
        // activationFailed re-enables them.
        hideProgress();
    }

    private void init() {
        final LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout rootLayout = (RelativeLayout) layoutInflater.inflate(R.layout.activation_code_fragment, this);
        firstActivationFieldWrapper = (LinearLayout) rootLayout.findViewById(R.id.first_activation_tv_wrapper);

        labelTv = (TrRobotoTextView) rootLayout.findViewById(R.id.activation_view_label_tv);
        labelTv.setTrText("Enter Activation Code");

        requestCodeBtnDialog = (TrRepeatedActionButton) rootLayout.findViewById(R.id.request_new_code_btn_dialog);
        requestCodeBtnDialog.setTrText("Request new activation code");
        requestCodeBtnDialog.setOnClickListener(resendCodeOnClickListener);

        requestCodeBtn = (TrRepeatedActionButton) rootLayout.findViewById(R.id.request_new_code_btn);
        requestCodeBtn.setTrText("Request new activation code");
        requestCodeBtn.setOnClickListener(resendCodeOnClickListener);

        tipTextView = (TrTextView) rootLayout.findViewById(R.id.activation_code_tip);
        tipTextView.setTrText(" * Please check your text messages and enter the activation code. You can always request a new activation code if current is invalid or you don't have any.");

        progressBarWrapper = (RelativeLayout) rootLayout.findViewById(R.id.progress_bar);
        progressBarWrapper.setVisibility(View.GONE);

        // Each field is a square sized so that six of them would span 80% of the screen width,
        // with 10% of its side as horizontal margin. For example, a 1080 px display gives 864,
        // then 144 px per side and a 14 px margin. The compound assignment truncates the float
        // product back to int.
        int size = DisplayUtils.getDisplaySize(getContext()).x;
        size *= 0.8f;
        size = (int) (size / 6);
        int margin = (int) (size * 0.1f);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                size,
                size);
        layoutParams.setMargins(margin, 0, margin, 0);
        layoutParams.gravity = Gravity.CENTER;


        // The separator is a 3 dp by 1 dp line, centred vertically between two fields.
        LinearLayout.LayoutParams separatorLayoutParams = new LinearLayout.LayoutParams((int) DisplayUtils.dp2pixel(getContext(), 3), (int) DisplayUtils.dp2pixel(getContext(), 1));
        separatorLayoutParams.gravity = Gravity.CENTER_VERTICAL;

        // All fields share the same listeners and accept numeric input only; the tag records each
        // field's position for nextFocus.
        for (int i = 0; i < FIELD_COUNT; i++) {
            EditText editTextView = new EditText(getContext());
            editTextView.setText("");
            editTextView.setGravity(Gravity.CENTER);
            editTextView.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.activation_code_tv_shape));
            editTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.company_primary));
            editTextView.setLayoutParams(layoutParams);
            editTextView.addTextChangedListener(textWatcher);
            editTextView.setOnFocusChangeListener(focusChangeListener);
            editTextView.requestFocus();
            editTextView.setOnClickListener(onClickListener);
            editTextView.setInputType(InputType.TYPE_CLASS_NUMBER);
            editTextView.setTag(i);

            // A separator goes before every field but the first, so four fields get three
            // separators.
            if (i > 0) {
                View lineView = new View(getContext());
                lineView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.company_primary));
                lineView.setLayoutParams(separatorLayoutParams);
                firstActivationFieldWrapper.addView(lineView);
            }
            firstActivationFieldWrapper.addView(editTextView);
            listOfEditTexts.add(editTextView);
        }
        // Each field requested focus as it was built; this call leaves focus on the first one.
        listOfEditTexts.get(0).requestFocus();
    }

    /**
     * Runs after text is inserted. It finds the focused field, gives it the filled style and
     * focuses the next index. Past the last field, the joined text must be as long as the field
     * count. For example, fields 1, empty, 3, 4 give "134", length 3, so the fields are reset
     * instead of submitted.
     */
    private void nextFocus() {
        for (EditText current : listOfEditTexts) {
            if (current.hasFocus()) {
                int tag = (int) current.getTag();
                tag++;
                current.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.activation_code_tv_shape_active));

                if (tag >= listOfEditTexts.size()) {
                    String code = getCode(listOfEditTexts);
                    if (code.length() == listOfEditTexts.size()) {
                        // The fields and the main request button are disabled before submitting,
                        // so no more digits arrive while the code is processed.
                        setBlockUIforWebRequest(true);
                        // fromCallable runs processCode on this thread when subscribed;
                        // throttleFirst only drops items within 500 ms of the first, and this
                        // source emits a single one.
                        Observable
                                .fromCallable(() -> processCode(getCode(listOfEditTexts)))
                                .throttleFirst(500, TimeUnit.MILLISECONDS)
                                .subscribe();
                    } else {
                        clearAllFields(false);
                    }
                    break;
                }
                // Moving focus fires focusChangeListener, which empties the newly focused field so
                // it takes a fresh digit.
                listOfEditTexts.get(tag).requestFocus();
                break;
            }
        }
    }

    /**
     * A field that gains focus gets the plain style and is emptied; that text change reports count
     * 0, so the watcher does not move focus.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                EditText editText = (EditText) v;
                editText.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.activation_code_tv_shape));
                editText.setText("");
            }
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A full code entered into one field is spread across all fields
            if (s.length() == FIELD_COUNT) {
                // Each setText fires this watcher again with count 1, so nextFocus also runs once
                // for every digit written.
                for (int i = 0; i < s.length(); i++) {
                    EditText editText = listOfEditTexts.get(i);
                    editText.setText(s.subSequence(i, i + 1));
                }
            }
            // count is the number of characters just inserted; a deletion reports 0 and leaves
            // focus where it is.
            if (count >= 1) {
                nextFocus();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    /**
     * Toggles the fields and the main request button together; the dialog button is not touched
     * here.
     */
    private void setBlockUIforWebRequest(boolean block) {
        for (EditText editText : listOfEditTexts) {
            editText.setEnabled(!block);
        }

        requestCodeBtn.setEnabled(!block);
    }

    /**
     * The listener is notified before the flag check, so it hears about hiding even when the
     * internal display is off.
     */
    private void hideProgress() {
        getCallback().hideProgressBar();
        if (!isShowInternalProgressBar) return;

        if (viewMode == ViewMode.DIALOG) {
            requestCodeBtnDialog.setVisibility(VISIBLE);
        } else {
            requestCodeBtn.setVisibility(VISIBLE);
        }
        firstActivationFieldWrapper.setVisibility(View.VISIBLE);
        progressBarWrapper.setVisibility(View.GONE);
    }

    private void showProgress() {
        getCallback().showProgressBar();

        if (!isShowInternalProgressBar) return;

        if (viewMode == ViewMode.DIALOG) {
            requestCodeBtnDialog.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the button's space in the layout while the progress shows.
            requestCodeBtn.setVisibility(INVISIBLE);
        }
        firstActivationFieldWrapper.setVisibility(View.GONE);
        progressBarWrapper.setVisibility(View.VISIBLE);
    }

    /**
     * Runs at subscription inside nextFocus. It returns true because RxJava 2 fromCallable needs a
     * non-null value to emit.
     */
    private boolean processCode(final String activationCode) {
        showProgress();

        // Notify the listener after a 1300 ms delay
        handler.postDelayed(() -> {
            getCallback().onActivate(activationCode);
        }, 1300);
        return true;
    }

    /**
     * Failure path for the host: it undoes the submission lock and progress, then clears every
     * field with the failure style and refocuses the first one.
     */
    @Override
    public void activationFailed() {
        hideProgress();
        setBlockUIforWebRequest(false);
        clearAllFields(true);
        ToastUtils.showError(getContext(), "Invalid Activation Code", Toast.LENGTH_SHORT);
    }

    /**
     * Joins the field texts in order; an empty field adds nothing, so the result is shorter than
     * the field count whenever any field is empty.
     */
    private String getCode(List<EditText> listOfEditTexts) {
        String result = "";

        for (EditText editText : listOfEditTexts) {
            result += editText.getText();
        }

        return result;
    }

    /**
     * error picks the failure background instead of the plain one. The method also hides progress,
     * which notifies the listener, refocuses the first field and asks for the keyboard.
     */
    private void clearAllFields(boolean error) {
        for (EditText editText : listOfEditTexts) {
            if (error) {
                editText.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.activation_code_tv_shape_fail));
            } else {
                editText.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.activation_code_tv_shape));
            }
            editText.setText("");
        }
        hideProgress();

        listOfEditTexts.get(0).requestFocus();
        showKeyBoard();
    }

    /**
     * Becoming visible resets the fields and requests the keyboard before the change is applied;
     * other values pass straight through.
     */
    @Override
    public void setVisibility(int visibility) {
        if (visibility == VISIBLE) {
            showKeyBoard();
            clearAllFields(false);
        }

        super.setVisibility(visibility);
    }

    @Override
    public void setViewMode(ViewMode viewMode) {
        if (viewMode == ViewMode.DIALOG) {
            requestCodeBtn.setVisibility(GONE);
            requestCodeBtnDialog.setVisibility(VISIBLE);
            labelTv.setVisibility(GONE);
            tipTextView.setVisibility(GONE);
        } else {
            requestCodeBtn.setVisibility(VISIBLE);
            requestCodeBtnDialog.setVisibility(GONE);
            labelTv.setVisibility(VISIBLE);
            tipTextView.setVisibility(VISIBLE);
        }

        // Stored after the widgets change; later showProgress and hideProgress calls read it.
        this.viewMode = viewMode;
    }

    @Override
    public void resume() {
        showKeyBoard();
    }

    @Override
    public void activationCodeHasBeenSend(){
        // Called on both request buttons, whichever one the current mode shows.
        requestCodeBtn.setLastClickedTime();
        requestCodeBtnDialog.setLastClickedTime();
    }

    @Override
    public void setActivationCodeDescriptionTrText(String text){
        // Null keeps the current tip; an empty string is applied as given.
        if(text!=null)tipTextView.setTrText(text);
    }

    /**
     * Tapping any field restarts entry by clearing all the fields.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v instanceof EditText){
                clearAllFields(false);
            }
        }
    };

    /**
     * Shared by both request buttons: the listener is asked to resend before the fields reset.
     */
    private OnClickListener resendCodeOnClickListener = (View v) -> {
        getCallback().onResendCode();
        clearAllFields(false);
    };

    /**
     * Posted so it runs after the current work on the handler's thread; the keyboard is always
     * requested for the first field.
     */
    private void showKeyBoard() {
        handler.post(() -> {
            if (getContext() != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(listOfEditTexts.get(0), 0);
            }
        });

    }

    /**
     * Affects only the show and hide calls made after it is set.
     */
    public void setShowInternalProgressBar(boolean showInternalProgressBar) {
        isShowInternalProgressBar = showInternalProgressBar;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the composite disposable once the view leaves its window.
        disposable.dispose();
    }
}
