/*
 * Holds typed references to the views of the request-list screen, whose root is a DrawerLayout.
 * Callers either inflate the layout through one of the two inflate methods, both of which end in
 * bind, or pass an already-inflated root straight to bind. bind checks every required child id in
 * a fixed order and creates the object only when all of them are found, so each public field is
 * non-null once an instance exists. The first id that cannot be found stops the lookup, and bind
 * throws a NullPointerException that names that resource.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.FloatingButton;

public final class LayoutRequestListBinding implements ViewBinding {
  /**
   * The view returned by getRoot(). bind passes the same object in as drawerLayout, so the two
   * fields always refer to one instance.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final ScrollView dSecChild;

  /**
   * Not found by a child lookup: bind fills it by casting the root view itself.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * Wraps the included empty-state view. bind finds it as a plain View and hands it to
   * LayoutEmptyViewBinding.bind.
   */
  @NonNull
  public final LayoutEmptyViewBinding emptyView;

  @NonNull
  public final FloatingButton idAddrequestFab;

  @NonNull
  public final ProgressBar loading;

  /**
   * Wraps the included navigation drawer, built from a plain View in the same way as emptyView.
   */
  @NonNull
  public final LayoutNavDrawerBinding navDrawer;

  @NonNull
  public final RecyclerView requestList;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this, after every lookup has succeeded, so every argument is non-null and is
   * stored as given.
   */
  private LayoutRequestListBinding(@NonNull DrawerLayout rootView,
      @NonNull FrameLayout contentFrame, @NonNull ScrollView dSecChild,
      @NonNull DrawerLayout drawerLayout, @NonNull LayoutEmptyViewBinding emptyView,
      @NonNull FloatingButton idAddrequestFab, @NonNull ProgressBar loading,
      @NonNull LayoutNavDrawerBinding navDrawer, @NonNull RecyclerView requestList,
      @NonNull SwipeRefreshLayout swipeContainer, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.dSecChild = dSecChild;
    this.drawerLayout = drawerLayout;
    this.emptyView = emptyView;
    this.idAddrequestFab = idAddrequestFab;
    this.loading = loading;
    this.navDrawer = navDrawer;
    this.requestList = requestList;
    this.swipeContainer = swipeContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params taken from a
   * container.
   */
  @NonNull
  public static LayoutRequestListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is never asked to attach. When attachToParent is true, the root is added with
   * addView after inflation. Passing parent still lets the inflater create layout params that suit
   * it.
   */
  @NonNull
  public static LayoutRequestListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_request_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each required view beneath rootView by id, one after another. For example, if
   * content_frame is found but dSecChild is not, id still holds R.id.dSecChild when control leaves
   * the block, and the error names that resource.
   */
  @NonNull
  public static LayoutRequestListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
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

      // The cast comes after the first two lookups, so a root of another type fails here with a
      // ClassCastException only when those two children exist. If they don't, the
      // NullPointerException below is thrown first.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // The nested binding is built at once, so any exception from it propagates before the
      // remaining ids are checked.
      LayoutEmptyViewBinding binding_emptyView = LayoutEmptyViewBinding.bind(emptyView);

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

      id = R.id.nav_drawer;
      View navDrawer = ViewBindings.findChildViewById(rootView, id);
      if (navDrawer == null) {
        break missingId;
      }
      LayoutNavDrawerBinding binding_navDrawer = LayoutNavDrawerBinding.bind(navDrawer);

      id = R.id.request_list;
      RecyclerView requestList = ViewBindings.findChildViewById(rootView, id);
      if (requestList == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new LayoutRequestListBinding((DrawerLayout) rootView, contentFrame, dSecChild,
          drawerLayout, binding_emptyView, idAddrequestFab, loading, binding_navDrawer, requestList,
          swipeContainer, toolbar);
    }
    // This is reached only through a break. getResourceName gives the qualified package:type/entry
    // form, so the message identifies exactly which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
