/*
 * Holds direct references to the views of the fragment_profile_editor layout, together with two
 * bindable string variables, so a fragment can reach every field without lookups. Instances come
 * from the static inflate overloads, which inflate the layout, or from the bind overloads, which
 * attach to a view already inflated from it. Overloads without a component argument pass
 * DataBindingUtil's default component. The constructor receives every view and stores it in a
 * final public field, while storing the two variables falls to a concrete subclass that implements
 * the abstract setters.
 */
package com.sellarel.jlimomapprototype.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.view.ActivationCodeView;
import com.sellarel.jlimomapprototype.view.GratuityView;
import com.sellarel.jlimomapprototype.view.PhoneNumberView;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrEditText;
import com.sellarel.jlimomapprototype.view.TrTextInputLayout;
import com.sellarel.jlimomapprototype.view.TrTextView;

/**
 * Abstract because setPlaceApiOrder and setGeocoderApiOrder have no body here, so instances are
 * obtained only through inflate or bind.
 */
public abstract class FragmentProfileEditorBinding extends ViewDataBinding {
  @NonNull
  public final TrTextView debugCustCompId;

  @NonNull
  public final TrTextView debugCustEmailActive;

  @NonNull
  public final TrTextView debugCustId;

  @NonNull
  public final TrTextView debugCustPhoneActivation;

  @NonNull
  public final TrTextView debugCustProfileActive;

  @NonNull
  public final TrTextView debugDeviceId;

  @NonNull
  public final TrTextView debugDeviceMqttId;

  @NonNull
  public final TrTextView debugFop;

  @NonNull
  public final TrTextView debugNewGoogleKeysLogicEnabled;

  @NonNull
  public final LinearLayout debugOptionsMenu;

  @NonNull
  public final LinearLayout fragmentProfileEditorActionBtnWrapParent;

  @NonNull
  public final TrButton fragmentProfileEditorActionButton;

  @NonNull
  public final TrButton fragmentProfileEditorActivateProfile;

  @NonNull
  public final TrButton fragmentProfileEditorCancelEditorModeButton;

  /**
   * Each form entry has the same set of views: a LinearLayout row, an ImageView, a
   * TrTextInputLayout and a TrEditText, for first name, last name, email, username, password and
   * confirm password.
   */
  @NonNull
  public final TrTextInputLayout fragmentProfileEditorConfPasswordInputLayout;

  @NonNull
  public final ImageView fragmentProfileEditorConfirmPasswordImageview;

  @NonNull
  public final LinearLayout fragmentProfileEditorConfirmPasswordLayout;

  @NonNull
  public final TrEditText fragmentProfileEditorConfirmPassworkEt;

  @NonNull
  public final TrEditText fragmentProfileEditorEmailEt;

  @NonNull
  public final ImageView fragmentProfileEditorEmailImageview;

  @NonNull
  public final TrTextInputLayout fragmentProfileEditorEmailInputLayout;

  @NonNull
  public final LinearLayout fragmentProfileEditorEmailLayout;

  @NonNull
  public final LinearLayout fragmentProfileEditorFieldsLinearlayout;

  @NonNull
  public final TrEditText fragmentProfileEditorFirstNameEt;

  @NonNull
  public final TrTextInputLayout fragmentProfileEditorFirstNameInputLayout;

  @NonNull
  public final LinearLayout fragmentProfileEditorFirstNameLayout;

  @NonNull
  public final ImageView fragmentProfileEditorFirstnameImageview;

  @NonNull
  public final TrEditText fragmentProfileEditorLastNameEt;

  @NonNull
  public final TrTextInputLayout fragmentProfileEditorLastNameInputLayout;

  @NonNull
  public final LinearLayout fragmentProfileEditorLastNameLayout;

  @NonNull
  public final ImageView fragmentProfileEditorLastnameImageview;

  @NonNull
  public final TrEditText fragmentProfileEditorPasswordEt;

  @NonNull
  public final ImageView fragmentProfileEditorPasswordImageview;

  @NonNull
  public final TrTextInputLayout fragmentProfileEditorPasswordInputLayout;

  @NonNull
  public final LinearLayout fragmentProfileEditorPasswordLayout;

  /**
   * The phone entry differs: it has a row and an ImageView, but a PhoneNumberView takes the place
   * of the input layout and edit text.
   */
  @NonNull
  public final ImageView fragmentProfileEditorPhonenumImageview;

  @NonNull
  public final LinearLayout fragmentProfileEditorPhonenumLayout;

  @NonNull
  public final PhoneNumberView fragmentProfileEditorPhonenumPnv;

  @NonNull
  public final TrEditText fragmentProfileEditorUsernameEt;

  @NonNull
  public final ImageView fragmentProfileEditorUsernameImageview;

  @NonNull
  public final TrTextInputLayout fragmentProfileEditorUsernameInputLayout;

  @NonNull
  public final LinearLayout fragmentProfileEditorUsernameLayout;

  /**
   * Declared as RelativeLayout, so code must not cast it to ScrollView; the only field typed
   * ScrollView is scrollView.
   */
  @NonNull
  public final RelativeLayout fragmentProfileEditorWholeScrollView;

  @NonNull
  public final GratuityView gratuityView;

  @NonNull
  public final ActivationCodeView profileEditorActivationCodeView;

  @NonNull
  public final LinearLayout profileEditorInfoWrapper;

  @NonNull
  public final ScrollView scrollView;

  @Bindable
  protected String mPlaceApiOrder;

  /**
   * Same arrangement for the geocoder order string read by getGeocoderApiOrder.
   */
  @Bindable
  protected String mGeocoderApiOrder;

  /**
   * Takes every view in the same order as the fields are declared; since many arguments share a
   * type, passing them in another order would silently wire the wrong views. _localFieldCount is
   * handed to ViewDataBinding for its tracking of observable variables.
   */
  protected FragmentProfileEditorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TrTextView debugCustCompId, TrTextView debugCustEmailActive, TrTextView debugCustId,
      TrTextView debugCustPhoneActivation, TrTextView debugCustProfileActive,
      TrTextView debugDeviceId, TrTextView debugDeviceMqttId, TrTextView debugFop,
      TrTextView debugNewGoogleKeysLogicEnabled, LinearLayout debugOptionsMenu,
      LinearLayout fragmentProfileEditorActionBtnWrapParent,
      TrButton fragmentProfileEditorActionButton, TrButton fragmentProfileEditorActivateProfile,
      TrButton fragmentProfileEditorCancelEditorModeButton,
      TrTextInputLayout fragmentProfileEditorConfPasswordInputLayout,
      ImageView fragmentProfileEditorConfirmPasswordImageview,
      LinearLayout fragmentProfileEditorConfirmPasswordLayout,
      TrEditText fragmentProfileEditorConfirmPassworkEt, TrEditText fragmentProfileEditorEmailEt,
      ImageView fragmentProfileEditorEmailImageview,
      TrTextInputLayout fragmentProfileEditorEmailInputLayout,
      LinearLayout fragmentProfileEditorEmailLayout,
      LinearLayout fragmentProfileEditorFieldsLinearlayout,
      TrEditText fragmentProfileEditorFirstNameEt,
      TrTextInputLayout fragmentProfileEditorFirstNameInputLayout,
      LinearLayout fragmentProfileEditorFirstNameLayout,
      ImageView fragmentProfileEditorFirstnameImageview, TrEditText fragmentProfileEditorLastNameEt,
      TrTextInputLayout fragmentProfileEditorLastNameInputLayout,
      LinearLayout fragmentProfileEditorLastNameLayout,
      ImageView fragmentProfileEditorLastnameImageview, TrEditText fragmentProfileEditorPasswordEt,
      ImageView fragmentProfileEditorPasswordImageview,
      TrTextInputLayout fragmentProfileEditorPasswordInputLayout,
      LinearLayout fragmentProfileEditorPasswordLayout,
      ImageView fragmentProfileEditorPhonenumImageview,
      LinearLayout fragmentProfileEditorPhonenumLayout,
      PhoneNumberView fragmentProfileEditorPhonenumPnv, TrEditText fragmentProfileEditorUsernameEt,
      ImageView fragmentProfileEditorUsernameImageview,
      TrTextInputLayout fragmentProfileEditorUsernameInputLayout,
      LinearLayout fragmentProfileEditorUsernameLayout,
      RelativeLayout fragmentProfileEditorWholeScrollView, GratuityView gratuityView,
      ActivationCodeView profileEditorActivationCodeView, LinearLayout profileEditorInfoWrapper,
      ScrollView scrollView) {
    // Java requires the superclass constructor to run first; ViewDataBinding records the component
    // and root view before any field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    // Plain one-to-one assignments; each field is final, so this is the only place it is set.
    this.debugCustCompId = debugCustCompId;
    this.debugCustEmailActive = debugCustEmailActive;
    this.debugCustId = debugCustId;
    this.debugCustPhoneActivation = debugCustPhoneActivation;
    this.debugCustProfileActive = debugCustProfileActive;
    this.debugDeviceId = debugDeviceId;
    this.debugDeviceMqttId = debugDeviceMqttId;
    this.debugFop = debugFop;
    this.debugNewGoogleKeysLogicEnabled = debugNewGoogleKeysLogicEnabled;
    this.debugOptionsMenu = debugOptionsMenu;
    this.fragmentProfileEditorActionBtnWrapParent = fragmentProfileEditorActionBtnWrapParent;
    this.fragmentProfileEditorActionButton = fragmentProfileEditorActionButton;
    this.fragmentProfileEditorActivateProfile = fragmentProfileEditorActivateProfile;
    this.fragmentProfileEditorCancelEditorModeButton = fragmentProfileEditorCancelEditorModeButton;
    this.fragmentProfileEditorConfPasswordInputLayout = fragmentProfileEditorConfPasswordInputLayout;
    this.fragmentProfileEditorConfirmPasswordImageview = fragmentProfileEditorConfirmPasswordImageview;
    this.fragmentProfileEditorConfirmPasswordLayout = fragmentProfileEditorConfirmPasswordLayout;
    this.fragmentProfileEditorConfirmPassworkEt = fragmentProfileEditorConfirmPassworkEt;
    this.fragmentProfileEditorEmailEt = fragmentProfileEditorEmailEt;
    this.fragmentProfileEditorEmailImageview = fragmentProfileEditorEmailImageview;
    this.fragmentProfileEditorEmailInputLayout = fragmentProfileEditorEmailInputLayout;
    this.fragmentProfileEditorEmailLayout = fragmentProfileEditorEmailLayout;
    this.fragmentProfileEditorFieldsLinearlayout = fragmentProfileEditorFieldsLinearlayout;
    this.fragmentProfileEditorFirstNameEt = fragmentProfileEditorFirstNameEt;
    this.fragmentProfileEditorFirstNameInputLayout = fragmentProfileEditorFirstNameInputLayout;
    this.fragmentProfileEditorFirstNameLayout = fragmentProfileEditorFirstNameLayout;
    this.fragmentProfileEditorFirstnameImageview = fragmentProfileEditorFirstnameImageview;
    this.fragmentProfileEditorLastNameEt = fragmentProfileEditorLastNameEt;
    this.fragmentProfileEditorLastNameInputLayout = fragmentProfileEditorLastNameInputLayout;
    this.fragmentProfileEditorLastNameLayout = fragmentProfileEditorLastNameLayout;
    this.fragmentProfileEditorLastnameImageview = fragmentProfileEditorLastnameImageview;
    this.fragmentProfileEditorPasswordEt = fragmentProfileEditorPasswordEt;
    this.fragmentProfileEditorPasswordImageview = fragmentProfileEditorPasswordImageview;
    this.fragmentProfileEditorPasswordInputLayout = fragmentProfileEditorPasswordInputLayout;
    this.fragmentProfileEditorPasswordLayout = fragmentProfileEditorPasswordLayout;
    this.fragmentProfileEditorPhonenumImageview = fragmentProfileEditorPhonenumImageview;
    this.fragmentProfileEditorPhonenumLayout = fragmentProfileEditorPhonenumLayout;
    this.fragmentProfileEditorPhonenumPnv = fragmentProfileEditorPhonenumPnv;
    this.fragmentProfileEditorUsernameEt = fragmentProfileEditorUsernameEt;
    this.fragmentProfileEditorUsernameImageview = fragmentProfileEditorUsernameImageview;
    this.fragmentProfileEditorUsernameInputLayout = fragmentProfileEditorUsernameInputLayout;
    this.fragmentProfileEditorUsernameLayout = fragmentProfileEditorUsernameLayout;
    this.fragmentProfileEditorWholeScrollView = fragmentProfileEditorWholeScrollView;
    this.gratuityView = gratuityView;
    this.profileEditorActivationCodeView = profileEditorActivationCodeView;
    this.profileEditorInfoWrapper = profileEditorInfoWrapper;
    this.scrollView = scrollView;
  }

  /**
   * Implemented by the subclass; getPlaceApiOrder returns only what is held in mPlaceApiOrder, so
   * a setter that does not write that field leaves the getter returning the old value.
   */
  public abstract void setPlaceApiOrder(@Nullable String placeApiOrder);

  @Nullable
  public String getPlaceApiOrder() {
    return mPlaceApiOrder;
  }

  /**
   * Same contract for the geocoder order and mGeocoderApiOrder.
   */
  public abstract void setGeocoderApiOrder(@Nullable String geocoderApiOrder);

  @Nullable
  public String getGeocoderApiOrder() {
    return mGeocoderApiOrder;
  }

  /**
   * Shortcut that uses DataBindingUtil's default component; root supplies layout parameters and,
   * when attachToRoot is true, also becomes the parent of the inflated view.
   */
  @NonNull
  public static FragmentProfileEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentProfileEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_profile_editor and builds the binding through
    // ViewDataBinding.inflateInternal, using the given component in place of the default.
    return ViewDataBinding.<FragmentProfileEditorBinding>inflateInternal(inflater, R.layout.fragment_profile_editor, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProfileEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // For views that will be added to a parent later: delegates with the default component and no
    // parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentProfileEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, LayoutInflater does not apply the layout parameters
    // of the root element, so whoever adds the view must supply them.
    return ViewDataBinding.<FragmentProfileEditorBinding>inflateInternal(inflater, R.layout.fragment_profile_editor, null, false, component);
  }

  public static FragmentProfileEditorBinding bind(@NonNull View view) {
    // Binds an existing view rather than inflating one; the view must be the root of this layout,
    // and the default component is used.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentProfileEditorBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes the layout id to the inherited bind, which returns a general ViewDataBinding, hence
    // the cast.
    return (FragmentProfileEditorBinding)bind(component, view, R.layout.fragment_profile_editor);
  }
}
