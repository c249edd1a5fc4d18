/*
 * Binds the layout_request_view layout to typed final fields, so callers reach its six required
 * child views without repeated lookups. Both inflate overloads build the view tree and pass it to
 * bind, which can also be called on a tree that is already inflated. bind looks up each child by
 * id and wraps the action bar child in its own ActionbarReqViewOptBinding. If any child is missing
 * it throws a NullPointerException that names the id, so an instance exists only when every view
 * was found.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.calvodex.sdp.msp.R;

public final class LayoutRequestViewBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind casts it to LinearLayout before storing it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the nested binding for the actionbar_request_view child, so that child's own views are
   * reached through this object rather than a plain View.
   */
  @NonNull
  public final ActionbarReqViewOptBinding actionbarRequestView;

  @NonNull
  public final TextView contractTv;

  @NonNull
  public final ViewPager detailsViewPager;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final LinearLayout requestActionbar;

  @NonNull
  public final FrameLayout requestView;

  private LayoutRequestViewBinding(@NonNull LinearLayout rootView,
      @NonNull ActionbarReqViewOptBinding actionbarRequestView, @NonNull TextView contractTv,
      @NonNull ViewPager detailsViewPager, @NonNull ProgressBar loading,
      @NonNull LinearLayout requestActionbar, @NonNull FrameLayout requestView) {
    this.rootView = rootView;
    this.actionbarRequestView = actionbarRequestView;
    this.contractTv = contractTv;
    this.detailsViewPager = detailsViewPager;
    this.loading = loading;
    this.requestActionbar = requestActionbar;
    this.requestView = requestView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRequestViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRequestViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false still lets a non-null parent supply layout parameters, while attaching is left
    // to addView below; that addView needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_request_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRequestViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so a break leaves it naming the view that was not
    // found; only the first missing view in lookup order is reported.
    missingId: {
      id = R.id.actionbar_request_view;
      View actionbarRequestView = ViewBindings.findChildViewById(rootView, id);
      if (actionbarRequestView == null) {
        break missingId;
      }
      ActionbarReqViewOptBinding binding_actionbarRequestView = ActionbarReqViewOptBinding.bind(actionbarRequestView);

      id = R.id.contract_tv;
      TextView contractTv = ViewBindings.findChildViewById(rootView, id);
      if (contractTv == null) {
        break missingId;
      }

      id = R.id.details_view_pager;
      ViewPager detailsViewPager = ViewBindings.findChildViewById(rootView, id);
      if (detailsViewPager == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.request_actionbar;
      LinearLayout requestActionbar = ViewBindings.findChildViewById(rootView, id);
      if (requestActionbar == null) {
        break missingId;
      }

      id = R.id.request_view;
      FrameLayout requestView = ViewBindings.findChildViewById(rootView, id);
      if (requestView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after all children
      // were found.
      return new LayoutRequestViewBinding((LinearLayout) rootView, binding_actionbarRequestView,
          contractTv, detailsViewPager, loading, requestActionbar, requestView);
    }
    // Example: if contract_tv is absent, id still equals R.id.contract_tv and the message ends
    // with that resource's full name, in the form package:id/contract_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
