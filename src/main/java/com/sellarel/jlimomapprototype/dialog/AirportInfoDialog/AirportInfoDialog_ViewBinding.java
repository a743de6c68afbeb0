/*
 * Connects AirportInfoDialog's annotated fields and handlers to views inside the inflated layout.
 * The constructor looks up each required id in source, casts it to the field's declared type and
 * assigns it directly to the target's package-visible fields. The OK button gets a debounced click
 * listener forwarding to onClickListener, and the flight number field gets a focus listener
 * forwarding to onFocusChangeListener. unbind reverses all of this once: it nulls every field and
 * detaches both listeners, and a second call throws.
 */
package com.sellarel.jlimomapprototype.dialog.AirportInfoDialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.ceryle.radiorealbutton.RadioRealButton;
import co.ceryle.radiorealbutton.RadioRealButtonGroup;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.view.TrAutoCompleteTextView;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrEditText;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;
import com.sellarel.jlimomapprototype.view.TrTextView;

public class AirportInfoDialog_ViewBinding implements Unbinder {
  private AirportInfoDialog target;

  /**
   * Kept so unbind can remove the OK button's click listener.
   */
  private View view2131296417;

  /**
   * Kept so unbind can remove the flight number field's focus listener.
   */
  private View view2131296420;

  public AirportInfoDialog_ViewBinding(final AirportInfoDialog target, View source) {
    this.target = target;

    View view;
    // A required lookup, so a missing id makes binding fail here at construction; the string names
    // the field and method for that error message.
    view = Utils.findRequiredView(source, R.id.ai_dlg_ok_btn, "field 'okButton' and method 'onClickListener'");
    target.okButton = Utils.castView(view, R.id.ai_dlg_ok_btn, "field 'okButton'", TrButton.class);
    view2131296417 = view;
    // The debouncing listener drops rapid repeated taps, so one burst of clicks reaches
    // presenter.okButtonClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.ai_dlg_title, "field 'title'", TrRobotoTextView.class);
    target.commentET = Utils.findRequiredViewAsType(source, R.id.ai_comment, "field 'commentET'", TrEditText.class);
    target.airlineACTV = Utils.findRequiredViewAsType(source, R.id.ai_airline_spinner, "field 'airlineACTV'", TrAutoCompleteTextView.class);
    view = Utils.findRequiredView(source, R.id.ai_flight_number_et, "field 'flightNumberET' and method 'onFocusChangeListener'");
    target.flightNumberET = Utils.castView(view, R.id.ai_flight_number_et, "field 'flightNumberET'", TrEditText.class);
    view2131296420 = view;
    // Forwards every focus gain and loss; the dialog itself acts only on loss.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChangeListener(p0, p1);
      }
    });
    target.terminalACTV = Utils.findRequiredViewAsType(source, R.id.ai_terminal_spinner, "field 'terminalACTV'", TrAutoCompleteTextView.class);
    target.ivAirline = Utils.findRequiredViewAsType(source, R.id.ai_airline_imageview, "field 'ivAirline'", ImageView.class);
    target.ivFlightNumber = Utils.findRequiredViewAsType(source, R.id.ai_flight_number_imageview, "field 'ivFlightNumber'", ImageView.class);
    target.ivTerminal = Utils.findRequiredViewAsType(source, R.id.ai_terminal_imageview, "field 'ivTerminal'", ImageView.class);
    target.ivComment = Utils.findRequiredViewAsType(source, R.id.ai_comment_imageview, "field 'ivComment'", ImageView.class);
    // Always binds the first selector group; buildUI may later repoint this field to the second
    // group.
    target.radioRealButtonGroup = Utils.findRequiredViewAsType(source, R.id.inside_outside_radio_button, "field 'radioRealButtonGroup'", RadioRealButtonGroup.class);
    target.additionalChargesWarningsTv = Utils.findRequiredViewAsType(source, R.id.additional_charges_may_apply, "field 'additionalChargesWarningsTv'", TrTextView.class);
    target.curbSideButton = Utils.findRequiredViewAsType(source, R.id.radio_button_curbside_pickup, "field 'curbSideButton'", RadioRealButton.class);
    target.meetAndGreetButton = Utils.findRequiredViewAsType(source, R.id.meet_and_greed_button, "field 'meetAndGreetButton'", RadioRealButton.class);
    target.radioRealButtonGroup2 = Utils.findRequiredViewAsType(source, R.id.inside_outside_radio_group2, "field 'radioRealButtonGroup2'", RadioRealButtonGroup.class);
    target.curbSideButton2 = Utils.findRequiredViewAsType(source, R.id.radio_button_curbside_pickup_group2, "field 'curbSideButton2'", RadioRealButton.class);
    target.meetAndGreetButton2 = Utils.findRequiredViewAsType(source, R.id.meet_and_greed_button_group2, "field 'meetAndGreetButton2'", RadioRealButton.class);
    target.outsideTrackButton = Utils.findRequiredViewAsType(source, R.id.outside_track_button_group2, "field 'outsideTrackButton'", RadioRealButton.class);
    target.formWrapper = Utils.findRequiredViewAsType(source, R.id.airport_info_dialog_form_wrapper, "field 'formWrapper'", RelativeLayout.class);
    target.progressWrapper = Utils.findRequiredViewAsType(source, R.id.airport_info_dialog_progress_bar_wrapper, "field 'progressWrapper'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AirportInfoDialog target = this.target;
    // Clearing target first makes a second unbind fail with this exception instead of acting on
    // stale references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.okButton = null;
    target.title = null;
    target.commentET = null;
    target.airlineACTV = null;
    target.flightNumberET = null;
    target.terminalACTV = null;
    target.ivAirline = null;
    target.ivFlightNumber = null;
    target.ivTerminal = null;
    target.ivComment = null;
    target.radioRealButtonGroup = null;
    target.additionalChargesWarningsTv = null;
    target.curbSideButton = null;
    target.meetAndGreetButton = null;
    target.radioRealButtonGroup2 = null;
    target.curbSideButton2 = null;
    target.meetAndGreetButton2 = null;
    target.outsideTrackButton = null;
    target.formWrapper = null;
    target.progressWrapper = null;

    // Detaching the listeners stops the views from holding references back to the dialog after
    // unbinding.
    view2131296417.setOnClickListener(null);
    view2131296417 = null;
    view2131296420.setOnFocusChangeListener(null);
    view2131296420 = null;
  }
}
