/*
 * Binds four views of a ProfileActivity layout to its fields and clears them again. The
 * constructor looks up each view id under the given root and casts it to the field's type. unbind
 * nulls the same fields and can run only once.
 */
package com.sellarel.jlimomapprototype.activity.profile.v1;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.view.ToolbarLayout;
import com.sellarel.jlimomapprototype.view.TrTextView;

public class ProfileActivity_ViewBinding implements Unbinder {
  private ProfileActivity target;

  public ProfileActivity_ViewBinding(ProfileActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
    this.target = target;

    // The quoted field description goes into the error raised when a required view is missing.
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.primary_toolbar_layout, "field 'toolbarLayout'", ToolbarLayout.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", RelativeLayout.class);
    target.progressLayoutTV = Utils.findRequiredViewAsType(source, R.id.progress_textview, "field 'progressLayoutTV'", TrTextView.class);
    target.fragmentLayout = Utils.findRequiredViewAsType(source, R.id.profile_frame, "field 'fragmentLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ProfileActivity target = this.target;
    // Nulling target first makes any second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarLayout = null;
    target.progressLayout = null;
    target.progressLayoutTV = null;
    target.fragmentLayout = null;
  }
}
