/*
 * Holds typed references to every view of the billing details layout, whose root is a FrameLayout,
 * so callers reach each child without their own id lookups. A caller either calls inflate, which
 * builds the view tree and passes it to bind, or calls bind directly on a tree that already
 * exists. bind resolves every child and runs the private constructor only when all of them are
 * found. The fields are final and set once, so a binding stays tied to the views it was built
 * from, and a new tree needs a new call to bind or inflate.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoEditText;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class LayoutBillingDetailsBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind passes the same object for this and for
   * billingDetails.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the root view itself, not to a child, so anything changed through it applies to the
   * whole layout.
   */
  @NonNull
  public final FrameLayout billingDetails;

  @NonNull
  public final LinearLayout billingDetailsContent;

  /**
   * The input fields come in four groups named holiday, nonOperational, operational and weekend.
   * Each group has an hours RobotoEditText, a minutes RobotoEditText, an ImageView checkbox and a
   * RobotoTextView name, and bind requires all four in every group.
   */
  @NonNull
  public final RobotoEditText holidayHours;

  @NonNull
  public final ImageView holidayHoursCheckbox;

  @NonNull
  public final RobotoTextView holidayHoursName;

  @NonNull
  public final RobotoEditText holidayMins;

  /**
   * Nothing here sets its visibility, so showing or hiding it while billing data loads is left to
   * callers.
   */
  @NonNull
  public final ProgressBar loadingBillingDetails;

  @NonNull
  public final RobotoEditText nonOperationalHours;

  @NonNull
  public final ImageView nonOperationalHoursCheckbox;

  @NonNull
  public final RobotoTextView nonOperationalHoursName;

  @NonNull
  public final RobotoEditText nonOperationalMins;

  @NonNull
  public final RobotoEditText operationalHours;

  @NonNull
  public final ImageView operationalHoursCheckbox;

  @NonNull
  public final RobotoTextView operationalHoursName;

  @NonNull
  public final RobotoEditText operationalMins;

  @NonNull
  public final RobotoEditText weekendHours;

  @NonNull
  public final ImageView weekendHoursCheckbox;

  @NonNull
  public final RobotoTextView weekendHoursName;

  @NonNull
  public final RobotoEditText weekendMins;

  private LayoutBillingDetailsBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout billingDetails, @NonNull LinearLayout billingDetailsContent,
      @NonNull RobotoEditText holidayHours, @NonNull ImageView holidayHoursCheckbox,
      @NonNull RobotoTextView holidayHoursName, @NonNull RobotoEditText holidayMins,
      @NonNull ProgressBar loadingBillingDetails, @NonNull RobotoEditText nonOperationalHours,
      @NonNull ImageView nonOperationalHoursCheckbox,
      @NonNull RobotoTextView nonOperationalHoursName, @NonNull RobotoEditText nonOperationalMins,
      @NonNull RobotoEditText operationalHours, @NonNull ImageView operationalHoursCheckbox,
      @NonNull RobotoTextView operationalHoursName, @NonNull RobotoEditText operationalMins,
      @NonNull RobotoEditText weekendHours, @NonNull ImageView weekendHoursCheckbox,
      @NonNull RobotoTextView weekendHoursName, @NonNull RobotoEditText weekendMins) {
    this.rootView = rootView;
    this.billingDetails = billingDetails;
    this.billingDetailsContent = billingDetailsContent;
    this.holidayHours = holidayHours;
    this.holidayHoursCheckbox = holidayHoursCheckbox;
    this.holidayHoursName = holidayHoursName;
    this.holidayMins = holidayMins;
    this.loadingBillingDetails = loadingBillingDetails;
    this.nonOperationalHours = nonOperationalHours;
    this.nonOperationalHoursCheckbox = nonOperationalHoursCheckbox;
    this.nonOperationalHoursName = nonOperationalHoursName;
    this.nonOperationalMins = nonOperationalMins;
    this.operationalHours = operationalHours;
    this.operationalHoursCheckbox = operationalHoursCheckbox;
    this.operationalHoursName = operationalHoursName;
    this.operationalMins = operationalMins;
    this.weekendHours = weekendHours;
    this.weekendHoursCheckbox = weekendHoursCheckbox;
    this.weekendHoursName = weekendHoursName;
    this.weekendMins = weekendMins;
  }

  /**
   * Returns exactly the view given to bind, typed as FrameLayout to match the layout's root.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static LayoutBillingDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBillingDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching as false lets the inflater take layout params from parent and
    // leaves the attach to the explicit addView below.
    View root = inflater.inflate(R.layout.layout_billing_details, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws after the root has already been added
    // to parent.
    return bind(root);
  }

  /**
   * Casts rootView to FrameLayout, so a root of another type throws ClassCastException before any
   * lookup. It then searches children in a fixed order and stops at the first one that is absent.
   */
  @NonNull
  public static LayoutBillingDetailsBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported in the exception.
    int id;
    // The labelled block lets each failed lookup jump past the return while id still holds the id
    // that was just searched.
    missingId: {
      FrameLayout billingDetails = (FrameLayout) rootView;

      // Each id is stored before its lookup, and that assignment is what lets the exception name
      // the right view.
      id = R.id.billing_details_content;
      LinearLayout billingDetailsContent = ViewBindings.findChildViewById(rootView, id);
      if (billingDetailsContent == null) {
        break missingId;
      }

      id = R.id.holiday_hours;
      RobotoEditText holidayHours = ViewBindings.findChildViewById(rootView, id);
      if (holidayHours == null) {
        break missingId;
      }

      id = R.id.holiday_hours_checkbox;
      ImageView holidayHoursCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (holidayHoursCheckbox == null) {
        break missingId;
      }

      id = R.id.holiday_hours_name;
      RobotoTextView holidayHoursName = ViewBindings.findChildViewById(rootView, id);
      if (holidayHoursName == null) {
        break missingId;
      }

      id = R.id.holiday_mins;
      RobotoEditText holidayMins = ViewBindings.findChildViewById(rootView, id);
      if (holidayMins == null) {
        break missingId;
      }

      // The lookup's result type follows the variable, so a view with this id but of another class
      // fails with ClassCastException on assignment.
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

      id = R.id.non_operational_hours_checkbox;
      ImageView nonOperationalHoursCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (nonOperationalHoursCheckbox == null) {
        break missingId;
      }

      id = R.id.non_operational_hours_name;
      RobotoTextView nonOperationalHoursName = ViewBindings.findChildViewById(rootView, id);
      if (nonOperationalHoursName == null) {
        break missingId;
      }

      id = R.id.non_operational_mins;
      RobotoEditText nonOperationalMins = ViewBindings.findChildViewById(rootView, id);
      if (nonOperationalMins == null) {
        break missingId;
      }

      id = R.id.operational_hours;
      RobotoEditText operationalHours = ViewBindings.findChildViewById(rootView, id);
      if (operationalHours == null) {
        break missingId;
      }

      id = R.id.operational_hours_checkbox;
      ImageView operationalHoursCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (operationalHoursCheckbox == null) {
        break missingId;
      }

      id = R.id.operational_hours_name;
      RobotoTextView operationalHoursName = ViewBindings.findChildViewById(rootView, id);
      if (operationalHoursName == null) {
        break missingId;
      }

      id = R.id.operational_mins;
      RobotoEditText operationalMins = ViewBindings.findChildViewById(rootView, id);
      if (operationalMins == null) {
        break missingId;
      }

      id = R.id.weekend_hours;
      RobotoEditText weekendHours = ViewBindings.findChildViewById(rootView, id);
      if (weekendHours == null) {
        break missingId;
      }

      id = R.id.weekend_hours_checkbox;
      ImageView weekendHoursCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (weekendHoursCheckbox == null) {
        break missingId;
      }

      id = R.id.weekend_hours_name;
      RobotoTextView weekendHoursName = ViewBindings.findChildViewById(rootView, id);
      if (weekendHoursName == null) {
        break missingId;
      }

      id = R.id.weekend_mins;
      RobotoEditText weekendMins = ViewBindings.findChildViewById(rootView, id);
      if (weekendMins == null) {
        break missingId;
      }

      // Reached only when all 18 child lookups succeeded; rootView is passed twice, once as the
      // root and once as billingDetails.
      return new LayoutBillingDetailsBinding((FrameLayout) rootView, billingDetails,
          billingDetailsContent, holidayHours, holidayHoursCheckbox, holidayHoursName,
          holidayMins, loadingBillingDetails, nonOperationalHours, nonOperationalHoursCheckbox,
          nonOperationalHoursName, nonOperationalMins, operationalHours, operationalHoursCheckbox,
          operationalHoursName, operationalMins, weekendHours, weekendHoursCheckbox,
          weekendHoursName, weekendMins);
    }
    // Example: if holiday_hours is found but holiday_hours_checkbox is not, id still equals
    // R.id.holiday_hours_checkbox here, and getResourceName gives a
    // package:id/holiday_hours_checkbox style name. Only this first missing view is reported, even
    // if later ones are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix plus that resource name; an unchecked exception, so callers
    // are not made to catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
