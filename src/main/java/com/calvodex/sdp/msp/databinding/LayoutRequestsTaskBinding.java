/*
 * Binds the layout_requests_task screen, rooted at a CoordinatorLayout, to fields for its floating
 * button, progress bar, list view and refresh container. Both inflate overloads inflate
 * R.layout.layout_requests_task and hand the root to bind. bind resolves the four ids in
 * declaration order and returns a binding only when every one is found. A missing id ends the
 * search at once and is reported by resource name in a NullPointerException.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.ActionBarRefreshLayout;
import com.calvodex.sdp.msp.view.FloatingButton;

public final class LayoutRequestsTaskBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingButton idAddrequestFab;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ListView reqTaskListview;

  @NonNull
  public final ActionBarRefreshLayout swipeContainer;

  private LayoutRequestsTaskBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingButton idAddrequestFab, @NonNull ProgressBar loading,
      @NonNull ListView reqTaskListview, @NonNull ActionBarRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.idAddrequestFab = idAddrequestFab;
    this.loading = loading;
    this.reqTaskListview = reqTaskListview;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRequestsTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the view is built standalone and left for the caller
    // to attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRequestsTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_requests_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRequestsTaskBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Suppose the button and progress bar are found but req_task_listview is not. Then id still
    // holds R.id.req_task_listview when the block is left, so the message names that entry and
    // swipe_container is never looked up.
    missingId: {
      id = R.id.id_addrequest_fab;
      FloatingButton idAddrequestFab = ViewBindings.findChildViewById(rootView, id);
      if (idAddrequestFab == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.req_task_listview;
      ListView reqTaskListview = ViewBindings.findChildViewById(rootView, id);
      if (reqTaskListview == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      ActionBarRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      return new LayoutRequestsTaskBinding((CoordinatorLayout) rootView, idAddrequestFab, loading,
          reqTaskListview, swipeContainer);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
