/*
 * Binds the views of the billable add-worklog form into one object of typed, final references, so
 * callers reach each field, picker row, progress bar and input without separate lookups. Control
 * runs from either inflate method, which inflates the layout and hands the root to bind. Bind
 * finds each required view under that root in a fixed order, and calls the private constructor
 * only when all of them are present. The root itself doubles as the outer form container. A single
 * missing view ends binding with an exception that names its resource entry, so no partly filled
 * object is returned.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoEditText;
import com.calvodex.sdp.msp.view.RobotoTextView;

/**
 * Instances do not change after construction: every view field is final and set once, and each
 * holds a reference to a view in the inflated hierarchy, not a copy of it.
 */
public final class LayoutAddWorklogBillableModeBinding implements ViewBinding {
  /**
   * Same object as addWorklogLayout; bind casts the one root view to fill both fields, and getRoot
   * returns this one.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not looked up by id: it is the root cast to LinearLayout, so changing the layout's outer
   * element type breaks that cast in bind.
   */
  @NonNull
  public final LinearLayout addWorklogLayout;

  /**
   * Declared as ImageView, which has no checked state, so the billable on/off value cannot be read
   * from this view's type.
   */
  @NonNull
  public final ImageView billableCheckbox;

  @NonNull
  public final LinearLayout billableContentView;

  @NonNull
  public final RobotoTextView cphcontracts;

  @NonNull
  public final LinearLayout cphcontractsPopup;

  /**
   * An editable text field here, whereas the non-billable binding holds a WebView under the same
   * id.
   */
  @NonNull
  public final RobotoEditText description;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final RobotoTextView executedDate;

  @NonNull
  public final RobotoTextView executedDatetime;

  @NonNull
  public final RobotoTextView executedTime;

  @NonNull
  public final RobotoEditText hour;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final RobotoEditText min;

  /**
   * A text view under the other_charge id; the editable amount is otherChargeView. The
   * non-billable binding puts an edit field under other_charge instead.
   */
  @NonNull
  public final RobotoTextView otherCharge;

  @NonNull
  public final LinearLayout otherChargeLayout;

  @NonNull
  public final View otherChargeLayoutSeperatorView;

  @NonNull
  public final LinearLayout otherChargeLayoutView;

  @NonNull
  public final View otherChargeSeperatorView;

  @NonNull
  public final RobotoTextView otherChargeTitle;

  @NonNull
  public final RobotoTextView otherChargeTitleView;

  @NonNull
  public final RobotoEditText otherChargeView;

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
  public final RobotoTextView startDatetime;

  @NonNull
  public final RobotoTextView startTime;

  @NonNull
  public final LinearLayout startTimeLayout;

  @NonNull
  public final RobotoTextView technician;

  @NonNull
  public final LinearLayout technicianPopup;

  @NonNull
  public final LinearLayout timeLayout;

  @NonNull
  public final RobotoTextView worklogType;

  @NonNull
  public final LinearLayout worklogTypePopup;

  /**
   * Private so that only bind creates instances. Bind calls it only after every lookup returned a
   * view, which is what makes the NonNull marks on the fields hold.
   */
  private LayoutAddWorklogBillableModeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addWorklogLayout, @NonNull ImageView billableCheckbox,
      @NonNull LinearLayout billableContentView, @NonNull RobotoTextView cphcontracts,
      @NonNull LinearLayout cphcontractsPopup, @NonNull RobotoEditText description,
      @NonNull LinearLayout emptyView, @NonNull RobotoTextView executedDate,
      @NonNull RobotoTextView executedDatetime, @NonNull RobotoTextView executedTime,
      @NonNull RobotoEditText hour, @NonNull ProgressBar loading, @NonNull RobotoEditText min,
      @NonNull RobotoTextView otherCharge, @NonNull LinearLayout otherChargeLayout,
      @NonNull View otherChargeLayoutSeperatorView, @NonNull LinearLayout otherChargeLayoutView,
      @NonNull View otherChargeSeperatorView, @NonNull RobotoTextView otherChargeTitle,
      @NonNull RobotoTextView otherChargeTitleView, @NonNull RobotoEditText otherChargeView,
      @NonNull ProgressBar pgbarContract, @NonNull ProgressBar pgbarTech,
      @NonNull ProgressBar pgbarType, @NonNull ScrollView scrollView,
      @NonNull RobotoTextView startDate, @NonNull RobotoTextView startDatetime,
      @NonNull RobotoTextView startTime, @NonNull LinearLayout startTimeLayout,
      @NonNull RobotoTextView technician, @NonNull LinearLayout technicianPopup,
      @NonNull LinearLayout timeLayout, @NonNull RobotoTextView worklogType,
      @NonNull LinearLayout worklogTypePopup) {
    this.rootView = rootView;
    this.addWorklogLayout = addWorklogLayout;
    this.billableCheckbox = billableCheckbox;
    this.billableContentView = billableContentView;
    this.cphcontracts = cphcontracts;
    this.cphcontractsPopup = cphcontractsPopup;
    this.description = description;
    this.emptyView = emptyView;
    this.executedDate = executedDate;
    this.executedDatetime = executedDatetime;
    this.executedTime = executedTime;
    this.hour = hour;
    this.loading = loading;
    this.min = min;
    this.otherCharge = otherCharge;
    this.otherChargeLayout = otherChargeLayout;
    this.otherChargeLayoutSeperatorView = otherChargeLayoutSeperatorView;
    this.otherChargeLayoutView = otherChargeLayoutView;
    this.otherChargeSeperatorView = otherChargeSeperatorView;
    this.otherChargeTitle = otherChargeTitle;
    this.otherChargeTitleView = otherChargeTitleView;
    this.otherChargeView = otherChargeView;
    this.pgbarContract = pgbarContract;
    this.pgbarTech = pgbarTech;
    this.pgbarType = pgbarType;
    this.scrollView = scrollView;
    this.startDate = startDate;
    this.startDatetime = startDatetime;
    this.startTime = startTime;
    this.startTimeLayout = startTimeLayout;
    this.technician = technician;
    this.technicianPopup = technicianPopup;
    this.timeLayout = timeLayout;
    this.worklogType = worklogType;
    this.worklogTypePopup = worklogTypePopup;
  }

  /**
   * Returns the view bind received, which is also addWorklogLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. Without a parent the inflater has no container to
   * build layout params from, so the root's own layout attributes are dropped.
   */
  @NonNull
  public static LayoutAddWorklogBillableModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAddWorklogBillableModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater returns the new root instead of the parent; the parent
    // still supplies layout params for that root.
    View root = inflater.inflate(R.layout.layout_add_worklog_billable_mode, parent, false);
    // Attaching is done by hand after inflation. With attachToParent true and a null parent, this
    // call throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding the fresh root means a layout that lacks a required id fails here, right after
    // inflation.
    return bind(root);
  }

  /**
   * Accepts any view but needs it to be the root of this layout: the cast below and every id
   * lookup under it must succeed, or it throws.
   */
  @NonNull
  public static LayoutAddWorklogBillableModeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the return. Control then falls
    // through to the error code with id still holding the id that failed.
    missingId: {
      // A root that is not a LinearLayout fails here with ClassCastException before any child is
      // searched.
      LinearLayout addWorklogLayout = (LinearLayout) rootView;

      // id is set before each lookup so that a break leaves it naming the failing view. For
      // example, if billable_checkbox and billableContentView are found but cphcontracts is not,
      // id is R.id.cphcontracts when the block exits.
      id = R.id.billable_checkbox;
      // The generic return type is cast to ImageView on assignment, so a view with this id of
      // another type throws ClassCastException rather than yielding null.
      ImageView billableCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (billableCheckbox == null) {
        break missingId;
      }

      id = R.id.billableContentView;
      LinearLayout billableContentView = ViewBindings.findChildViewById(rootView, id);
      if (billableContentView == null) {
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
      RobotoEditText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.empty_view;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.executed_date;
      RobotoTextView executedDate = ViewBindings.findChildViewById(rootView, id);
      if (executedDate == null) {
        break missingId;
      }

      id = R.id.executed_datetime;
      RobotoTextView executedDatetime = ViewBindings.findChildViewById(rootView, id);
      if (executedDatetime == null) {
        break missingId;
      }

      id = R.id.executed_time;
      RobotoTextView executedTime = ViewBindings.findChildViewById(rootView, id);
      if (executedTime == null) {
        break missingId;
      }

      id = R.id.hour;
      RobotoEditText hour = ViewBindings.findChildViewById(rootView, id);
      if (hour == null) {
        break missingId;
      }

      // Lookups run in this fixed sequence and stop at the first miss. When several views are
      // absent, only the earliest one in this order is reported.
      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.min;
      RobotoEditText min = ViewBindings.findChildViewById(rootView, id);
      if (min == null) {
        break missingId;
      }

      id = R.id.other_charge;
      RobotoTextView otherCharge = ViewBindings.findChildViewById(rootView, id);
      if (otherCharge == null) {
        break missingId;
      }

      id = R.id.other_charge_layout;
      LinearLayout otherChargeLayout = ViewBindings.findChildViewById(rootView, id);
      if (otherChargeLayout == null) {
        break missingId;
      }

      id = R.id.other_charge_layout_seperator_view;
      View otherChargeLayoutSeperatorView = ViewBindings.findChildViewById(rootView, id);
      if (otherChargeLayoutSeperatorView == null) {
        break missingId;
      }

      id = R.id.other_charge_layout_view;
      LinearLayout otherChargeLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (otherChargeLayoutView == null) {
        break missingId;
      }

      id = R.id.other_charge_seperator_view;
      View otherChargeSeperatorView = ViewBindings.findChildViewById(rootView, id);
      if (otherChargeSeperatorView == null) {
        break missingId;
      }

      id = R.id.other_charge_title;
      RobotoTextView otherChargeTitle = ViewBindings.findChildViewById(rootView, id);
      if (otherChargeTitle == null) {
        break missingId;
      }

      id = R.id.other_charge_title_view;
      RobotoTextView otherChargeTitleView = ViewBindings.findChildViewById(rootView, id);
      if (otherChargeTitleView == null) {
        break missingId;
      }

      id = R.id.other_charge_view;
      RobotoEditText otherChargeView = ViewBindings.findChildViewById(rootView, id);
      if (otherChargeView == null) {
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

      id = R.id.start_datetime;
      RobotoTextView startDatetime = ViewBindings.findChildViewById(rootView, id);
      if (startDatetime == null) {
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

      id = R.id.time_layout;
      LinearLayout timeLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeLayout == null) {
        break missingId;
      }

      id = R.id.worklog_type;
      RobotoTextView worklogType = ViewBindings.findChildViewById(rootView, id);
      if (worklogType == null) {
        break missingId;
      }

      // Last required view; passing this check is the only path to the return below.
      id = R.id.worklog_type_popup;
      LinearLayout worklogTypePopup = ViewBindings.findChildViewById(rootView, id);
      if (worklogTypePopup == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as addWorklogLayout, matching the two
      // fields that share it.
      return new LayoutAddWorklogBillableModeBinding((LinearLayout) rootView, addWorklogLayout,
          billableCheckbox, billableContentView, cphcontracts, cphcontractsPopup, description,
          emptyView, executedDate, executedDatetime, executedTime, hour, loading, min, otherCharge,
          otherChargeLayout, otherChargeLayoutSeperatorView, otherChargeLayoutView,
          otherChargeSeperatorView, otherChargeTitle, otherChargeTitleView, otherChargeView,
          pgbarContract, pgbarTech, pgbarType, scrollView, startDate, startDatetime, startTime,
          startTimeLayout, technician, technicianPopup, timeLayout, worklogType, worklogTypePopup);
    }
    // Turns the numeric id into its full resource name (package, type and entry), so the message
    // shows which view is missing instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps callers from ever holding a binding with absent
    // views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
