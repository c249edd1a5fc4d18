/*
 * Holds typed references to the child views of the layout_add_worklog_v3 layout so callers can use
 * them without repeated id lookups. A caller either inflates the layout through one of the two
 * inflate methods, which both end in bind, or calls bind directly on a root that is already
 * inflated. bind looks up each required child by resource id in a fixed order, stops at the first
 * one it cannot find and throws with that id's resource name. Only when every lookup succeeds does
 * it build the instance through the private constructor. The included billing-details subtree is
 * exposed as its own binding object rather than as a plain view.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoEditText;
import com.calvodex.sdp.msp.view.RobotoTextView;

/**
 * Instances do not change: every field is final and set once in the constructor, so a binding
 * stays tied to the one view tree it was built from, and inflating again yields a new binding.
 */
public final class LayoutAddWorklogV3Binding implements ViewBinding {
  /**
   * The outermost view of the layout; bind stores the same object here and in addWorklogLayout, so
   * both fields refer to one RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout addWorklogLayout;

  @NonNull
  public final RobotoTextView additionalCost;

  @NonNull
  public final LinearLayout additionalCostLayout;

  @NonNull
  public final RobotoTextView additionalCostTitle;

  @NonNull
  public final RobotoTextView billMode;

  @NonNull
  public final LinearLayout billModePopup;

  @NonNull
  public final ProgressBar billingModePgbarType;

  @NonNull
  public final RobotoTextView billingStatusMode;

  @NonNull
  public final LinearLayout billingStatusPopup;

  @NonNull
  public final ProgressBar billingStatusType;

  @NonNull
  public final RobotoTextView contractNameTv;

  @NonNull
  public final RobotoEditText cost;

  @NonNull
  public final LinearLayout costLayout;

  @NonNull
  public final RobotoTextView costTitle;

  @NonNull
  public final RobotoTextView cphcontracts;

  @NonNull
  public final LinearLayout cphcontractsPopup;

  @NonNull
  public final WebView description;

  @NonNull
  public final RobotoEditText descriptionEt;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final RobotoTextView endDate;

  @NonNull
  public final RobotoTextView endTime;

  @NonNull
  public final LinearLayout endTimeLayout;

  @NonNull
  public final RobotoTextView errorMessage;

  @NonNull
  public final CheckBox firstResponseCheckbox;

  @NonNull
  public final RobotoEditText hour;

  @NonNull
  public final CheckBox isBillable;

  @NonNull
  public final CheckBox isPaid;

  /**
   * Not a view but the binding of the included billing-details layout; its children are reached
   * through that binding's own fields.
   */
  @NonNull
  public final LayoutBillingDetailsV3Binding layoutBillingDetails;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final LinearLayout lv;

  @NonNull
  public final RobotoEditText min;

  @NonNull
  public final CheckBox nonOprtnHrs;

  @NonNull
  public final ProgressBar pgbarContract;

  @NonNull
  public final ProgressBar pgbarTech;

  @NonNull
  public final ProgressBar pgbarType;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final RobotoTextView startDate;

  @NonNull
  public final RobotoTextView startTime;

  @NonNull
  public final LinearLayout startTimeLayout;

  @NonNull
  public final RobotoTextView technician;

  @NonNull
  public final LinearLayout technicianPopup;

  @NonNull
  public final LinearLayout timeSpentLayout;

  @NonNull
  public final RobotoTextView wlogBmTitle;

  @NonNull
  public final RobotoTextView wlogBsTitle;

  @NonNull
  public final RobotoTextView wlogTypeTitle;

  @NonNull
  public final RobotoTextView worklogType;

  @NonNull
  public final LinearLayout worklogTypePopup;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor itself only stores the arguments and checks nothing.
   */
  private LayoutAddWorklogV3Binding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout addWorklogLayout, @NonNull RobotoTextView additionalCost,
      @NonNull LinearLayout additionalCostLayout, @NonNull RobotoTextView additionalCostTitle,
      @NonNull RobotoTextView billMode, @NonNull LinearLayout billModePopup,
      @NonNull ProgressBar billingModePgbarType, @NonNull RobotoTextView billingStatusMode,
      @NonNull LinearLayout billingStatusPopup, @NonNull ProgressBar billingStatusType,
      @NonNull RobotoTextView contractNameTv, @NonNull RobotoEditText cost,
      @NonNull LinearLayout costLayout, @NonNull RobotoTextView costTitle,
      @NonNull RobotoTextView cphcontracts, @NonNull LinearLayout cphcontractsPopup,
      @NonNull WebView description, @NonNull RobotoEditText descriptionEt,
      @NonNull LinearLayout emptyView, @NonNull RobotoTextView endDate,
      @NonNull RobotoTextView endTime, @NonNull LinearLayout endTimeLayout,
      @NonNull RobotoTextView errorMessage, @NonNull CheckBox firstResponseCheckbox,
      @NonNull RobotoEditText hour, @NonNull CheckBox isBillable, @NonNull CheckBox isPaid,
      @NonNull LayoutBillingDetailsV3Binding layoutBillingDetails, @NonNull ProgressBar loading,
      @NonNull LinearLayout lv, @NonNull RobotoEditText min, @NonNull CheckBox nonOprtnHrs,
      @NonNull ProgressBar pgbarContract, @NonNull ProgressBar pgbarTech,
      @NonNull ProgressBar pgbarType, @NonNull ScrollView scrollView,
      @NonNull RobotoTextView startDate, @NonNull RobotoTextView startTime,
      @NonNull LinearLayout startTimeLayout, @NonNull RobotoTextView technician,
      @NonNull LinearLayout technicianPopup, @NonNull LinearLayout timeSpentLayout,
      @NonNull RobotoTextView wlogBmTitle, @NonNull RobotoTextView wlogBsTitle,
      @NonNull RobotoTextView wlogTypeTitle, @NonNull RobotoTextView worklogType,
      @NonNull LinearLayout worklogTypePopup) {
    this.rootView = rootView;
    this.addWorklogLayout = addWorklogLayout;
    this.additionalCost = additionalCost;
    this.additionalCostLayout = additionalCostLayout;
    this.additionalCostTitle = additionalCostTitle;
    this.billMode = billMode;
    this.billModePopup = billModePopup;
    this.billingModePgbarType = billingModePgbarType;
    this.billingStatusMode = billingStatusMode;
    this.billingStatusPopup = billingStatusPopup;
    this.billingStatusType = billingStatusType;
    this.contractNameTv = contractNameTv;
    this.cost = cost;
    this.costLayout = costLayout;
    this.costTitle = costTitle;
    this.cphcontracts = cphcontracts;
    this.cphcontractsPopup = cphcontractsPopup;
    this.description = description;
    this.descriptionEt = descriptionEt;
    this.emptyView = emptyView;
    this.endDate = endDate;
    this.endTime = endTime;
    this.endTimeLayout = endTimeLayout;
    this.errorMessage = errorMessage;
    this.firstResponseCheckbox = firstResponseCheckbox;
    this.hour = hour;
    this.isBillable = isBillable;
    this.isPaid = isPaid;
    this.layoutBillingDetails = layoutBillingDetails;
    this.loading = loading;
    this.lv = lv;
    this.min = min;
    this.nonOprtnHrs = nonOprtnHrs;
    this.pgbarContract = pgbarContract;
    this.pgbarTech = pgbarTech;
    this.pgbarType = pgbarType;
    this.scrollView = scrollView;
    this.startDate = startDate;
    this.startTime = startTime;
    this.startTimeLayout = startTimeLayout;
    this.technician = technician;
    this.technicianPopup = technicianPopup;
    this.timeSpentLayout = timeSpentLayout;
    this.wlogBmTitle = wlogBmTitle;
    this.wlogBsTitle = wlogBsTitle;
    this.wlogTypeTitle = wlogTypeTitle;
    this.worklogType = worklogType;
    this.worklogTypePopup = worklogTypePopup;
  }

  /**
   * Returns the RelativeLayout that was passed to bind, which is the view a caller places into a
   * window or parent hierarchy.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not resolved against any
   * container and the returned view is left detached.
   */
  @NonNull
  public static LayoutAddWorklogV3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAddWorklogV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachToRoot so the inflater returns the layout's own root rather than
    // parent; a non-null parent still lets the inflater build layout parameters that suit it, and
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.layout_add_worklog_v3, parent, false);
    // With attachToParent true and a null parent, addView is called on null and fails, so a caller
    // that wants attachment must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the view has been added, so if a required id is missing the exception is
    // thrown while the new root is already a child of parent.
    return bind(root);
  }

  @NonNull
  public static LayoutAddWorklogV3Binding bind(@NonNull View rootView) {
    // The cast happens before any lookup, so a root of another class throws ClassCastException
    // rather than the missing-id exception below.
    RelativeLayout addWorklogLayout = (RelativeLayout) rootView;

    // Reassigned before every lookup so that, after a break, it holds the id of the view that was
    // not found.
    int id;
    // Labeled block used as a fail-fast exit: the first null lookup breaks out to the throw after
    // the block, so later ids are never checked and only the first missing one is reported.
    // Example: if every view through is_paid exists but layout_billing_details does not, id is
    // left at R.id.layout_billing_details and that resource name appears in the message.
    missingId: {
      id = R.id.additional_cost;
      // findChildViewById is generic, so a view that has this id but a different class passes the
      // null check and instead fails with ClassCastException at this assignment.
      RobotoTextView additionalCost = ViewBindings.findChildViewById(rootView, id);
      if (additionalCost == null) {
        break missingId;
      }

      id = R.id.additional_cost_layout;
      LinearLayout additionalCostLayout = ViewBindings.findChildViewById(rootView, id);
      if (additionalCostLayout == null) {
        break missingId;
      }

      id = R.id.additional_cost_title;
      RobotoTextView additionalCostTitle = ViewBindings.findChildViewById(rootView, id);
      if (additionalCostTitle == null) {
        break missingId;
      }

      id = R.id.bill_mode;
      RobotoTextView billMode = ViewBindings.findChildViewById(rootView, id);
      if (billMode == null) {
        break missingId;
      }

      id = R.id.bill_mode_popup;
      LinearLayout billModePopup = ViewBindings.findChildViewById(rootView, id);
      if (billModePopup == null) {
        break missingId;
      }

      id = R.id.billing_mode_pgbar_type;
      ProgressBar billingModePgbarType = ViewBindings.findChildViewById(rootView, id);
      if (billingModePgbarType == null) {
        break missingId;
      }

      id = R.id.billing_status_mode;
      RobotoTextView billingStatusMode = ViewBindings.findChildViewById(rootView, id);
      if (billingStatusMode == null) {
        break missingId;
      }

      id = R.id.billing_status_popup;
      LinearLayout billingStatusPopup = ViewBindings.findChildViewById(rootView, id);
      if (billingStatusPopup == null) {
        break missingId;
      }

      id = R.id.billing_status_type;
      ProgressBar billingStatusType = ViewBindings.findChildViewById(rootView, id);
      if (billingStatusType == null) {
        break missingId;
      }

      id = R.id.contract_name_tv;
      RobotoTextView contractNameTv = ViewBindings.findChildViewById(rootView, id);
      if (contractNameTv == null) {
        break missingId;
      }

      id = R.id.cost;
      RobotoEditText cost = ViewBindings.findChildViewById(rootView, id);
      if (cost == null) {
        break missingId;
      }

      id = R.id.cost_layout;
      LinearLayout costLayout = ViewBindings.findChildViewById(rootView, id);
      if (costLayout == null) {
        break missingId;
      }

      id = R.id.cost_title;
      RobotoTextView costTitle = ViewBindings.findChildViewById(rootView, id);
      if (costTitle == null) {
        break missingId;
      }

      id = R.id.cphcontracts;
      RobotoTextView cphcontracts = ViewBindings.findChildViewById(rootView, id);
      if (cphcontracts == null) {
        break missingId;
      }

      id = R.id.cphcontracts_popup;
      LinearLayout cphcontractsPopup = ViewBindings.findChildViewById(rootView, id);
      if (cphcontractsPopup == null) {
        break missingId;
      }

      id = R.id.description;
      WebView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.description_et;
      RobotoEditText descriptionEt = ViewBindings.findChildViewById(rootView, id);
      if (descriptionEt == null) {
        break missingId;
      }

      id = R.id.empty_view;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.end_date;
      RobotoTextView endDate = ViewBindings.findChildViewById(rootView, id);
      if (endDate == null) {
        break missingId;
      }

      id = R.id.end_time;
      RobotoTextView endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.end_time_layout;
      LinearLayout endTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (endTimeLayout == null) {
        break missingId;
      }

      id = R.id.errorMessage;
      RobotoTextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.first_response_checkbox;
      CheckBox firstResponseCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (firstResponseCheckbox == null) {
        break missingId;
      }

      id = R.id.hour;
      RobotoEditText hour = ViewBindings.findChildViewById(rootView, id);
      if (hour == null) {
        break missingId;
      }

      id = R.id.is_billable;
      CheckBox isBillable = ViewBindings.findChildViewById(rootView, id);
      if (isBillable == null) {
        break missingId;
      }

      id = R.id.is_paid;
      CheckBox isPaid = ViewBindings.findChildViewById(rootView, id);
      if (isPaid == null) {
        break missingId;
      }

      id = R.id.layout_billing_details;
      // Fetched as a plain View because only its presence matters here; typed access to its
      // contents comes from the nested binding built next.
      View layoutBillingDetails = ViewBindings.findChildViewById(rootView, id);
      if (layoutBillingDetails == null) {
        break missingId;
      }
      // Bound only after the included view is known to exist, so the nested bind never receives
      // null; any checks on that subtree's own children happen inside that bind.
      LayoutBillingDetailsV3Binding binding_layoutBillingDetails = LayoutBillingDetailsV3Binding.bind(layoutBillingDetails);

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.lv;
      LinearLayout lv = ViewBindings.findChildViewById(rootView, id);
      if (lv == null) {
        break missingId;
      }

      id = R.id.min;
      RobotoEditText min = ViewBindings.findChildViewById(rootView, id);
      if (min == null) {
        break missingId;
      }

      id = R.id.non_oprtn_hrs;
      CheckBox nonOprtnHrs = ViewBindings.findChildViewById(rootView, id);
      if (nonOprtnHrs == null) {
        break missingId;
      }

      id = R.id.pgbar_contract;
      ProgressBar pgbarContract = ViewBindings.findChildViewById(rootView, id);
      if (pgbarContract == null) {
        break missingId;
      }

      id = R.id.pgbar_tech;
      ProgressBar pgbarTech = ViewBindings.findChildViewById(rootView, id);
      if (pgbarTech == null) {
        break missingId;
      }

      id = R.id.pgbar_type;
      ProgressBar pgbarType = ViewBindings.findChildViewById(rootView, id);
      if (pgbarType == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.start_date;
      RobotoTextView startDate = ViewBindings.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      id = R.id.start_time;
      RobotoTextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      id = R.id.start_time_layout;
      LinearLayout startTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (startTimeLayout == null) {
        break missingId;
      }

      id = R.id.technician;
      RobotoTextView technician = ViewBindings.findChildViewById(rootView, id);
      if (technician == null) {
        break missingId;
      }

      id = R.id.technician_popup;
      LinearLayout technicianPopup = ViewBindings.findChildViewById(rootView, id);
      if (technicianPopup == null) {
        break missingId;
      }

      id = R.id.time_spent_layout;
      LinearLayout timeSpentLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeSpentLayout == null) {
        break missingId;
      }

      id = R.id.wlog_bm_title;
      RobotoTextView wlogBmTitle = ViewBindings.findChildViewById(rootView, id);
      if (wlogBmTitle == null) {
        break missingId;
      }

      id = R.id.wlog_bs_title;
      RobotoTextView wlogBsTitle = ViewBindings.findChildViewById(rootView, id);
      if (wlogBsTitle == null) {
        break missingId;
      }

      id = R.id.wlog_type_title;
      RobotoTextView wlogTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (wlogTypeTitle == null) {
        break missingId;
      }

      id = R.id.worklog_type;
      RobotoTextView worklogType = ViewBindings.findChildViewById(rootView, id);
      if (worklogType == null) {
        break missingId;
      }

      id = R.id.worklog_type_popup;
      LinearLayout worklogTypePopup = ViewBindings.findChildViewById(rootView, id);
      if (worklogTypePopup == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded. The argument order must match the
      // constructor's parameter order, because many parameters share a type and a swapped pair
      // would still compile.
      return new LayoutAddWorklogV3Binding((RelativeLayout) rootView, addWorklogLayout,
          additionalCost, additionalCostLayout, additionalCostTitle, billMode, billModePopup,
          billingModePgbarType, billingStatusMode, billingStatusPopup, billingStatusType,
          contractNameTv, cost, costLayout, costTitle, cphcontracts, cphcontractsPopup, description,
          descriptionEt, emptyView, endDate, endTime, endTimeLayout, errorMessage,
          firstResponseCheckbox, hour, isBillable, isPaid, binding_layoutBillingDetails, loading,
          lv, min, nonOprtnHrs, pgbarContract, pgbarTech, pgbarType, scrollView, startDate,
          startTime, startTimeLayout, technician, technicianPopup, timeSpentLayout, wlogBmTitle,
          wlogBsTitle, wlogTypeTitle, worklogType, worklogTypePopup);
    }
    // Turns the failing id into its resource name, in the package:type/entry form, for the
    // message; id is always assigned here because every break comes after an assignment.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals that the layout lacks a required id; the exception type is NullPointerException, and
    // the resource name in the message identifies which view was missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
