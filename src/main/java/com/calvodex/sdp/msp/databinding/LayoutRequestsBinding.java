/*
 * Binds the layout_requests layout, whose root is a DrawerLayout, to typed fields for its toolbar,
 * refresh container, request list, add button, progress bar, content frame and the dSecChild
 * scroll view. The inflate overloads build the tree and pass it to bind, which looks up each child
 * by id in a fixed order. The root itself fills both the private root field and the public
 * drawerLayout field. A missing child stops bind with a NullPointerException naming that id, so
 * every returned instance has all fields set.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.ActionBarRefreshLayout;
import com.calvodex.sdp.msp.view.FloatingButton;

public final class LayoutRequestsBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final ScrollView dSecChild;

  /**
   * Refers to the same object as the root returned by getRoot, because bind takes it from the root
   * rather than looking it up.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FloatingButton idAddrequestFab;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ListView requestList;

  /**
   * Typed as the app's ActionBarRefreshLayout, so the swipe_container view must be that class or a
   * subclass.
   */
  @NonNull
  public final ActionBarRefreshLayout swipeContainer;

  @NonNull
  public final Toolbar toolbar;

  private LayoutRequestsBinding(@NonNull DrawerLayout rootView,
      @NonNull FrameLayout contentFrame, @NonNull ScrollView dSecChild,
      @NonNull DrawerLayout drawerLayout, @NonNull FloatingButton idAddrequestFab,
      @NonNull ProgressBar loading, @NonNull ListView requestList,
      @NonNull ActionBarRefreshLayout swipeContainer, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.dSecChild = dSecChild;
    this.drawerLayout = drawerLayout;
    this.idAddrequestFab = idAddrequestFab;
    this.loading = loading;
    this.requestList = requestList;
    this.swipeContainer = swipeContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRequestsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRequestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent supplies layout parameters without the inflater attaching the view; the
    // addView below attaches it only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_requests, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRequestsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id keeps the last id looked up, so a break exits with the id of the view that was not found.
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

      // No null check is needed because the root is never null here; the cast throws
      // ClassCastException if the root is not a DrawerLayout, before the remaining children are
      // checked.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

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

      id = R.id.request_list;
      ListView requestList = ViewBindings.findChildViewById(rootView, id);
      if (requestList == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      // The generic return of findChildViewById means a swipe_container view of another class
      // fails with ClassCastException at this assignment.
      ActionBarRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // This cast repeats the one made for drawerLayout, so both constructor arguments are the
      // same instance.
      return new LayoutRequestsBinding((DrawerLayout) rootView, contentFrame, dSecChild,
          drawerLayout, idAddrequestFab, loading, requestList, swipeContainer, toolbar);
    }
    // Example: if toolbar is absent, id holds R.id.toolbar and the message ends with that id's
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
