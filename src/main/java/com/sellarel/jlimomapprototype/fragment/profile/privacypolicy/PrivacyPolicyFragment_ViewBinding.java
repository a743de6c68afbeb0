/*
 * Connects the fragment's @BindView fields and @OnClick methods to views in the inflated layout.
 * The constructor finds each required view, assigns the fields and installs click listeners that
 * forward to the fragment's handlers. It keeps the clickable views so that unbind can remove their
 * listeners and null every field it set.
 */
package com.sellarel.jlimomapprototype.fragment.profile.privacypolicy;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellarel.jlimomapprototype.R;

public class PrivacyPolicyFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private PrivacyPolicyFragment target;

  private View wrapperView;

  private View agreeButtonView;

  private View declineButtonView;

  public PrivacyPolicyFragment_ViewBinding(PrivacyPolicyFragment target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.fragment_privacy_policy_web_view, "field 'webView'", WebView.class);
    View view;
    // The warning wrapper is both a field and a click target, so one lookup serves both, and the
    // description names both for the missing-view error.
    view = Utils.findRequiredView(source, R.id.fragment_privacy_policy_no_internet_connection_warning_wrapper, "field 'noInternetConnectionWrapper' and method 'onRefreshClicked'");
    target.noInternetConnectionWrapper = Utils.castView(view, R.id.fragment_privacy_policy_no_internet_connection_warning_wrapper, "field 'noInternetConnectionWrapper'", LinearLayout.class);
    wrapperView = view;
    // ButterKnife's debouncing listener ignores rapid repeat taps, so one tap triggers a single
    // refresh, agree or decline.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefreshClicked(p0);
      }
    });
    target.buttonContainer = Utils.findRequiredViewAsType(source, R.id.fragment_privacy_policy_button_container, "field 'buttonContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.fragment_privacy_policy_agree_button, "method 'onAgreeButtonClicked'");
    agreeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAgreeButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_privacy_policy_decline_button, "method 'onDeclineButtonClicked'");
    declineButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeclineButtonClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PrivacyPolicyFragment target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.noInternetConnectionWrapper = null;
    target.buttonContainer = null;

    // Removing the listeners stops the views from calling into the fragment after unbind.
    wrapperView.setOnClickListener(null);
    wrapperView = null;
    agreeButtonView.setOnClickListener(null);
    agreeButtonView = null;
    declineButtonView.setOnClickListener(null);
    declineButtonView = null;
  }
}
