/*
 * Links a PaymentOptionsMovingPanelView to the child views of its layout through Butterknife. The
 * constructor finds each required view by id, checks its type and writes it into the matching
 * field of the target. unbind later clears those same fields. The target's fields must therefore
 * stay non-private and keep the names used here, and each binding can be unbound only once.
 */
package com.sellarel.jlimomapprototype.view.movingpanelviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.view.IconView;
import com.sellarel.jlimomapprototype.view.TrTextView;

public class PaymentOptionsMovingPanelView_ViewBinding implements Unbinder {
  private PaymentOptionsMovingPanelView target;

  public PaymentOptionsMovingPanelView_ViewBinding(PaymentOptionsMovingPanelView target) {
    // Uses the panel itself as the view tree to search, which fits a panel that has inflated its
    // own layout.
    this(target, target);
  }

  public PaymentOptionsMovingPanelView_ViewBinding(PaymentOptionsMovingPanelView target,
      View source) {
    // Kept so that unbind knows which panel to clear.
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is of another class. The
    // quoted field name goes into that error message.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.payment_options_amount_progressbar, "field 'progressBar'", ProgressBar.class);
    target.paymentOptionDollarIcon = Utils.findRequiredViewAsType(source, R.id.payment_option_icon, "field 'paymentOptionDollarIcon'", ImageView.class);
    target.paymentOptionsViewsWrapper = Utils.findRequiredViewAsType(source, R.id.payment_options_wrapper, "field 'paymentOptionsViewsWrapper'", LinearLayout.class);
    target.paymentOptionIcon = Utils.findRequiredViewAsType(source, R.id.payment_options_icon_moving_panel_view, "field 'paymentOptionIcon'", ImageView.class);
    target.paymentOptionsTextView = Utils.findRequiredViewAsType(source, R.id.payment_options_text_view_moving_panel_view, "field 'paymentOptionsTextView'", TrTextView.class);
    target.priceTouchArea = Utils.findRequiredViewAsType(source, R.id.price_touch_area_payment_view, "field 'priceTouchArea'", LinearLayout.class);
    target.accountOptionIcon = Utils.findRequiredViewAsType(source, R.id.payment_options_icon_account_moving_panel_view, "field 'accountOptionIcon'", ImageView.class);
    target.accountOptionsTextView = Utils.findRequiredViewAsType(source, R.id.payment_options_account_text_view_moving_panel_view, "field 'accountOptionsTextView'", TrTextView.class);
    target.acountOptionsViewsWrapper = Utils.findRequiredViewAsType(source, R.id.account_payment_option_views_wrapper, "field 'acountOptionsViewsWrapper'", LinearLayout.class);
    target.couponIcon = Utils.findRequiredViewAsType(source, R.id.coupon_icon, "field 'couponIcon'", ImageView.class);
    target.infoIconView = Utils.findRequiredViewAsType(source, R.id.info_icon_payment_view, "field 'infoIconView'", IconView.class);
    target.couponWrapper = Utils.findRequiredViewAsType(source, R.id.coupon_code_views_wrapper, "field 'couponWrapper'", LinearLayout.class);
    target.couponCodeTextView = Utils.findRequiredViewAsType(source, R.id.coupon_code_text_view, "field 'couponCodeTextView'", TrTextView.class);
    target.fopViewsWrapper = Utils.findRequiredViewAsType(source, R.id.fop_views_wrapper, "field 'fopViewsWrapper'", LinearLayout.class);
    target.selectPaymentViewsWrapper = Utils.findRequiredViewAsType(source, R.id.select_payment_wrapper, "field 'selectPaymentViewsWrapper'", LinearLayout.class);
    target.priceTextView = Utils.findRequiredViewAsType(source, R.id.prices_text_view_payment_options, "field 'priceTextView'", TrTextView.class);
  }

  @Override
  public void unbind() {
    PaymentOptionsMovingPanelView target = this.target;
    // A second unbind fails at this point, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding stops holding the panel.
    this.target = null;

    // Every field set in the constructor, 16 in all, is set to null here, so the panel drops its
    // references to the bound views.
    target.progressBar = null;
    target.paymentOptionDollarIcon = null;
    target.paymentOptionsViewsWrapper = null;
    target.paymentOptionIcon = null;
    target.paymentOptionsTextView = null;
    target.priceTouchArea = null;
    target.accountOptionIcon = null;
    target.accountOptionsTextView = null;
    target.acountOptionsViewsWrapper = null;
    target.couponIcon = null;
    target.infoIconView = null;
    target.couponWrapper = null;
    target.couponCodeTextView = null;
    target.fopViewsWrapper = null;
    target.selectPaymentViewsWrapper = null;
    target.priceTextView = null;
  }
}
