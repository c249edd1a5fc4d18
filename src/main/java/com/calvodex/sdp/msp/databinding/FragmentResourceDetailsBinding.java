/*
 * Wraps the inflated fragment_resource_details layout, a ConstraintLayout with a nested
 * ConstraintLayout, a title text view, an image, a ViewPager, a progress bar and an included
 * empty-view layout, as typed final fields. Both inflate overloads send the layout root to bind,
 * which looks the six IDs up in order, wraps the include in LayoutEmptyViewBinding, and either
 * constructs the binding or throws naming the first absent ID.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class FragmentResourceDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RobotoTextView actionBarTitle;

  @NonNull
  public final ConstraintLayout detailPageActionBar;

  @NonNull
  public final ImageView doneButton;

  /**
   * Stores the included layout's binding, so its children are reached through it rather than by
   * further ID lookups on the root.
   */
  @NonNull
  public final LayoutEmptyViewBinding emptyView;

  @NonNull
  public final ViewPager optionDetailsViewPager;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentResourceDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RobotoTextView actionBarTitle, @NonNull ConstraintLayout detailPageActionBar,
      @NonNull ImageView doneButton, @NonNull LayoutEmptyViewBinding emptyView,
      @NonNull ViewPager optionDetailsViewPager, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.actionBarTitle = actionBarTitle;
    this.detailPageActionBar = detailPageActionBar;
    this.doneButton = doneButton;
    this.emptyView = emptyView;
    this.optionDetailsViewPager = optionDetailsViewPager;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResourceDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResourceDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root; with true it would return
    // parent, and the ConstraintLayout cast in bind would apply to the wrong view.
    View root = inflater.inflate(R.layout.fragment_resource_details, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResourceDetailsBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.action_bar_title;
      RobotoTextView actionBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionBarTitle == null) {
        break missingId;
      }

      id = R.id.detail_page_action_bar;
      // findChildViewById searches beneath rootView, so this nested ConstraintLayout is found by
      // ID like any other descendant.
      ConstraintLayout detailPageActionBar = ViewBindings.findChildViewById(rootView, id);
      if (detailPageActionBar == null) {
        break missingId;
      }

      id = R.id.done_button;
      ImageView doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // The include is bound before the ViewPager lookup, so binding_emptyView already exists when
      // the later IDs are checked.
      LayoutEmptyViewBinding binding_emptyView = LayoutEmptyViewBinding.bind(emptyView);

      id = R.id.option_details_view_pager;
      ViewPager optionDetailsViewPager = ViewBindings.findChildViewById(rootView, id);
      if (optionDetailsViewPager == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Runs only after all six lookups succeed; the cast requires the layout root to be a
      // ConstraintLayout.
      return new FragmentResourceDetailsBinding((ConstraintLayout) rootView, actionBarTitle,
          detailPageActionBar, doneButton, binding_emptyView, optionDetailsViewPager, progressBar);
    }
    // id names the lookup that failed, for instance R.id.option_details_view_pager if the pager is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
