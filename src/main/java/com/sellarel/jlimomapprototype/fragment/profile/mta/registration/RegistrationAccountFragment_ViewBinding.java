/*
 * Wires the registration account screen's views to its fragment: four text fields, their four
 * input layouts and a continue button are looked up in the inflated view and stored in the
 * fragment's fields. Each of the four text fields reports focus changes to one shared fragment
 * handler and reports text changes to its own handler. The continue button's clicks go to the
 * fragment through a debouncing listener. The constructor attaches everything, and unbind must be
 * called once to clear the fragment's fields and detach every listener.
 */
package com.sellarel.jlimomapprototype.fragment.profile.mta.registration;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrEditText;
import com.sellarel.jlimomapprototype.view.TrTextInputLayout;

public class RegistrationAccountFragment_ViewBinding implements Unbinder {
  /**
   * The fragment receiving views and callbacks; unbind sets it to null, and that null is how a
   * second unbind call is detected.
   */
  private RegistrationAccountFragment target;

  /**
   * The field view, kept so unbind can remove the focus listener and text watcher attached to it.
   */
  private View view7f09034d;

  /**
   * Kept because removeTextChangedListener needs the same watcher instance that was added.
   */
  private TextWatcher view7f09034dTextWatcher;

  private View view7f09034f;

  private TextWatcher view7f09034fTextWatcher;

  private View view7f09034b;

  private TextWatcher view7f09034bTextWatcher;

  private View view7f090351;

  private TextWatcher view7f090351TextWatcher;

  /**
   * The continue button, kept only so unbind can detach its click listener.
   */
  private View view7f090352;

  public RegistrationAccountFragment_ViewBinding(final RegistrationAccountFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, naming the field and methods
    // in the message, so a layout change fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.fragment_register_account_first_name, "field 'firstName', method 'onFocusChanged', and method 'onFirstNameTextChanged'");
    target.firstName = Utils.castView(view, R.id.fragment_register_account_first_name, "field 'firstName'", TrEditText.class);
    view7f09034d = view;
    // The focus flag is dropped: the fragment's onFocusChanged gets only the view, whether it
    // gained or lost focus.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChanged(p0);
      }
    });
    view7f09034dTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only onTextChanged is forwarded; castParam turns the CharSequence into an Editable and
        // fails if the text is not one.
        target.onFirstNameTextChanged(Utils.castParam(p0, "onTextChanged", 0, "onFirstNameTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f09034dTextWatcher);
    view = Utils.findRequiredView(source, R.id.fragment_register_account_last_name, "field 'lastName', method 'onFocusChanged', and method 'onLastNameTextChanged'");
    target.lastName = Utils.castView(view, R.id.fragment_register_account_last_name, "field 'lastName'", TrEditText.class);
    view7f09034f = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChanged(p0);
      }
    });
    view7f09034fTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onLastNameTextChanged(Utils.castParam(p0, "onTextChanged", 0, "onLastNameTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f09034fTextWatcher);
    view = Utils.findRequiredView(source, R.id.fragment_register_account_account_client_id, "field 'clientId', method 'onFocusChanged', and method 'onClientIdTextChanged'");
    target.clientId = Utils.castView(view, R.id.fragment_register_account_account_client_id, "field 'clientId'", TrEditText.class);
    view7f09034b = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChanged(p0);
      }
    });
    view7f09034bTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onClientIdTextChanged(Utils.castParam(p0, "onTextChanged", 0, "onClientIdTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f09034bTextWatcher);
    view = Utils.findRequiredView(source, R.id.fragment_register_account_phone_number, "field 'phoneNumberEditText', method 'onFocusChanged', and method 'onPhoneNumberTextChanged'");
    target.phoneNumberEditText = Utils.castView(view, R.id.fragment_register_account_phone_number, "field 'phoneNumberEditText'", TrEditText.class);
    view7f090351 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChanged(p0);
      }
    });
    view7f090351TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPhoneNumberTextChanged(Utils.castParam(p0, "onTextChanged", 0, "onPhoneNumberTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f090351TextWatcher);
    // The input layouts are looked up but get no listeners, so unbind only has to clear them in
    // the fragment.
    target.firstNameEditTextLayout = Utils.findRequiredViewAsType(source, R.id.fragment_register_account_first_name_layout, "field 'firstNameEditTextLayout'", TrTextInputLayout.class);
    target.lastNameEditTextLayout = Utils.findRequiredViewAsType(source, R.id.fragment_register_account_last_name_layout, "field 'lastNameEditTextLayout'", TrTextInputLayout.class);
    target.clientIdEditTextLayout = Utils.findRequiredViewAsType(source, R.id.fragment_register_account_account_client_id_layout, "field 'clientIdEditTextLayout'", TrTextInputLayout.class);
    target.phoneNumberEditTextLayout = Utils.findRequiredViewAsType(source, R.id.fragment_register_account_phone_number_layout, "field 'phoneNumberEditTextLayout'", TrTextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.fragment_register_account_continue_button, "field 'continueButton' and method 'onContinueButtonClicked'");
    target.continueButton = Utils.castView(view, R.id.fragment_register_account_continue_button, "field 'continueButton'", TrButton.class);
    view7f090352 = view;
    // The debouncing listener drops a click that arrives before the previous one has been
    // released, so a double tap does not run onContinueButtonClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueButtonClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegistrationAccountFragment target = this.target;
    // Calling unbind twice is treated as a lifecycle error rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields are cleared before the listeners are detached; after this the fragment
    // must not touch its views until bound again.
    target.firstName = null;
    target.lastName = null;
    target.clientId = null;
    target.phoneNumberEditText = null;
    target.firstNameEditTextLayout = null;
    target.lastNameEditTextLayout = null;
    target.clientIdEditTextLayout = null;
    target.phoneNumberEditTextLayout = null;
    target.continueButton = null;

    // The listener on each field is detached, and the watcher and view fields are dropped, so the
    // views no longer call into a fragment that has lost its bindings.
    view7f09034d.setOnFocusChangeListener(null);
    ((TextView) view7f09034d).removeTextChangedListener(view7f09034dTextWatcher);
    view7f09034dTextWatcher = null;
    view7f09034d = null;
    view7f09034f.setOnFocusChangeListener(null);
    ((TextView) view7f09034f).removeTextChangedListener(view7f09034fTextWatcher);
    view7f09034fTextWatcher = null;
    view7f09034f = null;
    view7f09034b.setOnFocusChangeListener(null);
    ((TextView) view7f09034b).removeTextChangedListener(view7f09034bTextWatcher);
    view7f09034bTextWatcher = null;
    view7f09034b = null;
    view7f090351.setOnFocusChangeListener(null);
    ((TextView) view7f090351).removeTextChangedListener(view7f090351TextWatcher);
    view7f090351TextWatcher = null;
    view7f090351 = null;
    view7f090352.setOnClickListener(null);
    view7f090352 = null;
  }
}
