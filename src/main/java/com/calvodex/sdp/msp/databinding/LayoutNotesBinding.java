/*
 * Binds the notes layout, a FrameLayout root holding a nested empty-view layout, an add button, a
 * progress bar and a RecyclerView. bind resolves each child by id in order and fails on the first
 * one absent. The included empty view is found as a plain View and then handed to
 * LayoutEmptyViewBinding.bind, so callers get a binding object for it rather than a raw view. Both
 * inflate overloads only produce the root and then defer to bind.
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

public final class LayoutNotesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds a binding rather than a View, so the children of the included layout are reached through
   * this object's own fields.
   */
  @NonNull
  public final LayoutEmptyViewBinding emptyViewInclude;

  @NonNull
  public final FloatingButton idAddrequestFab;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final RecyclerView rv;

  /**
   * The same FrameLayout that getRoot returns, exposed under a second name.
   */
  @NonNull
  public final FrameLayout swipeListviewLayout;

  private LayoutNotesBinding(@NonNull FrameLayout rootView,
      @NonNull LayoutEmptyViewBinding emptyViewInclude, @NonNull FloatingButton idAddrequestFab,
      @NonNull ProgressBar loading, @NonNull RecyclerView rv,
      @NonNull FrameLayout swipeListviewLayout) {
    this.rootView = rootView;
    this.emptyViewInclude = emptyViewInclude;
    this.idAddrequestFab = idAddrequestFab;
    this.loading = loading;
    this.rv = rv;
    this.swipeListviewLayout = swipeListviewLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is this layout's root, which bind expects;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_notes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.empty_view_include;
      View emptyViewInclude = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewInclude == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so anything it raises surfaces ahead of
      // a missing id_addrequest_fab, loading or rv.
      LayoutEmptyViewBinding binding_emptyViewInclude = LayoutEmptyViewBinding.bind(emptyViewInclude);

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

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      // The root view itself is the swipe list layout.
      FrameLayout swipeListviewLayout = (FrameLayout) rootView;

      return new LayoutNotesBinding((FrameLayout) rootView, binding_emptyViewInclude,
          idAddrequestFab, loading, rv, swipeListviewLayout);
    }
    // Reached only through a break, with id naming the first of this block's four ids that was not
    // found; lookups made by the nested empty-view bind do not end up here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
