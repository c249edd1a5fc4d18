/*
 * Binds the views of the add-worklog form, in its non-billable layout, into one object of final
 * typed references. Either inflate method inflates the layout and passes the root to bind. Bind
 * casts the root to FrameLayout, finds each required child by id in a fixed order, and builds the
 * object only when none is missing. The root also serves as the outer form field, and the
 * description is a WebView rather than an edit field. Any missing view stops binding with an
 * exception that names it.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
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

public final class LayoutAddWorklogBinding implements ViewBinding {
  /**
   * Same object as addWorklogLayout; both come from the single root cast in bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout addWorklogLayout;

  /**
   * A WebView, so its contents are shown as rendered web content rather than edited as plain text
   * like the billable binding's description.
   */
  @NonNull
  public final WebView description;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final RobotoTextView executedDate;

  @NonNull
  public final RobotoTextView executedTime;

  @NonNull
  public final RobotoEditText hour;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final RobotoEditText min;

  /**
   * Editable here, whereas the billable binding uses a text view under this id and a separate edit
   * field for the amount.
   */
  @NonNull
  public final RobotoEditText otherCharge;

  @NonNull
  public final LinearLayout otherChargeLayout;

  @NonNull
  public final RobotoTextView otherChargeTitle;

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
  public final LinearLayout timeLayout;

  @NonNull
  public final RobotoTextView worklogType;

  @NonNull
  public final LinearLayout worklogTypePopup;

  /**
   * Only bind calls this, after all lookups succeeded, so every field is non-null once an instance
   * exists.
   */
  private LayoutAddWorklogBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout addWorklogLayout, @NonNull WebView description,
      @NonNull LinearLayout emptyView, @NonNull RobotoTextView executedDate,
      @NonNull RobotoTextView executedTime, @NonNull RobotoEditText hour,
      @NonNull ProgressBar loading, @NonNull RobotoEditText min,
      @NonNull RobotoEditText otherCharge, @NonNull LinearLayout otherChargeLayout,
      @NonNull RobotoTextView otherChargeTitle, @NonNull ProgressBar pgbarTech,
      @NonNull ProgressBar pgbarType, @NonNull ScrollView scrollView,
      @NonNull RobotoTextView startDate, @NonNull RobotoTextView startTime,
      @NonNull LinearLayout startTimeLayout, @NonNull RobotoTextView technician,
      @NonNull LinearLayout technicianPopup, @NonNull LinearLayout timeLayout,
      @NonNull RobotoTextView worklogType, @NonNull LinearLayout worklogTypePopup) {
    this.rootView = rootView;
    this.addWorklogLayout = addWorklogLayout;
    this.description = description;
    this.emptyView = emptyView;
    this.executedDate = executedDate;
    this.executedTime = executedTime;
    this.hour = hour;
    this.loading = loading;
    this.min = min;
    this.otherCharge = otherCharge;
    this.otherChargeLayout = otherChargeLayout;
    this.otherChargeTitle = otherChargeTitle;
    this.pgbarTech = pgbarTech;
    this.pgbarType = pgbarType;
    this.scrollView = scrollView;
    this.startDate = startDate;
    this.startTime = startTime;
    this.startTimeLayout = startTimeLayout;
    this.technician = technician;
    this.technicianPopup = technicianPopup;
    this.timeLayout = timeLayout;
    this.worklogType = worklogType;
    this.worklogTypePopup = worklogTypePopup;
  }

  /**
   * Returns the FrameLayout root that bind received, the same one held as addWorklogLayout.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAddWorklogBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the root gets no layout params from a container, so its own
    // layout attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAddWorklogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed so inflate returns the new root; the parent, if given, only supplies
    // layout params here.
    View root = inflater.inflate(R.layout.layout_add_worklog, parent, false);
    // Attachment happens after inflation. A true flag with a null parent throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The view must be this layout's root: it is cast to FrameLayout and all ids are searched
   * beneath it.
   */
  @NonNull
  public static LayoutAddWorklogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of this block past the return, leaving id set to the view that
    // was missing.
    missingId: {
      // Any other root type throws ClassCastException here, before any child is searched.
      FrameLayout addWorklogLayout = (FrameLayout) rootView;

      // Setting id first lets the error path name it. If description is absent, the block exits
      // with id equal to R.id.description and nothing further is searched.
      id = R.id.description;
      WebView description = ViewBindings.findChildViewById(rootView, id);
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

      // Assigned as RobotoEditText, so a view found under this id of another type throws
      // ClassCastException instead of breaking out.
      id = R.id.other_charge;
      RobotoEditText otherCharge = ViewBindings.findChildViewById(rootView, id);
      if (otherCharge == null) {
        break missingId;
      }

      id = R.id.other_charge_layout;
      LinearLayout otherChargeLayout = ViewBindings.findChildViewById(rootView, id);
      if (otherChargeLayout == null) {
        break missingId;
      }

      id = R.id.other_charge_title;
      RobotoTextView otherChargeTitle = ViewBindings.findChildViewById(rootView, id);
      if (otherChargeTitle == null) {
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

      // Last check; only when it passes does bind reach the constructor.
      id = R.id.worklog_type_popup;
      LinearLayout worklogTypePopup = ViewBindings.findChildViewById(rootView, id);
      if (worklogTypePopup == null) {
        break missingId;
      }

      // The root is passed as both rootView and addWorklogLayout.
      return new LayoutAddWorklogBinding((FrameLayout) rootView, addWorklogLayout, description,
          emptyView, executedDate, executedTime, hour, loading, min, otherCharge, otherChargeLayout,
          otherChargeTitle, pgbarTech, pgbarType, scrollView, startDate, startTime, startTimeLayout,
          technician, technicianPopup, timeLayout, worklogType, worklogTypePopup);
    }
    // Resolves the numeric id to its full resource name so the message identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so no caller can hold a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
