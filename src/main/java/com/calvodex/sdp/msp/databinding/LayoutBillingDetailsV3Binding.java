/*
 * Binds the third billing details layout to typed fields, adding a cost label and a wrapping
 * LinearLayout to each of the four billing groups and using real CheckBox widgets. As with the
 * other billing binding, inflate builds the tree and hands it to bind. bind resolves 23 children
 * in a fixed order and constructs the binding only when all are present. Field prefixes are mixed:
 * the hours and minutes fields use operational and nonOperational, while the checkbox, cost and
 * layout fields use opr and nonOpr.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoEditText;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class LayoutBillingDetailsV3Binding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; it is the same object as billingDetails.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the root, not a child, so it never differs from getRoot().
   */
  @NonNull
  public final FrameLayout billingDetails;

  @NonNull
  public final LinearLayout billingDetailsContent;

  /**
   * A container separate from the four per-group layouts below; bind requires it like every other
   * child.
   */
  @NonNull
  public final LinearLayout holderHrsLayout;

  /**
   * Each of the four groups (holiday, nonOperational/nonOpr, operational/opr, weekend) has hours
   * and minutes RobotoEditText fields, a CheckBox, a RobotoTextView cost and a LinearLayout.
   * Removing any of these from the layout makes bind throw.
   */
  @NonNull
  public final RobotoEditText holidayHours;

  /**
   * A CheckBox here, not an ImageView, so its checked state can be read or set through the
   * CheckBox methods.
   */
  @NonNull
  public final CheckBox holidayHoursCheckbox;

  @NonNull
  public final RobotoTextView holidayHoursCost;

  /**
   * A separate LinearLayout per group, so one group's views can be handled together through a
   * single reference.
   */
  @NonNull
  public final LinearLayout holidayHoursLayout;

  @NonNull
  public final RobotoEditText holidayMins;

  /**
   * Visibility is not set here; callers decide when the loading indicator shows.
   */
  @NonNull
  public final ProgressBar loadingBillingDetails;

  @NonNull
  public final RobotoEditText nonOperationalHours;

  @NonNull
  public final RobotoEditText nonOperationalMins;

  @NonNull
  public final CheckBox nonOprHoursCheckbox;

  @NonNull
  public final RobotoTextView nonOprHoursCost;

  @NonNull
  public final LinearLayout nonOprHoursLayout;

  @NonNull
  public final RobotoEditText operationalHours;

  @NonNull
  public final RobotoEditText operationalMins;

  @NonNull
  public final CheckBox oprHoursCheckbox;

  @NonNull
  public final RobotoTextView oprHoursCost;

  @NonNull
  public final LinearLayout oprHoursLayout;

  @NonNull
  public final RobotoEditText weekendHours;

  @NonNull
  public final CheckBox weekendHoursCheckbox;

  @NonNull
  public final RobotoTextView weekendHoursCost;

  @NonNull
  public final LinearLayout weekendHoursLayout;

  @NonNull
  public final RobotoEditText weekendMins;

  /**
   * Private, so instances come only from bind after it has checked every argument for null.
   */
  private LayoutBillingDetailsV3Binding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout billingDetails, @NonNull LinearLayout billingDetailsContent,
      @NonNull LinearLayout holderHrsLayout, @NonNull RobotoEditText holidayHours,
      @NonNull CheckBox holidayHoursCheckbox, @NonNull RobotoTextView holidayHoursCost,
      @NonNull LinearLayout holidayHoursLayout, @NonNull RobotoEditText holidayMins,
      @NonNull ProgressBar loadingBillingDetails, @NonNull RobotoEditText nonOperationalHours,
      @NonNull RobotoEditText nonOperationalMins, @NonNull CheckBox nonOprHoursCheckbox,
      @NonNull RobotoTextView nonOprHoursCost, @NonNull LinearLayout nonOprHoursLayout,
      @NonNull RobotoEditText operationalHours, @NonNull RobotoEditText operationalMins,
      @NonNull CheckBox oprHoursCheckbox, @NonNull RobotoTextView oprHoursCost,
      @NonNull LinearLayout oprHoursLayout, @NonNull RobotoEditText weekendHours,
      @NonNull CheckBox weekendHoursCheckbox, @NonNull RobotoTextView weekendHoursCost,
      @NonNull LinearLayout weekendHoursLayout, @NonNull RobotoEditText weekendMins) {
    this.rootView = rootView;
    this.billingDetails = billingDetails;
    this.billingDetailsContent = billingDetailsContent;
    this.holderHrsLayout = holderHrsLayout;
    this.holidayHours = holidayHours;
    this.holidayHoursCheckbox = holidayHoursCheckbox;
    this.holidayHoursCost = holidayHoursCost;
    this.holidayHoursLayout = holidayHoursLayout;
    this.holidayMins = holidayMins;
    this.loadingBillingDetails = loadingBillingDetails;
    this.nonOperationalHours = nonOperationalHours;
    this.nonOperationalMins = nonOperationalMins;
    this.nonOprHoursCheckbox = nonOprHoursCheckbox;
    this.nonOprHoursCost = nonOprHoursCost;
    this.nonOprHoursLayout = nonOprHoursLayout;
    this.operationalHours = operationalHours;
    this.operationalMins = operationalMins;
    this.oprHoursCheckbox = oprHoursCheckbox;
    this.oprHoursCost = oprHoursCost;
    this.oprHoursLayout = oprHoursLayout;
    this.weekendHours = weekendHours;
    this.weekendHoursCheckbox = weekendHoursCheckbox;
    this.weekendHoursCost = weekendHoursCost;
    this.weekendHoursLayout = weekendHoursLayout;
    this.weekendMins = weekendMins;
  }

  /**
   * Returns the view given to bind, typed as FrameLayout because bind casts the root to that type.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add getRoot() to a
   * hierarchy.
   */
  @NonNull
  public static LayoutBillingDetailsV3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBillingDetailsV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, even when attachToParent is true; parent only supplies layout
    // params, and attaching happens in the addView below.
    View root = inflater.inflate(R.layout.layout_billing_details_v3, parent, false);
    // A true attachToParent with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so a missing child throws with the root already added to parent.
    return bind(root);
  }

  /**
   * Casts rootView to FrameLayout first, so a root of another type fails with ClassCastException
   * before any child is searched.
   */
  @NonNull
  public static LayoutBillingDetailsV3Binding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported in the exception.
    int id;
    // A failed lookup breaks out of this block, skipping the return, with id naming the view that
    // was not found.
    missingId: {
      FrameLayout billingDetails = (FrameLayout) rootView;

      // Setting id before each lookup is what keeps the reported name matched to the missing view.
      id = R.id.billing_details_content;
      LinearLayout billingDetailsContent = ViewBindings.findChildViewById(rootView, id);
      if (billingDetailsContent == null) {
        break missingId;
      }

      id = R.id.holder_hrs_layout;
      LinearLayout holderHrsLayout = ViewBindings.findChildViewById(rootView, id);
      if (holderHrsLayout == null) {
        break missingId;
      }

      id = R.id.holiday_hours;
      RobotoEditText holidayHours = ViewBindings.findChildViewById(rootView, id);
      if (holidayHours == null) {
        break missingId;
      }

      id = R.id.holiday_hours_checkbox;
      // The result is cast to the variable's type, so a view with this id that is not a CheckBox
      // throws ClassCastException here.
      CheckBox holidayHoursCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (holidayHoursCheckbox == null) {
        break missingId;
      }

      id = R.id.holiday_hours_cost;
      RobotoTextView holidayHoursCost = ViewBindings.findChildViewById(rootView, id);
      if (holidayHoursCost == null) {
        break missingId;
      }

      id = R.id.holiday_hours_layout;
      LinearLayout holidayHoursLayout = ViewBindings.findChildViewById(rootView, id);
      if (holidayHoursLayout == null) {
        break missingId;
      }

      id = R.id.holiday_mins;
      RobotoEditText holidayMins = ViewBindings.findChildViewById(rootView, id);
      if (holidayMins == null) {
        break missingId;
      }

      id = R.id.loading_billing_details;
      ProgressBar loadingBillingDetails = ViewBindings.findChildViewById(rootView, id);
      if (loadingBillingDetails == null) {
        break missingId;
      }

      id = R.id.non_operational_hours;
      RobotoEditText nonOperationalHours = ViewBindings.findChildViewById(rootView, id);
      if (nonOperationalHours == null) {
        break missingId;
      }

      id = R.id.non_operational_mins;
      RobotoEditText nonOperationalMins = ViewBindings.findChildViewById(rootView, id);
      if (nonOperationalMins == null) {
        break missingId;
      }

      // Lookups use the ids' own prefixes, non_opr and opr, which differ from the non_operational
      // and operational ids used for the hours and minutes fields.
      id = R.id.non_opr_hours_checkbox;
      CheckBox nonOprHoursCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (nonOprHoursCheckbox == null) {
        break missingId;
      }

      id = R.id.non_opr_hours_cost;
      RobotoTextView nonOprHoursCost = ViewBindings.findChildViewById(rootView, id);
      if (nonOprHoursCost == null) {
        break missingId;
      }

      id = R.id.non_opr_hours_layout;
      LinearLayout nonOprHoursLayout = ViewBindings.findChildViewById(rootView, id);
      if (nonOprHoursLayout == null) {
        break missingId;
      }

      id = R.id.operational_hours;
      RobotoEditText operationalHours = ViewBindings.findChildViewById(rootView, id);
      if (operationalHours == null) {
        break missingId;
      }

      id = R.id.operational_mins;
      RobotoEditText operationalMins = ViewBindings.findChildViewById(rootView, id);
      if (operationalMins == null) {
        break missingId;
      }

      id = R.id.opr_hours_checkbox;
      CheckBox oprHoursCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (oprHoursCheckbox == null) {
        break missingId;
      }

      id = R.id.opr_hours_cost;
      RobotoTextView oprHoursCost = ViewBindings.findChildViewById(rootView, id);
      if (oprHoursCost == null) {
        break missingId;
      }

      id = R.id.opr_hours_layout;
      LinearLayout oprHoursLayout = ViewBindings.findChildViewById(rootView, id);
      if (oprHoursLayout == null) {
        break missingId;
      }

      id = R.id.weekend_hours;
      RobotoEditText weekendHours = ViewBindings.findChildViewById(rootView, id);
      if (weekendHours == null) {
        break missingId;
      }

      id = R.id.weekend_hours_checkbox;
      CheckBox weekendHoursCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (weekendHoursCheckbox == null) {
        break missingId;
      }

      id = R.id.weekend_hours_cost;
      RobotoTextView weekendHoursCost = ViewBindings.findChildViewById(rootView, id);
      if (weekendHoursCost == null) {
        break missingId;
      }

      id = R.id.weekend_hours_layout;
      LinearLayout weekendHoursLayout = ViewBindings.findChildViewById(rootView, id);
      if (weekendHoursLayout == null) {
        break missingId;
      }

      id = R.id.weekend_mins;
      RobotoEditText weekendMins = ViewBindings.findChildViewById(rootView, id);
      if (weekendMins == null) {
        break missingId;
      }

      // Reached only when all 23 lookups found a view; rootView is passed both as the root and as
      // billingDetails.
      return new LayoutBillingDetailsV3Binding((FrameLayout) rootView, billingDetails,
          billingDetailsContent, holderHrsLayout, holidayHours, holidayHoursCheckbox,
          holidayHoursCost, holidayHoursLayout, holidayMins, loadingBillingDetails,
          nonOperationalHours, nonOperationalMins, nonOprHoursCheckbox, nonOprHoursCost,
          nonOprHoursLayout, operationalHours, operationalMins, oprHoursCheckbox, oprHoursCost,
          oprHoursLayout, weekendHours, weekendHoursCheckbox, weekendHoursCost, weekendHoursLayout,
          weekendMins);
    }
    // Example: if holder_hrs_layout is absent, the block breaks right after
    // billing_details_content succeeds, with id equal to R.id.holder_hrs_layout. The message then
    // names that view, and later lookups never run, so only the first gap is reported.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
