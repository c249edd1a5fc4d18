/*
 * Gives typed access to a layout with a FrameLayout root, a frame, a floating button, a progress
 * bar, a RecyclerView and two included layouts. bind checks every child in order. For each
 * include, it finds the include's root view and binds it with the matching nested binding class,
 * LayoutEmptyViewBinding or LayoutWorklogHeaderV3Binding. A required view missing at this level
 * throws a NullPointerException naming its ID. worklogContentLayout is the root itself.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.FloatingButton;

public final class LayoutWorklogV3Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Nested binding for an included layout. Its views are reached through this object, not as
   * fields here.
   */
  @NonNull
  public final LayoutEmptyViewBinding emptyViewInclude;

  @NonNull
  public final FrameLayout floatingBtnFrame;

  @NonNull
  public final FloatingButton idNoaddrequestFab1;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final FrameLayout worklogContentLayout;

  @NonNull
  public final LayoutWorklogHeaderV3Binding worklogHeader;

  private LayoutWorklogV3Binding(@NonNull FrameLayout rootView,
      @NonNull LayoutEmptyViewBinding emptyViewInclude, @NonNull FrameLayout floatingBtnFrame,
      @NonNull FloatingButton idNoaddrequestFab1, @NonNull ProgressBar loading,
      @NonNull RecyclerView rv, @NonNull FrameLayout worklogContentLayout,
      @NonNull LayoutWorklogHeaderV3Binding worklogHeader) {
    this.rootView = rootView;
    this.emptyViewInclude = emptyViewInclude;
    this.floatingBtnFrame = floatingBtnFrame;
    this.idNoaddrequestFab1 = idNoaddrequestFab1;
    this.loading = loading;
    this.rv = rv;
    this.worklogContentLayout = worklogContentLayout;
    this.worklogHeader = worklogHeader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWorklogV3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWorklogV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent only when attachToParent is true, so parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.layout_worklog_v3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWorklogV3Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.empty_view_include;
      // An include is first checked as a plain View by its ID. Only when it is present is it
      // handed to the nested binding's bind.
      View emptyViewInclude = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewInclude == null) {
        break missingId;
      }
      LayoutEmptyViewBinding binding_emptyViewInclude = LayoutEmptyViewBinding.bind(emptyViewInclude);

      id = R.id.floatingBtnFrame;
      FrameLayout floatingBtnFrame = ViewBindings.findChildViewById(rootView, id);
      if (floatingBtnFrame == null) {
        break missingId;
      }

      id = R.id.id_noaddrequest_fab1;
      FloatingButton idNoaddrequestFab1 = ViewBindings.findChildViewById(rootView, id);
      if (idNoaddrequestFab1 == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      // The root itself serves as this field. The cast throws ClassCastException if the root is
      // not a FrameLayout.
      FrameLayout worklogContentLayout = (FrameLayout) rootView;

      id = R.id.worklog_header;
      View worklogHeader = ViewBindings.findChildViewById(rootView, id);
      if (worklogHeader == null) {
        break missingId;
      }
      // LayoutWorklogHeaderV3Binding.bind throws its own NullPointerException if the header lacks
      // summary_time_spent, total_cost or total_cost_title. So a header that exists but is
      // incomplete fails here rather than at the break below.
      LayoutWorklogHeaderV3Binding binding_worklogHeader = LayoutWorklogHeaderV3Binding.bind(worklogHeader);

      return new LayoutWorklogV3Binding((FrameLayout) rootView, binding_emptyViewInclude,
          floatingBtnFrame, idNoaddrequestFab1, loading, rv, worklogContentLayout,
          binding_worklogHeader);
    }
    // id is the last required ID set before the break. For example, it is worklog_header when
    // every earlier check passed but the header view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
