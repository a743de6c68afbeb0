/*
 * Connects a StartProfileFragment to its layout. The constructor looks up each required view by id
 * and assigns it to the fragment, routes the phone field's text changes and the continue button's
 * clicks to fragment methods, and reads the toolbar size. unbind reverses this once: it clears the
 * fields and detaches both listeners so the views stop calling into the fragment.
 */
package com.sellarel.jlimomapprototype.fragment.profile.mta.start;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.view.ActivationCodeView;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrEditText;
import com.sellarel.jlimomapprototype.view.TrTextView;

public class StartProfileFragment_ViewBinding implements Unbinder {
  private StartProfileFragment target;

  /**
   * Kept so unbind can remove the text watcher and click listener from the same views they were
   * added to.
   */
  private View view7f09033f;

  private TextWatcher view7f09033fTextWatcher;

  private View view7f09039a;

  public StartProfileFragment_ViewBinding(final StartProfileFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, if the id is missing or the view has another
    // type, so a layout mismatch shows up at binding time.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.start_fragment_mta_register_title, "field 'titleView'", TrTextView.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.start_fragment_mta_description, "field 'descriptionView'", TrTextView.class);
    target.phoneNumberWrapper = Utils.findRequiredViewAsType(source, R.id.fragment_start_mta_enter_phone_number_wrapper, "field 'phoneNumberWrapper'", LinearLayout.class);
    target.poweredBySellarelWrapper = Utils.findRequiredViewAsType(source, R.id.fragment_mta_starter_powered_by_sellarel_wrapper, "field 'poweredBySellarelWrapper'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.fragment_mta_start_phone_number_edit_text, "field 'phoneNumberTextView' and method 'onPhoneNumberTextChanged'");
    target.phoneNumberTextView = Utils.castView(view, R.id.fragment_mta_start_phone_number_edit_text, "field 'phoneNumberTextView'", TrEditText.class);
    view7f09033f = view;
    // Only onTextChanged forwards; it casts the new text to Editable, and the other two callbacks
    // do nothing.
    view7f09033fTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(view7f09033fTextWatcher);
    target.activationCodeView = Utils.findRequiredViewAsType(source, R.id.fragment_start_mta_activation_code_view, "field 'activationCodeView'", ActivationCodeView.class);
    view = Utils.findRequiredView(source, R.id.fragment_start_mta_continue_button, "field 'continueButton' and method 'onStartPhoneNumberActivation'");
    target.continueButton = Utils.castView(view, R.id.fragment_start_mta_continue_button, "field 'continueButton'", TrButton.class);
    view7f09039a = view;
    // Debouncing ignores rapid repeat clicks, so a double tap does not call
    // onStartPhoneNumberActivation twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartPhoneNumberActivation();
      }
    });
    // Stored in pixels, converted from the dimension resource for the current screen density.
    target.toolbarSize = source.getContext().getResources().getDimensionPixelSize(R.dimen.toolbar_size_dp);
  }

  @Override
  public void unbind() {
    StartProfileFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.descriptionView = null;
    target.phoneNumberWrapper = null;
    target.poweredBySellarelWrapper = null;
    target.phoneNumberTextView = null;
    target.activationCodeView = null;
    target.continueButton = null;

    ((TextView) view7f09033f).removeTextChangedListener(view7f09033fTextWatcher);
    view7f09033fTextWatcher = null;
    view7f09033f = null;
    view7f09039a.setOnClickListener(null);
    view7f09039a = null;
  }
}
