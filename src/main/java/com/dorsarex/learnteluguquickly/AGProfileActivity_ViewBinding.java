/*
 * Connects AGProfileActivity's annotated fields to views found by id under a source view, and
 * routes clicks on five of them to clickedEvent. Utils.findRequiredView and the cast helpers throw
 * when a view is missing or has the wrong type, and their description strings name the field in
 * that error. References to the clickable views are kept so unbind can remove their listeners.
 * unbind clears every field and can run only once.
 */
package com.dorsarex.learnteluguquickly;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsarex.learnteluguquickly.component.TypefaceTextView;

public class AGProfileActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null means the bindings are already gone.
   */
  private AGProfileActivity target;

  /**
   * This and the next four fields each hold one clickable view so unbind can detach its listener.
   */
  private View view2131296308;

  private View view2131296311;

  private View view2131296310;

  private View view2131296305;

  private View view2131296356;

  @UiThread
  public AGProfileActivity_ViewBinding(AGProfileActivity target) {
    // Searches from the window's decor view, so setContentView must have run first, as it does in
    // onCreate before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AGProfileActivity_ViewBinding(final AGProfileActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.al_etBirthday, "field 'al_etBirthday' and method 'clickedEvent'");
    target.al_etBirthday = Utils.castView(view, R.id.al_etBirthday, "field 'al_etBirthday'", EditText.class);
    view2131296308 = view;
    // DebouncingOnClickListener drops a click that follows another before the next frame, so a
    // double tap does not run clickedEvent twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedEvent(p0);
      }
    });
    // Occupation gets only a field binding and no click handler.
    target.al_etOccupation = Utils.findRequiredViewAsType(source, R.id.al_etOccupation, "field 'al_etOccupation'", EditText.class);
    view = Utils.findRequiredView(source, R.id.al_etCountryCurrent, "field 'al_etCountryCurrent' and method 'clickedEvent'");
    target.al_etCountryCurrent = Utils.castView(view, R.id.al_etCountryCurrent, "field 'al_etCountryCurrent'", EditText.class);
    view2131296311 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.al_etCountryBirth, "field 'al_etCountryBirth' and method 'clickedEvent'");
    target.al_etCountryBirth = Utils.castView(view, R.id.al_etCountryBirth, "field 'al_etCountryBirth'", EditText.class);
    view2131296310 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedEvent(p0);
      }
    });
    // The state rows and the four spinners are bound without listeners; the country spinner
    // listeners are attached in iniComponent.
    target.ap_rlStateBirth = Utils.findRequiredViewAsType(source, R.id.ap_rlStateBirth, "field 'ap_rlStateBirth'", RelativeLayout.class);
    target.ap_rlStateCurrent = Utils.findRequiredViewAsType(source, R.id.ap_rlStateCurrent, "field 'ap_rlStateCurrent'", RelativeLayout.class);
    target.ap_spBirthCountry = Utils.findRequiredViewAsType(source, R.id.ap_spBirthCountry, "field 'ap_spBirthCountry'", Spinner.class);
    target.ap_spCurrentCountry = Utils.findRequiredViewAsType(source, R.id.ap_spCurrentCountry, "field 'ap_spCurrentCountry'", Spinner.class);
    target.ap_spStateBirth = Utils.findRequiredViewAsType(source, R.id.ap_spStateBirth, "field 'ap_spStateBirth'", Spinner.class);
    target.ap_spStateCurrent = Utils.findRequiredViewAsType(source, R.id.ap_spStateCurrent, "field 'ap_spStateCurrent'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.al_btSave, "field 'al_btSave' and method 'clickedEvent'");
    target.al_btSave = Utils.castView(view, R.id.al_btSave, "field 'al_btSave'", Button.class);
    view2131296305 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ap_tvSkip, "field 'ap_tvSkip' and method 'clickedEvent'");
    target.ap_tvSkip = Utils.castView(view, R.id.ap_tvSkip, "field 'ap_tvSkip'", TypefaceTextView.class);
    view2131296356 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedEvent(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AGProfileActivity target = this.target;
    // A second unbind fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.al_etBirthday = null;
    target.al_etOccupation = null;
    target.al_etCountryCurrent = null;
    target.al_etCountryBirth = null;
    target.ap_rlStateBirth = null;
    target.ap_rlStateCurrent = null;
    target.ap_spBirthCountry = null;
    target.ap_spCurrentCountry = null;
    target.ap_spStateBirth = null;
    target.ap_spStateCurrent = null;
    target.al_btSave = null;
    target.ap_tvSkip = null;

    // The listeners capture target, so they are removed before the references are dropped to keep
    // the views from holding on to the activity.
    view2131296308.setOnClickListener(null);
    view2131296308 = null;
    view2131296311.setOnClickListener(null);
    view2131296311 = null;
    view2131296310.setOnClickListener(null);
    view2131296310 = null;
    view2131296305.setOnClickListener(null);
    view2131296305 = null;
    view2131296356.setOnClickListener(null);
    view2131296356 = null;
  }
}
