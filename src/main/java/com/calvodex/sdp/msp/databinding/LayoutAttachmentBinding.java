/*
 * Gives typed access to the views of the attachment list screen, which has a RelativeLayout root.
 * The screen holds an empty-state include, a button to add an attachment, a progress bar, a
 * RecyclerView and the project's ActionBarRefreshLayout. Both inflate overloads end in bind, which
 * can also take a root that is already inflated. bind resolves the children by id in a fixed order
 * and throws on the first id it cannot find. The empty-state include is bound through
 * LayoutEmptyViewBinding.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.ActionBarRefreshLayout;

public final class LayoutAttachmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested binding for the empty-state include; its inner views are read through this object's
   * fields.
   */
  @NonNull
  public final LayoutEmptyViewBinding emptyView;

  @NonNull
  public final FloatingActionButton fabAddAttachment;

  @NonNull
  public final ProgressBar listviewProgress;

  @NonNull
  public final RecyclerView recyclerListView;

  @NonNull
  public final ActionBarRefreshLayout swiperefreshListview;

  private LayoutAttachmentBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutEmptyViewBinding emptyView, @NonNull FloatingActionButton fabAddAttachment,
      @NonNull ProgressBar listviewProgress, @NonNull RecyclerView recyclerListView,
      @NonNull ActionBarRefreshLayout swiperefreshListview) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.fabAddAttachment = fabAddAttachment;
    this.listviewProgress = listviewProgress;
    this.recyclerListView = recyclerListView;
    this.swiperefreshListview = swiperefreshListview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is neither attached nor given a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then adding keeps the returned root as the inflated view; a true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAttachmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which the error below reports.
    int id;
    // A failed lookup breaks out of this labeled block with id still set to the failing view, so
    // the error after the block names that view.
    missingId: {
      id = R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // The empty view is bound before the other lookups run, so an error raised inside the
      // include is thrown before any later missing id is checked.
      LayoutEmptyViewBinding binding_emptyView = LayoutEmptyViewBinding.bind(emptyView);

      id = R.id.fab_add_attachment;
      FloatingActionButton fabAddAttachment = ViewBindings.findChildViewById(rootView, id);
      if (fabAddAttachment == null) {
        break missingId;
      }

      id = R.id.listview_progress;
      ProgressBar listviewProgress = ViewBindings.findChildViewById(rootView, id);
      if (listviewProgress == null) {
        break missingId;
      }

      id = R.id.recycler_list_view;
      RecyclerView recyclerListView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerListView == null) {
        break missingId;
      }

      id = R.id.swiperefresh_listview;
      // The refresh layout is the project's ActionBarRefreshLayout class, and the generic lookup
      // returns it already typed, so no cast appears here.
      ActionBarRefreshLayout swiperefreshListview = ViewBindings.findChildViewById(rootView, id);
      if (swiperefreshListview == null) {
        break missingId;
      }

      return new LayoutAttachmentBinding((RelativeLayout) rootView, binding_emptyView,
          fabAddAttachment, listviewProgress, recyclerListView, swiperefreshListview);
    }
    // For example, if only swiperefresh_listview is missing, id still equals
    // R.id.swiperefresh_listview and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
