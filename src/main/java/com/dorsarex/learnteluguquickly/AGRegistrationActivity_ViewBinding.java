/*
 * Binds the views of an AGRegistrationActivity layout to the activity's fields and sends clicks on
 * four of them to its onClickedEvent method. The constructor looks up each view by id under the
 * source view. Utils.findRequiredView fails when a view is missing, and its description string
 * names the field and method involved. Each clickable view is also kept in a field of this binder
 * so that unbind can remove its listener. unbind clears the activity's fields and those listeners,
 * and it can run only once.
 */
package com.dorsarex.learnteluguquickly;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsarex.learnteluguquickly.component.AlterEditTextView;
import com.dorsarex.learnteluguquickly.component.TypefaceTextView;

public class AGRegistrationActivity_ViewBinding implements Unbinder {
  /**
   * Stays set until unbind runs; null means the bindings have already been cleared.
   */
  private AGRegistrationActivity target;

  /**
   * Clickable views are kept here, apart from the target's fields, so unbind can still reach them
   * after it has nulled those fields.
   */
  private View view2131296359;

  private View view2131296324;

  private View view2131296323;

  private View view2131296357;

  @UiThread
  public AGRegistrationActivity_ViewBinding(AGRegistrationActivity target) {
    // Uses the window's decor view as the lookup root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AGRegistrationActivity_ViewBinding(final AGRegistrationActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ar_tvAlreadyAccount, "field 'ar_tvAlreadyAccount' and method 'onClickedEvent'");
    target.ar_tvAlreadyAccount = Utils.castView(view, R.id.ar_tvAlreadyAccount, "field 'ar_tvAlreadyAccount'", TypefaceTextView.class);
    view2131296359 = view;
    // The debouncing listener drops repeat clicks that arrive before the next frame, so a quick
    // double tap gives only one onClickedEvent call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.al_llGoogle, "field 'al_llGoogle' and method 'onClickedEvent'");
    target.al_llGoogle = Utils.castView(view, R.id.al_llGoogle, "field 'al_llGoogle'", LinearLayout.class);
    view2131296324 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.al_llFacebook, "field 'al_llFacebook' and method 'onClickedEvent'");
    target.al_llFacebook = Utils.castView(view, R.id.al_llFacebook, "field 'al_llFacebook'", LinearLayout.class);
    view2131296323 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ar_btnSignUp, "field 'btnSignUp' and method 'onClickedEvent'");
    target.btnSignUp = Utils.castView(view, R.id.ar_btnSignUp, "field 'btnSignUp'", Button.class);
    view2131296357 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedEvent(p0);
      }
    });
    // These three input fields get no click handler, so the binder keeps no reference to them for
    // unbind.
    target.al_etName = Utils.findRequiredViewAsType(source, R.id.al_etName, "field 'al_etName'", AlterEditTextView.class);
    target.al_etEmail = Utils.findRequiredViewAsType(source, R.id.al_etEmail, "field 'al_etEmail'", AlterEditTextView.class);
    target.al_etPassword = Utils.findRequiredViewAsType(source, R.id.al_etPassword, "field 'al_etPassword'", AlterEditTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AGRegistrationActivity target = this.target;
    // A second unbind call fails here instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ar_tvAlreadyAccount = null;
    target.al_llGoogle = null;
    target.al_llFacebook = null;
    target.btnSignUp = null;
    target.al_etName = null;
    target.al_etEmail = null;
    target.al_etPassword = null;

    // Removing the listeners drops the anonymous classes' reference to the activity, so the views
    // no longer keep it reachable.
    view2131296359.setOnClickListener(null);
    view2131296359 = null;
    view2131296324.setOnClickListener(null);
    view2131296324 = null;
    view2131296323.setOnClickListener(null);
    view2131296323 = null;
    view2131296357.setOnClickListener(null);
    view2131296357 = null;
  }
}
