/*
 * Binds AGLoginActivity's seven view fields and routes clicks on five of them to onClickedEvent.
 * The constructor looks up each view by id under the given root and casts it to the field's type.
 * For clickable views it also keeps the view in a field, so unbind can detach the listener later.
 * unbind nulls the activity's fields and removes the listeners, and a second call throws.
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

public class AGLoginActivity_ViewBinding implements Unbinder {
  private AGLoginActivity target;

  private View view2131296324;

  private View view2131296323;

  private View view2131296327;

  private View view2131296303;

  private View view2131296302;

  @UiThread
  public AGLoginActivity_ViewBinding(AGLoginActivity target) {
    // With only the activity given, the window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AGLoginActivity_ViewBinding(final AGLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not found under the root, using the given description
    // in its message.
    view = Utils.findRequiredView(source, R.id.al_llGoogle, "field 'al_llGoogle' and method 'onClickedEvent'");
    target.al_llGoogle = Utils.castView(view, R.id.al_llGoogle, "field 'al_llGoogle'", LinearLayout.class);
    view2131296324 = view;
    // DebouncingOnClickListener ignores repeat clicks until the current one has been handled, so a
    // fast double tap reaches onClickedEvent once.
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
    view = Utils.findRequiredView(source, R.id.al_tvNoAccount, "field 'al_tvNoAccount' and method 'onClickedEvent'");
    target.al_tvNoAccount = Utils.castView(view, R.id.al_tvNoAccount, "field 'al_tvNoAccount'", TypefaceTextView.class);
    view2131296327 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedEvent(p0);
      }
    });
    // The text fields get no click listener, so no view is kept for them.
    target.al_etEmail = Utils.findRequiredViewAsType(source, R.id.al_etEmail, "field 'al_etEmail'", AlterEditTextView.class);
    target.al_etPassword = Utils.findRequiredViewAsType(source, R.id.al_etPassword, "field 'al_etPassword'", AlterEditTextView.class);
    view = Utils.findRequiredView(source, R.id.al_btLogin, "field 'al_btLogin' and method 'onClickedEvent'");
    target.al_btLogin = Utils.castView(view, R.id.al_btLogin, "field 'al_btLogin'", Button.class);
    view2131296303 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.al_btForgot, "field 'al_btForgot' and method 'onClickedEvent'");
    target.al_btForgot = Utils.castView(view, R.id.al_btForgot, "field 'al_btForgot'", Button.class);
    view2131296302 = view;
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
    AGLoginActivity target = this.target;
    // Nulling target right after this check makes any second unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.al_llGoogle = null;
    target.al_llFacebook = null;
    target.al_tvNoAccount = null;
    target.al_etEmail = null;
    target.al_etPassword = null;
    target.al_btLogin = null;
    target.al_btForgot = null;

    // Listeners are removed from the kept views so those views no longer hold the activity.
    view2131296324.setOnClickListener(null);
    view2131296324 = null;
    view2131296323.setOnClickListener(null);
    view2131296323 = null;
    view2131296327.setOnClickListener(null);
    view2131296327 = null;
    view2131296303.setOnClickListener(null);
    view2131296303 = null;
    view2131296302.setOnClickListener(null);
    view2131296302 = null;
  }
}
