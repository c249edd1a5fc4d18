/*
 * Holds typed references to the views of the activity_date_picker layout, whose root is a
 * LinearLayout: four TextViews, a Button, a plain View, two ListViews, a FrameLayout and a
 * RelativeLayout. inflate creates the view tree, and bind resolves each of those ten children by
 * id in declaration order. bind throws a NullPointerException naming the first id it does not
 * find. The private constructor only stores what bind found, so a binding object exists only when
 * every view was present.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;

public final class ActivityDatePickerBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout animator;

  @NonNull
  public final RelativeLayout centerLayout;

  @NonNull
  public final TextView datePickerDate;

  @NonNull
  public final TextView datePickerDay;

  @NonNull
  public final TextView datePickerMonth;

  @NonNull
  public final TextView datePickerYear;

  @NonNull
  public final Button done;

  /**
   * Only a plain View, so callers get no widget-specific methods from this field.
   */
  @NonNull
  public final View doneSeperator1;

  @NonNull
  public final ListView monthLayout;

  @NonNull
  public final ListView yearLayout;

  /**
   * Does no checks of its own; bind has already rejected every null before calling it.
   */
  private ActivityDatePickerBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout animator,
      @NonNull RelativeLayout centerLayout, @NonNull TextView datePickerDate,
      @NonNull TextView datePickerDay, @NonNull TextView datePickerMonth,
      @NonNull TextView datePickerYear, @NonNull Button done, @NonNull View doneSeperator1,
      @NonNull ListView monthLayout, @NonNull ListView yearLayout) {
    this.rootView = rootView;
    this.animator = animator;
    this.centerLayout = centerLayout;
    this.datePickerDate = datePickerDate;
    this.datePickerDay = datePickerDay;
    this.datePickerMonth = datePickerMonth;
    this.datePickerYear = datePickerYear;
    this.done = done;
    this.doneSeperator1 = doneSeperator1;
    this.monthLayout = monthLayout;
    this.yearLayout = yearLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets it supply layout params, while attachment
    // happens only through addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_date_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDatePickerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // id is set before every lookup, so when a search returns null the break leaves this block
    // with id naming the missing view; for example, if done and monthLayout are both absent, done
    // is reported because it is searched first.
    missingId: {
      id = R.id.animator;
      FrameLayout animator = ViewBindings.findChildViewById(rootView, id);
      if (animator == null) {
        break missingId;
      }

      id = R.id.centerLayout;
      RelativeLayout centerLayout = ViewBindings.findChildViewById(rootView, id);
      if (centerLayout == null) {
        break missingId;
      }

      id = R.id.date_picker_date;
      TextView datePickerDate = ViewBindings.findChildViewById(rootView, id);
      if (datePickerDate == null) {
        break missingId;
      }

      id = R.id.date_picker_day;
      TextView datePickerDay = ViewBindings.findChildViewById(rootView, id);
      if (datePickerDay == null) {
        break missingId;
      }

      id = R.id.date_picker_month;
      TextView datePickerMonth = ViewBindings.findChildViewById(rootView, id);
      if (datePickerMonth == null) {
        break missingId;
      }

      id = R.id.date_picker_year;
      TextView datePickerYear = ViewBindings.findChildViewById(rootView, id);
      if (datePickerYear == null) {
        break missingId;
      }

      id = R.id.done;
      Button done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.done_seperator1;
      View doneSeperator1 = ViewBindings.findChildViewById(rootView, id);
      if (doneSeperator1 == null) {
        break missingId;
      }

      id = R.id.monthLayout;
      ListView monthLayout = ViewBindings.findChildViewById(rootView, id);
      if (monthLayout == null) {
        break missingId;
      }

      id = R.id.yearLayout;
      ListView yearLayout = ViewBindings.findChildViewById(rootView, id);
      if (yearLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is some other view type.
      return new ActivityDatePickerBinding((LinearLayout) rootView, animator, centerLayout,
          datePickerDate, datePickerDay, datePickerMonth, datePickerYear, done, doneSeperator1,
          monthLayout, yearLayout);
    }
    // getResourceName turns the int id into a readable package:id/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
