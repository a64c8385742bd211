/*
 * Fills the four view fields of a language row holder from the row's inflated view, and clears
 * them again on unbind. Each lookup goes through Utils.findRequiredViewAsType, so a missing id or
 * a view of the wrong type fails while the holder is being built rather than on first use.
 */
package com.dorsarex.learnteluguquickly.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsarex.learnteluguquickly.R;
import com.dorsarex.learnteluguquickly.component.TypefaceTextView;

public class AdapterLanguages$DataObjectHolder_ViewBinding implements Unbinder {
  private AdapterLanguages.DataObjectHolder target;

  @UiThread
  public AdapterLanguages$DataObjectHolder_ViewBinding(AdapterLanguages.DataObjectHolder target,
      View source) {
    this.target = target;

    // The quoted field name is used only in the exception message raised when the view is absent
    // or has another type.
    target.adl_llLanguageParent = Utils.findRequiredViewAsType(source, R.id.adl_llLanguageParent, "field 'adl_llLanguageParent'", LinearLayout.class);
    target.adl_tvLanguage = Utils.findRequiredViewAsType(source, R.id.adl_tvLanguage, "field 'adl_tvLanguage'", TypefaceTextView.class);
    target.adl_ivLanguage = Utils.findRequiredViewAsType(source, R.id.adl_ivLanguage, "field 'adl_ivLanguage'", ImageView.class);
    target.img_pro = Utils.findRequiredViewAsType(source, R.id.img_pro, "field 'img_pro'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterLanguages.DataObjectHolder target = this.target;
    // The target reference is nulled on the first call, so unbind can succeed only once and any
    // later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adl_llLanguageParent = null;
    target.adl_tvLanguage = null;
    target.adl_ivLanguage = null;
    target.img_pro = null;
  }
}
