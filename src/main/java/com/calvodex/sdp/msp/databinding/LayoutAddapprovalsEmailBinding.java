/*
 * Holds typed references to the child views of the layout_addapprovals_email layout, among them a
 * RecyclerView, a progress bar, a search field and a title. Both inflate methods inflate the
 * layout and hand its root to bind. bind looks up each child by id in order and throws with the
 * name of the first missing id, and only when all are found does it build the binding.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoEditText;
import com.calvodex.sdp.msp.view.RobotoTextView;

/**
 * Instances do not change: every field is final and set once in the private constructor that bind
 * calls.
 */
public final class LayoutAddapprovalsEmailBinding implements ViewBinding {
  /**
   * Not looked up by id; bind casts the root it receives to ConstraintLayout and stores it here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView doneSelection;

  @NonNull
  public final RecyclerView emailListRv;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RobotoEditText searchBar;

  @NonNull
  public final LinearLayout searchBarLayout;

  @NonNull
  public final RobotoTextView title;

  @NonNull
  public final LinearLayout titleLayout;

  private LayoutAddapprovalsEmailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView doneSelection, @NonNull RecyclerView emailListRv,
      @NonNull ProgressBar progressBar, @NonNull RobotoEditText searchBar,
      @NonNull LinearLayout searchBarLayout, @NonNull RobotoTextView title,
      @NonNull LinearLayout titleLayout) {
    this.rootView = rootView;
    this.doneSelection = doneSelection;
    this.emailListRv = emailListRv;
    this.progressBar = progressBar;
    this.searchBar = searchBar;
    this.searchBarLayout = searchBarLayout;
    this.title = title;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAddapprovalsEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAddapprovalsEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the layout's own root is returned; parent, when given,
    // only supplies layout parameters, and attaching is done below.
    View root = inflater.inflate(R.layout.layout_addapprovals_email, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAddapprovalsEmailBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks out to the throw, which leaves id set to the id of that missing
    // view.
    missingId: {
      id = R.id.done_selection;
      ImageView doneSelection = ViewBindings.findChildViewById(rootView, id);
      if (doneSelection == null) {
        break missingId;
      }

      id = R.id.email_list_rv;
      RecyclerView emailListRv = ViewBindings.findChildViewById(rootView, id);
      if (emailListRv == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.search_bar;
      RobotoEditText searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.search_bar_layout;
      LinearLayout searchBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchBarLayout == null) {
        break missingId;
      }

      id = R.id.title;
      RobotoTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_layout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // Unlike the worklog binding, the root is cast only here, after every lookup succeeds, so a
      // root of the wrong class surfaces as ClassCastException only when all children are present.
      return new LayoutAddapprovalsEmailBinding((ConstraintLayout) rootView, doneSelection,
          emailListRv, progressBar, searchBar, searchBarLayout, title, titleLayout);
    }
    // Builds the message from the resource name of the failing id; for example, a missing
    // search_bar leaves id at R.id.search_bar, so that name is reported even if title_layout is
    // also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
