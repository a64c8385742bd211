/*
 * Sets the three views of LanguageSelectionActivity by resource ID and clears them on unbind.
 * ButterKnife.bind(activity) finds this class by name and constructs it.
 */
package com.dorsarex.learnteluguquickly;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsarex.learnteluguquickly.component.TypefaceTextView;

public class LanguageSelectionActivity_ViewBinding implements Unbinder {
  private LanguageSelectionActivity target;

  @UiThread
  public LanguageSelectionActivity_ViewBinding(LanguageSelectionActivity target) {
    // Searches from the window's decor view, so setContentView must have run before bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LanguageSelectionActivity_ViewBinding(LanguageSelectionActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is missing or the view has the wrong type, and its
    // error message uses the quoted field name.
    target.acls_rvLanguagePopular = Utils.findRequiredViewAsType(source, R.id.acls_rvLanguagePopular, "field 'acls_rvLanguagePopular'", RecyclerView.class);
    target.acls_rvLanguageAll = Utils.findRequiredViewAsType(source, R.id.acls_rvLanguageAll, "field 'acls_rvLanguageAll'", RecyclerView.class);
    target.als_tvAllLanguage = Utils.findRequiredViewAsType(source, R.id.als_tvAllLanguage, "field 'als_tvAllLanguage'", TypefaceTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguageSelectionActivity target = this.target;
    // A second unbind call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.acls_rvLanguagePopular = null;
    target.acls_rvLanguageAll = null;
    target.als_tvAllLanguage = null;
  }
}
