/*
 * Connects AGForgotPasswordActivity's annotated fields and click handler to its views. It finds
 * the email field and button under a root view, assigns them to the activity's fields and routes
 * button clicks to onClickedEvent through a debouncing listener. unbind reverses this by clearing
 * the fields and the listener, and a second call throws.
 */
package com.dorsarex.learnteluguquickly;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AGForgotPasswordActivity_ViewBinding implements Unbinder {
  private AGForgotPasswordActivity target;

  private View alBtForgotView;

  @UiThread
  public AGForgotPasswordActivity_ViewBinding(AGForgotPasswordActivity target) {
    // The window's decor view serves as the root, so both ids must exist in the activity's content
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AGForgotPasswordActivity_ViewBinding(final AGForgotPasswordActivity target,
      View source) {
    this.target = target;

    View view;
    target.afp_etEmail = Utils.findRequiredViewAsType(source, R.id.afp_etEmail, "field 'afp_etEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.al_btForgot, "field 'al_btForgot' and method 'onClickedEvent'");
    target.al_btForgot = Utils.castView(view, R.id.al_btForgot, "field 'al_btForgot'", Button.class);
    alBtForgotView = view;
    // Rapid repeat clicks are collapsed by the debouncing listener, so one tap cannot send two
    // reset requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedEvent(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AGForgotPasswordActivity target = this.target;
    // target is cleared first, which is what makes a second unbind call fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.afp_etEmail = null;
    target.al_btForgot = null;

    alBtForgotView.setOnClickListener(null);
    alBtForgotView = null;
  }
}
