/*
 * Gives typed access to the views of the approvals screen. The root is a CoordinatorLayout holding
 * a ViewPager, a TabLayout, an androidx Toolbar, a FloatingButton and a ProgressBar. Whether a
 * caller inflates R.layout.layout_approvals or supplies a view, bind resolves these five children
 * by id once and returns a binding only when all are present. Otherwise it throws a
 * NullPointerException that names the first missing id.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.FloatingButton;

public final class LayoutApprovalsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Named Pager to match R.id.Pager exactly, the only capitalised field here.
   */
  @NonNull
  public final ViewPager Pager;

  @NonNull
  public final FloatingButton idAddapprovalFab;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TabLayout tabs;

  /**
   * This is the androidx.appcompat Toolbar. A framework android.widget.Toolbar under R.id.toolb
   * would fail the cast in bind, because the two classes are unrelated.
   */
  @NonNull
  public final Toolbar toolb;

  /**
   * Private; bind is its only caller, and it passes five children already checked for null.
   */
  private LayoutApprovalsBinding(@NonNull CoordinatorLayout rootView, @NonNull ViewPager Pager,
      @NonNull FloatingButton idAddapprovalFab, @NonNull ProgressBar loading,
      @NonNull TabLayout tabs, @NonNull Toolbar toolb) {
    this.rootView = rootView;
    this.Pager = Pager;
    this.idAddapprovalFab = idAddapprovalFab;
    this.loading = loading;
    this.tabs = tabs;
    this.toolb = toolb;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutApprovalsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller receives a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutApprovalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflater returns this layout's root, not the parent. A
    // true attachToParent then requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_approvals, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutApprovalsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      // Setting id before each lookup lets a break carry the failing id out of the labelled block.
      id = R.id.Pager;
      ViewPager Pager = ViewBindings.findChildViewById(rootView, id);
      if (Pager == null) {
        break missingId;
      }

      id = R.id.id_addapproval_fab;
      FloatingButton idAddapprovalFab = ViewBindings.findChildViewById(rootView, id);
      if (idAddapprovalFab == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.toolb;
      Toolbar toolb = ViewBindings.findChildViewById(rootView, id);
      if (toolb == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout only after all five lookups succeed.
      return new LayoutApprovalsBinding((CoordinatorLayout) rootView, Pager, idAddapprovalFab,
          loading, tabs, toolb);
    }
    // Reached only by a break. The full resource name of the missing view goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
