/*
 * Looks up the activity's toolbar layout and toolbar by id and stores them in its fields, failing
 * at once if either view is missing or has the wrong type; unbind clears them again.
 */
package com.sellarel.jlimomapprototype.activity.autocompleteweb;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.view.ToolbarLayout;

public class AutocompleteWebActivity_ViewBinding implements Unbinder {
  private AutocompleteWebActivity target;

  @UiThread
  public AutocompleteWebActivity_ViewBinding(AutocompleteWebActivity target) {
    // This constructor searches the whole window decor view, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AutocompleteWebActivity_ViewBinding(AutocompleteWebActivity target, View source) {
    this.target = target;

    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.primary_toolbar_layout, "field 'toolbarLayout'", ToolbarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.general_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    AutocompleteWebActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarLayout = null;
    target.toolbar = null;
  }
}
