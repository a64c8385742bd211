/*
 * Connects AGChangePwdActivity's annotated fields to views found by id under a source view and
 * routes clicks on the change button to onClickedEvent; unbind undoes both.
 */
package com.dorsarex.learnteluguquickly;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsarex.learnteluguquickly.component.AlterEditTextView;

public class AGChangePwdActivity_ViewBinding implements Unbinder {
  private AGChangePwdActivity target;

  private View view2131296299;

  @UiThread
  public AGChangePwdActivity_ViewBinding(AGChangePwdActivity target) {
    // With no explicit source, views are looked up under the activity's window decor view, so
    // setContentView must have run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AGChangePwdActivity_ViewBinding(final AGChangePwdActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has the wrong type, so a layout
    // missing one of these views fails at bind time rather than later.
    target.al_etCurrentPassword = Utils.findRequiredViewAsType(source, R.id.al_etCurrentPassword, "field 'al_etCurrentPassword'", AlterEditTextView.class);
    target.al_etNewPassword = Utils.findRequiredViewAsType(source, R.id.al_etNewPassword, "field 'al_etNewPassword'", AlterEditTextView.class);
    target.al_etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.al_etConfirmPassword, "field 'al_etConfirmPassword'", AlterEditTextView.class);
    view = Utils.findRequiredView(source, R.id.al_btChangepwd, "field 'al_btChangepwd' and method 'onClickedEvent'");
    target.al_btChangepwd = Utils.castView(view, R.id.al_btChangepwd, "field 'al_btChangepwd'", Button.class);
    // The button is kept here so that unbind can remove the click listener installed on it.
    view2131296299 = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, which limits
    // duplicate password-change requests from double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickedEvent(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AGChangePwdActivity target = this.target;
    // A second unbind call throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.al_etCurrentPassword = null;
    target.al_etNewPassword = null;
    target.al_etConfirmPassword = null;
    target.al_btChangepwd = null;

    view2131296299.setOnClickListener(null);
    view2131296299 = null;
  }
}
