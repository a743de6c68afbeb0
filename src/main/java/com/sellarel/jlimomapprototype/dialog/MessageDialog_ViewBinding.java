/*
 * Binds a MessageDialog's fields to views inside a given root view through ButterKnife, and
 * releases them again on unbind. The constructor looks up the OK button, title, separator and
 * message views by id and type, and throws if any is missing. OK clicks go through a debouncing
 * listener to onOkButtonClicked. unbind nulls those fields and detaches the listener.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;
import com.sellarel.jlimomapprototype.view.TrTextView;

public class MessageDialog_ViewBinding implements Unbinder {
  private MessageDialog target;

  /**
   * Keeps the OK button view so unbind can remove its click listener.
   */
  private View view2131296794;

  public MessageDialog_ViewBinding(final MessageDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.msg_dlg_ok_btn, "field 'okButton' and method 'onOkButtonClicked'");
    target.okButton = Utils.castView(view, R.id.msg_dlg_ok_btn, "field 'okButton'", TrButton.class);
    view2131296794 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkButtonClicked(p0);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.msg_dlg_title, "field 'titleTv'", TrRobotoTextView.class);
    target.seperatorTv = Utils.findRequiredViewAsType(source, R.id.msg_dlg_title_separator, "field 'seperatorTv'", TrTextView.class);
    target.messageTv = Utils.findRequiredViewAsType(source, R.id.msg_dlg_message_tv, "field 'messageTv'", TrRobotoTextView.class);
  }

  @Override
  public void unbind() {
    MessageDialog target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.okButton = null;
    target.titleTv = null;
    target.seperatorTv = null;
    target.messageTv = null;

    view2131296794.setOnClickListener(null);
    view2131296794 = null;
  }
}
