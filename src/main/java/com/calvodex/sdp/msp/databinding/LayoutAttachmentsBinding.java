/*
 * Gives typed access to the views of the attachments layout, which has a CoordinatorLayout root.
 * The layout holds the project's FloatingButton, a ListView and an ActionBarRefreshLayout. Both
 * inflate overloads end in bind, which can also take a root that is already inflated. bind looks
 * up the three children by id in declaration order and throws with the resource name of the first
 * one missing.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.ActionBarRefreshLayout;
import com.calvodex.sdp.msp.view.FloatingButton;

public final class LayoutAttachmentsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingButton idAddrequestFab;

  @NonNull
  public final ListView listView;

  @NonNull
  public final ActionBarRefreshLayout swipeContainer;

  private LayoutAttachmentsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingButton idAddrequestFab, @NonNull ListView listView,
      @NonNull ActionBarRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.idAddrequestFab = idAddrequestFab;
    this.listView = listView;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAttachmentsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is not attached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAttachmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding afterwards keeps the returned root as the inflated view;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_attachments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAttachmentsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which the error below reports.
    int id;
    // Each failed lookup breaks out with id naming that view; the lookups run in order, so only
    // the first missing one is reported.
    missingId: {
      id = R.id.id_addrequest_fab;
      FloatingButton idAddrequestFab = ViewBindings.findChildViewById(rootView, id);
      if (idAddrequestFab == null) {
        break missingId;
      }

      id = R.id.list_view;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // Unlike the assets layout, the refresh container here is a child found by id, not the root
      // itself.
      id = R.id.swipe_container;
      ActionBarRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout, which throws ClassCastException if the layout root
      // is another type.
      return new LayoutAttachmentsBinding((CoordinatorLayout) rootView, idAddrequestFab, listView,
          swipeContainer);
    }
    // For example, with list_view absent, the first lookup succeeds, the second breaks, and the
    // message names list_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
