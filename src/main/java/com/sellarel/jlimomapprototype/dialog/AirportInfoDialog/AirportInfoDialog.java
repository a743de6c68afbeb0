/*
 * Builds an airport pickup form (airline, flight number, terminal, comment and an inside/outside
 * pickup choice) inside a transparent, untitled Dialog and serves as the view for an
 * AirportInfoPresenter. The constructor inflates the layout, binds its views, creates the
 * presenter and registers show and dismiss listeners, so the presenter fills the fields when the
 * dialog appears and reacts when it closes. show() hands the presenter the date, the selector
 * flags and the address before the window opens. The presenter then calls back through the
 * IAirportInfoDialog methods to load adapters, switch between form and progress states, raise
 * warnings and finally call saveAndClose, which reports the address to the caller's Callback.
 */
package com.sellarel.jlimomapprototype.dialog.AirportInfoDialog;

import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import co.ceryle.radiorealbutton.RadioRealButton;
import co.ceryle.radiorealbutton.RadioRealButtonGroup;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.dialog.QuestionYesNoDlg;
import com.sellarel.jlimomapprototype.translator.TranslationManager;
import com.sellarel.jlimomapprototype.translator.TranslatorFactory;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.reservation.ToastUtils;
import com.sellarel.jlimomapprototype.view.TrAutoCompleteTextView;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrEditText;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.airport.Ws_Airline;
import com.sellarel.ws.obj.airport.Ws_AirportAirlineTerminal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class AirportInfoDialog implements IAirportInfoDialog{
    public static final String TAG = AirportInfoDialog.class.getName();
    private final Context context;
    /**
     * Bound to the looper of the thread that builds the dialog; initViewAdapters posts through it
     * so the adapter changes run on that thread whichever thread delivers the data.
     */
    private final Handler handler = new Handler();

    @BindView(R.id.ai_dlg_ok_btn)
    TrButton okButton;
    @BindView(R.id.ai_dlg_title)
    TrRobotoTextView title;
    @BindView(R.id.ai_comment)
    TrEditText commentET;
    @BindView(R.id.ai_airline_spinner)
    TrAutoCompleteTextView airlineACTV;
    @BindView(R.id.ai_flight_number_et)
    TrEditText flightNumberET;
    @BindView(R.id.ai_terminal_spinner)
    TrAutoCompleteTextView terminalACTV;

    @BindView(R.id.ai_airline_imageview)
    ImageView ivAirline;
    @BindView(R.id.ai_flight_number_imageview)
    ImageView ivFlightNumber;
    @BindView(R.id.ai_terminal_imageview)
    ImageView ivTerminal;
    @BindView(R.id.ai_comment_imageview)
    ImageView ivComment;

    //Show outside/inside selector
    @BindView(R.id.inside_outside_radio_button)
    RadioRealButtonGroup radioRealButtonGroup;
    @BindView(R.id.additional_charges_may_apply)
    TrTextView additionalChargesWarningsTv;
    @BindView(R.id.radio_button_curbside_pickup)
    RadioRealButton curbSideButton;
    @BindView(R.id.meet_and_greed_button)
    RadioRealButton meetAndGreetButton;

    //Selector with outside track option
    @BindView(R.id.inside_outside_radio_group2)
    RadioRealButtonGroup radioRealButtonGroup2;
    @BindView(R.id.radio_button_curbside_pickup_group2)
    RadioRealButton curbSideButton2;
    @BindView(R.id.meet_and_greed_button_group2)
    RadioRealButton meetAndGreetButton2;
    @BindView(R.id.outside_track_button_group2)
    RadioRealButton outsideTrackButton;

    @BindView(R.id.airport_info_dialog_form_wrapper)
    RelativeLayout formWrapper;
    @BindView(R.id.airport_info_dialog_progress_bar_wrapper)
    RelativeLayout progressWrapper;



    /**
     * Created once in init and reused by every show call, so field contents and adapters persist
     * between openings unless the presenter resets them.
     */
    private Dialog dialog;

    private IAirportInfoPresenter presenter;
    /**
     * Replaced on each show call; a null argument becomes a SimpleCallback, so saveAndClose and
     * onAirportFieldsNotSet have a target after show.
     */
    private Callback callback;

    /**
     * Bridges the two buttons of QuestionYesNoDlg to the handling chosen in showWarningDialog.
     */
    interface MessageDlgCallback{
        void onOk();
        void onCancel();
    }

    public AirportInfoDialog(Context context){
        this.context = context;
        init(context);
    }

    /**
     * Binding must come first because the presenter and buildUI both use bound fields; buildUI may
     * repoint radioRealButtonGroup, so the click listener below attaches to whichever group is
     * active.
     */
    private void init(Context context){
        RelativeLayout dialogLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_airport_info, null);
        ButterKnife.bind(this, dialogLayout);


        presenter =  new AirportInfoPresenter(this);


        buildUI(context);

        terminalACTV.setTrHint("Terminal");
        airlineACTV.setTrHint("Airline");
        airlineACTV.requestFocus();

        radioRealButtonGroup.setOnClickedButtonListener(new RadioRealButtonGroup.OnClickedButtonListener() {
            @Override
            public void onClickedButton(RadioRealButton button, int position) {
                Toast.makeText(getCurrentContext(), Integer.toString(position), Toast.LENGTH_LONG);
                // The raw button index goes to the presenter, which decides its meaning; the
                // three-button group yields positions 0 to 2, the two-button group 0 to 1.
                presenter.setInsidePickup(position);
            }
        });

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogLayout);
        // A transparent window background lets only the inflated layout's own background show
        // around the form.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Runs after show() has stored the address and flags in the presenter, so the
                // fields are filled from that state.
                presenter.fillDialogInfo();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                presenter.onDismiss();
            }
        });
    }

    @OnClick (R.id.ai_dlg_ok_btn)
    public void onClickListener(View view) {
        switch (view.getId()){
            case R.id.ai_dlg_ok_btn:
                presenter.okButtonClicked();
                break;
        }
    }

    @Override
    public void initViewAdapters(final Ws_AirportAirlineTerminal data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Sorting a copy leaves the data object's airline list in its original order;
                // names compare case-insensitively, so "delta" sorts before "United".
                List<Ws_Airline> list = new ArrayList<>(data.getAirlines());
                Collections.sort(list, new Comparator<Ws_Airline>() {
                    @Override
                    public int compare(Ws_Airline o1, Ws_Airline o2) {
                        return o1.getAirlineNme().compareToIgnoreCase(o2.getAirlineNme());
                    }
                });
                ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, list);
                airlineACTV.setAdapter(adapter);
                // Clears terminal suggestions until showTerminalOptions supplies a new adapter.
                terminalACTV.setAdapter(null);
            }
        });
    }

    @Override
    public void showInsideOutsideSwitch(boolean insideOutside){
        // GONE rather than INVISIBLE, so the selector and the charges warning take no space when
        // inside/outside pickup is off.
        radioRealButtonGroup.setVisibility(insideOutside ? View.VISIBLE : View.GONE);
        additionalChargesWarningsTv.setVisibility(insideOutside ? View.VISIBLE : View.GONE);
    }

    public void show(Ws_Address address, Date currentDate, boolean insideOutside, Callback callback){
        // Without a dialog or an address carrying a non-empty airport, the call returns silently:
        // nothing is shown and the callback is not stored.
        if(dialog == null || address == null || address.getAirport() == null || address.getAirport().isEmpty()){
            return;
        }
        // The presenter state is set before dialog.show() because show fires onShow, which makes
        // the presenter read that state.
        presenter.setReservationDate(currentDate);
        presenter.showOutsideInsideSelector(insideOutside);
        presenter.showOutsideTrackSelector();
        this.callback = callback == null ? new SimpleCallback() : callback;
        presenter.setInputAddress(address);
        dialog.show();
        Point size = new Point();
        Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
        DisplayUtils.getDisplaySize(display, size);
        // Applied after show so it takes effect on the live window: width equals the display width
        // (a 1080-pixel-wide display gives a 1080-pixel-wide dialog) and height wraps the form.
        dialog.getWindow().setLayout(size.x, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public Context getCurrentContext(){
        return context;
    }

    @Override
    public String getAirlineTrimText() {
        return airlineACTV.getText().toString().trim();
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showError(context, message, Toast.LENGTH_SHORT);
    }

    @Override
    public String getFlightNumberTrim() {
        return flightNumberET.getText().toString().trim();
    }

    @Override
    public void hideKeyboard() {

        View flightNumberView = flightNumberET;
        View commentView = commentET;
        InputMethodManager keyboard = (InputMethodManager) context.getSystemService(Service.INPUT_METHOD_SERVICE);
        // Either edit text may own the soft keyboard, so hiding is requested with each view's
        // window token.
        keyboard.hideSoftInputFromWindow(flightNumberView.getWindowToken(),0);
        keyboard.hideSoftInputFromWindow(commentView.getWindowToken(),0);
    }

    @Override
    public void setFormattedTitle(String title, boolean showProgressBar, String... otherWords){
        // Only the first extra word is used as the format argument; with none, the title is set as
        // plain text.
        if(otherWords != null){
            if(otherWords.length > 0 && otherWords[0] instanceof String) {
                this.title.setFormatTrText(title, otherWords[0]);
            } else {
                this.title.setTrText(title);
            }
        } else {
            this.title.setTrText(title);
        }
        // Progress mode disables OK, shows the progress wrapper and hides the form, so
        // showProgressBar true means the user cannot resubmit while waiting.
        okButton.setEnabled(!showProgressBar);
        progressWrapper.setVisibility(showProgressBar ? View.VISIBLE : View.GONE);
        formWrapper.setVisibility(showProgressBar ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTerminalString(String terminalValue) {
        terminalACTV.setText(terminalValue);
    }

    @Override
    public void showWarningDialog(String text) {
        // OK either keeps the form open by resetting the title when flight validation is forced,
        // or saves and closes; Cancel always resets the title and leaves the form open.
        showMessageDlg("Warning", text, new MessageDlgCallback() {
            @Override
            public void onOk() {
                if(AppState.getInitParameters(context).isForceFlightValidation()){
                    presenter.setFormattedTitle();
                } else {
                    presenter.saveAndClose();
                }
            }

            @Override
            public void onCancel() {
                presenter.setFormattedTitle();
            }
        });
    }

    @Override
    public String getTerminalTextTrim() {
        return terminalACTV.getText().toString();
    }

    @OnFocusChange(R.id.ai_flight_number_et)
    public void onFocusChangeListener(View view, boolean focus){
        switch (view.getId()){
            case R.id.ai_flight_number_et:
                // Acts only when the flight number field loses focus, so the presenter offers
                // options once entry is finished.
                if(!focus){
                    presenter.showFlightNumberOptions();
                }
                break;
        }
    }

    @Override
    public String getCommentText() {
        return commentET.getText().toString();
    }

    @Override
    public void showTerminalOptions(ArrayAdapter<String> arrayAdapter) {
        terminalACTV.setAdapter(arrayAdapter);
        terminalACTV.showDropDown();
        // With three or more terminals the drop-down height is set to 400 pixels; shorter lists
        // keep their default height.
        if(arrayAdapter.getCount() >= 3) {
            terminalACTV.setDropDownHeight(400);
        }
    }

    @Override
    public void setAirlineString(String airlineValue) {
        airlineACTV.setText(airlineValue);
    }

    @Override
    public void setFlightNumberString(String flightNumberValue) {
        flightNumberET.setText(flightNumberValue);
    }

    @Override
    public void setCommentString(String commentValue) {
        commentET.setText(commentValue);
    }

    private void showMessageDlg(String title, String text, final MessageDlgCallback callback){
        // With no context no message dialog appears, so neither branch of the callback runs; a
        // null callback makes both buttons only close the question.
        if(context != null){
            new QuestionYesNoDlg(context).show(title, text, true, "Ok", "Cancel",
                    new QuestionYesNoDlg.Callback() {
                        @Override
                        public void onOk() {
                            if(callback != null){
                                callback.onOk();
                            }
                        }

                        @Override
                        public void onCancel() {
                            if(callback != null){
                                callback.onCancel();
                            }
                        }
                    });
        }
    }

    @Override
    public void saveAndClose(Ws_Address address) {
        // The caller receives the address before dismiss, and dismissing then triggers
        // presenter.onDismiss through the listener set in init.
        if(callback != null){
            callback.onOk(address);
        }

        dialog.dismiss();
    }

    @Override
    public void onAirportFieldsNotSet() {
        callback.onAirportFieldsNotSet();
    }

    /**
     * Button labels are translated into the current language; when outside-track pickup is
     * enabled, the second group replaces the first and the field is repointed, so
     * showInsideOutsideSwitch and the click listener act on the three-button group.
     */
    private void buildUI(Context ctx){
        TranslationManager tr = TranslatorFactory.getTranslationManager();

        //in
        if(AppState.getInitParameters(ctx).isShowAirportPickupOutsideTrack()){
            radioRealButtonGroup2.setVisibility(View.VISIBLE);
            radioRealButtonGroup.setVisibility(View.GONE);
            radioRealButtonGroup = radioRealButtonGroup2;

            String text = tr.getTranslation(AppState.getCurrentLangCode(ctx), "Outside");
            curbSideButton2.setText(text);

            text = tr.getTranslation(AppState.getCurrentLangCode(ctx), "Inside");
            meetAndGreetButton2.setText(text);

        } else {
            String text = tr.getTranslation(AppState.getCurrentLangCode(ctx), "Curbside Pickup");
            curbSideButton.setText(text);

            text = tr.getTranslation(AppState.getCurrentLangCode(ctx), "Meet and Greet");
            meetAndGreetButton.setText(text);
        }

        //out track
        if(AppState.getInitParameters(ctx).isShowAirportPickupOutsideTrack()){
            String text = tr.getTranslation(AppState.getCurrentLangCode(ctx), "Track");
            outsideTrackButton.setText(text);
        }

        //logo icons
        ivAirline.setImageDrawable(IconUtils.recolorIcon(ctx, R.drawable.airline_icon));
        ivFlightNumber.setImageDrawable(IconUtils.recolorIcon(ctx, R.drawable.info_icon));
        ivTerminal.setImageDrawable(IconUtils.recolorIcon(ctx, R.drawable.info_icon));
        ivComment.setImageDrawable(IconUtils.recolorIcon(ctx, R.drawable.comment_icon));
    }

    /**
     * Default used when show receives no callback: both outcomes just close the dialog.
     */
    public class SimpleCallback implements Callback{
        @Override
        public void onOk(Ws_Address address) {
            if(dialog != null){ dialog.dismiss(); }
        }

        @Override
        public void onAirportFieldsNotSet() {
            if(dialog != null){ dialog.dismiss(); }
        }
    }

    /**
     * Contract for callers of show: onOk gets the address from saveAndClose, onAirportFieldsNotSet
     * is reached through the presenter.
     */
    public interface Callback{
        void onOk(Ws_Address address);
        void onAirportFieldsNotSet();
    }
}
