/*
 * Binds the layout_resource_details_view screen, rooted at a ConstraintLayout, to its action bar
 * pieces, empty-state include, pager and progress bar. inflate creates the layout and hands the
 * root to bind. bind looks up the seven ids in field order and throws a NullPointerException
 * naming the first one absent. The empty-view include is found as a plain View and then wrapped by
 * LayoutEmptyViewBinding.bind. That nested binding is therefore built before the remaining
 * lookups, and any exception it raises ends this bind as well.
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
import androidx.viewpager2.widget.ViewPager2;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class LayoutResourceDetailsViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RobotoTextView actionBarTitle;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ConstraintLayout detailPageActionBar;

  @NonNull
  public final ImageView doneButton;

  /**
   * Holds the binding built from the included empty-view root, not the root view itself.
   */
  @NonNull
  public final LayoutEmptyViewBinding emptyViewLayoutInclude;

  @NonNull
  public final ViewPager2 optionDetailsViewPager;

  @NonNull
  public final ProgressBar progressBar;

  private LayoutResourceDetailsViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RobotoTextView actionBarTitle, @NonNull ImageView backButton,
      @NonNull ConstraintLayout detailPageActionBar, @NonNull ImageView doneButton,
      @NonNull LayoutEmptyViewBinding emptyViewLayoutInclude,
      @NonNull ViewPager2 optionDetailsViewPager, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.actionBarTitle = actionBarTitle;
    this.backButton = backButton;
    this.detailPageActionBar = detailPageActionBar;
    this.doneButton = doneButton;
    this.emptyViewLayoutInclude = emptyViewLayoutInclude;
    this.optionDetailsViewPager = optionDetailsViewPager;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutResourceDetailsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutResourceDetailsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters at inflation. Attaching happens on
    // the next line and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_resource_details_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutResourceDetailsViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Suppose done_button is missing. Then id equals R.id.done_button at the break, and the
    // message reports that entry even though the include, pager and progress bar were never
    // searched.
    missingId: {
      id = R.id.action_bar_title;
      RobotoTextView actionBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionBarTitle == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.detail_page_action_bar;
      ConstraintLayout detailPageActionBar = ViewBindings.findChildViewById(rootView, id);
      if (detailPageActionBar == null) {
        break missingId;
      }

      id = R.id.done_button;
      ImageView doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.empty_view_layout_include;
      // Typed as View because only the include's root is needed here; it is handed to
      // LayoutEmptyViewBinding as is.
      View emptyViewLayoutInclude = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewLayoutInclude == null) {
        break missingId;
      }
      // Runs before the pager and progress bar lookups. If this call throws, those two ids are
      // never checked, and the exception from the nested bind leaves this method uncaught.
      LayoutEmptyViewBinding binding_emptyViewLayoutInclude = LayoutEmptyViewBinding.bind(emptyViewLayoutInclude);

      id = R.id.option_details_view_pager;
      ViewPager2 optionDetailsViewPager = ViewBindings.findChildViewById(rootView, id);
      if (optionDetailsViewPager == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new LayoutResourceDetailsViewBinding((ConstraintLayout) rootView, actionBarTitle,
          backButton, detailPageActionBar, doneButton, binding_emptyViewLayoutInclude,
          optionDetailsViewPager, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
