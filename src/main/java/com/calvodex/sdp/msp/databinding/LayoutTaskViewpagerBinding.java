/*
 * Binds the task view pager layout, whose LinearLayout root holds a single ViewPager. inflate
 * builds the tree from the resource, and bind resolves the pager by ID, throwing with its resource
 * name if it is absent.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.calvodex.sdp.msp.R;

public final class LayoutTaskViewpagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager detailsViewPager;

  private LayoutTaskViewpagerBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager detailsViewPager) {
    this.rootView = rootView;
    this.detailsViewPager = detailsViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTaskViewpagerBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates without a parent, so the root gets no container layout params
    // and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTaskViewpagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_task_viewpager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTaskViewpagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With one lookup the labeled block has a single exit, so a failure always reports
      // details_view_pager.
      id = R.id.details_view_pager;
      ViewPager detailsViewPager = ViewBindings.findChildViewById(rootView, id);
      if (detailsViewPager == null) {
        break missingId;
      }

      // The root is cast after the pager is found. A root that is not a LinearLayout passes the
      // lookup and then fails with ClassCastException.
      return new LayoutTaskViewpagerBinding((LinearLayout) rootView, detailsViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
