/*
 * Shows a two-button confirmation for a single charge option, with its views and click handlers
 * bound by ButterKnife during construction. show fills in the title, description and action button
 * text, stores the consumer, and displays the dialog at full display width. The action button
 * sends true and the cancel button sends false to that consumer, and each then dismisses the
 * dialog. isVisible and hide let callers check and close the dialog from outside.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrTextView;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public class MiscChargeSingleItemDlg extends ContextWrapper {

    public static final String TAG = MiscChargeSingleItemDlg.class.getName();

    @BindView(R.id.misc_charge_fragment_option_title)
    TrTextView optionName;
    @BindView(R.id.misc_charge_fragment_option_description)
    TrTextView optionDescription;
    @BindView(R.id.misc_charge_action_button)
    TrButton actionButton;

    private Dialog dialog;

    /**
     * Replaced on every show, and receives exactly one answer per button press.
     */
    private Consumer<Boolean> subscriber;

    public MiscChargeSingleItemDlg(Context base) {
        super(base);
        init();
    }

    private void init() {
        RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_misc_charge_single_item, null);
        // Binds the annotated fields and click handlers to views under rootView. This must happen
        // before show, which writes text into those fields.
        ButterKnife.bind(this, rootView);
        dialog = new Dialog(getBaseContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @OnClick(R.id.misc_charge_action_button)
    void onActionButtonClicked(View view) {
        // Observable.just(true) delivers a single true to the consumer on the calling thread,
        // before the dialog closes.
        Observable.just(true).subscribe(subscriber);
        dialog.dismiss();
    }

    @OnClick(R.id.misc_charge_cancel_button)
    void onCancelButtonClicked(View view) {
        // Cancel reports false the same way, so the consumer learns about both outcomes.
        Observable.just(false).subscribe(subscriber);
        dialog.dismiss();
    }

    public MiscChargeSingleItemDlg show(String optionName,
                                        String optionDescription,
                                        String buttonText,
                                        Consumer<Boolean> subscriber) {

        this.subscriber = subscriber;
        actionButton.setTrText(buttonText);

        // With no option name, the description moves into the title view and the description view
        // is cleared. For example, (null, "Tip", ...) shows "Tip" as the title.
        if (StringUtils.isNullOrEmpty(optionName)) {
            this.optionName.setTrText(optionDescription == null ? "" : optionDescription);
            this.optionDescription.setTrText("");
        } else {
            this.optionName.setTrText(optionName == null ? "" : optionName);
            this.optionDescription.setTrText(optionDescription == null ? "" : optionDescription);
        }

        dialog.show();

        //re-layout dialog base on display size
        Point size = new Point();
        Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
        DisplayUtils.getDisplaySize(display, size);
        dialog.getWindow().setLayout(size.x, WindowManager.LayoutParams.WRAP_CONTENT);

        return this;
    }

    /**
     * False before any dialog exists and after it has been dismissed.
     */
    public boolean isVisible() {
        return dialog != null && dialog.isShowing();
    }

    public void hide() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
