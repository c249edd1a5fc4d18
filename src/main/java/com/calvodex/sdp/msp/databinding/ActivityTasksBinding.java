/*
 * Ties the task list screen's layout to typed view fields. inflate builds the tree from
 * activity_tasks and passes its root to bind, which looks up nine views under that root: the add
 * button, the content frame, the empty-state image and container, the progress bar, the no-items
 * text, the swipe-refresh container, the RecyclerView and the toolbar. bind stops at the first
 * view it cannot find and throws a NullPointerException naming it, so every public field of a
 * returned binding refers to a view that was found.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.FloatingButton;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class ActivityTasksBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FloatingButton addTaskFab;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final RobotoTextView noItems;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final RecyclerView taskList;

  @NonNull
  public final Toolbar toolbar;

  private ActivityTasksBinding(@NonNull LinearLayout rootView, @NonNull FloatingButton addTaskFab,
      @NonNull FrameLayout contentFrame, @NonNull ImageView emptyImage,
      @NonNull LinearLayout emptyView, @NonNull ProgressBar loading, @NonNull RobotoTextView noItems,
      @NonNull SwipeRefreshLayout swipeContainer, @NonNull RecyclerView taskList,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.addTaskFab = addTaskFab;
    this.contentFrame = contentFrame;
    this.emptyImage = emptyImage;
    this.emptyView = emptyView;
    this.loading = loading;
    this.noItems = noItems;
    this.swipeContainer = swipeContainer;
    this.taskList = taskList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTasksBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTasksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the inflater returns the layout root itself.
    // Attachment, when requested, happens on the next lines, and bind therefore searches from the
    // right view.
    View root = inflater.inflate(R.layout.activity_tasks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTasksBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in a fixed order, add_task_fab first and toolbar last. If both task_list and
    // toolbar are missing, the message names task_list, because the block is left at the first
    // null.
    missingId: {
      id = R.id.add_task_fab;
      FloatingButton addTaskFab = ViewBindings.findChildViewById(rootView, id);
      if (addTaskFab == null) {
        break missingId;
      }

      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.empty_image;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      // This id is camel-case, unlike its neighbours, so the lookup depends on the layout
      // declaring exactly emptyView.
      id = R.id.emptyView;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.no_items;
      RobotoTextView noItems = ViewBindings.findChildViewById(rootView, id);
      if (noItems == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      id = R.id.task_list;
      RecyclerView taskList = ViewBindings.findChildViewById(rootView, id);
      if (taskList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reaching this line means all nine lookups succeeded. The cast fails with
      // ClassCastException if the root is not a LinearLayout.
      return new ActivityTasksBinding((LinearLayout) rootView, addTaskFab, contentFrame, emptyImage,
          emptyView, loading, noItems, swipeContainer, taskList, toolbar);
    }
    // id still holds the failed lookup's value at this point, so the message names that view's
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
