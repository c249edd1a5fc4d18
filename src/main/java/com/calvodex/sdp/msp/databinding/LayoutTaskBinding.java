/*
 * Binds the task screen layout: a LinearLayout root containing a toolbar, a refresh container, a
 * request list, a scroll view, a content frame, a progress bar and an add-request floating button.
 * inflate creates the tree from the layout resource and hands its root to bind. bind fetches seven
 * children by ID in a fixed order and builds the binding only when every one is found. Otherwise
 * it throws, naming the first ID that was not found.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.ActionBarRefreshLayout;
import com.calvodex.sdp.msp.view.FloatingButton;

public final class LayoutTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final ScrollView dSecChild;

  @NonNull
  public final FloatingButton idAddrequestFab;

  @NonNull
  public final ProgressBar loading;

  /**
   * Not looked up by ID: bind fills it with the root itself, so this field and getRoot return the
   * same object.
   */
  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final ListView requestList;

  @NonNull
  public final ActionBarRefreshLayout swipeContainer;

  @NonNull
  public final Toolbar toolbar;

  private LayoutTaskBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout contentFrame,
      @NonNull ScrollView dSecChild, @NonNull FloatingButton idAddrequestFab,
      @NonNull ProgressBar loading, @NonNull LinearLayout parentLayout,
      @NonNull ListView requestList, @NonNull ActionBarRefreshLayout swipeContainer,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.dSecChild = dSecChild;
    this.idAddrequestFab = idAddrequestFab;
    this.loading = loading;
    this.parentLayout = parentLayout;
    this.requestList = requestList;
    this.swipeContainer = swipeContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent only decides the addView call below. Inflating with attach set to false keeps
    // root as the layout's own top view, which is what bind must receive.
    View root = inflater.inflate(R.layout.layout_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTaskBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that after a break it holds the ID that failed. If
    // loading were absent, content_frame, dSecChild and id_addrequest_fab would be found, and the
    // message would name loading.
    missingId: {
      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.dSecChild;
      ScrollView dSecChild = ViewBindings.findChildViewById(rootView, id);
      if (dSecChild == null) {
        break missingId;
      }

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

      // Cast ahead of the remaining lookups, so a root that is not a LinearLayout raises
      // ClassCastException before request_list, swipe_container or toolbar are searched.
      LinearLayout parentLayout = (LinearLayout) rootView;

      id = R.id.request_list;
      ListView requestList = ViewBindings.findChildViewById(rootView, id);
      if (requestList == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      ActionBarRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new LayoutTaskBinding((LinearLayout) rootView, contentFrame, dSecChild, idAddrequestFab,
          loading, parentLayout, requestList, swipeContainer, toolbar);
    }
    // getResourceName turns the numeric ID back into its full resource name, so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
