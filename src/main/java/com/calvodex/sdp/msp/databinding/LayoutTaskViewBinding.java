/*
 * Binds the task view layout, a LinearLayout root holding a list, an empty-state layout, a
 * progress bar and two text views. The root comes either from inflate or from a caller-supplied
 * view. bind then resolves the children in the order emptyView, list_item, loading, module,
 * no_items, and creates the binding only when all five are found.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class LayoutTaskViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final ListView listItem;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final RobotoTextView module;

  @NonNull
  public final RobotoTextView noItems;

  private LayoutTaskViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout emptyView,
      @NonNull ListView listItem, @NonNull ProgressBar loading, @NonNull RobotoTextView module,
      @NonNull RobotoTextView noItems) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.listItem = listItem;
    this.loading = loading;
    this.module = module;
    this.noItems = noItems;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTaskViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTaskViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_task_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTaskViewBinding bind(@NonNull View rootView) {
    int id;
    // Each null check breaks with id set to the view just searched for. With no_items absent, the
    // four earlier finds succeed and the exception names no_items.
    missingId: {
      id = R.id.emptyView;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.list_item;
      ListView listItem = ViewBindings.findChildViewById(rootView, id);
      if (listItem == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.module;
      RobotoTextView module = ViewBindings.findChildViewById(rootView, id);
      if (module == null) {
        break missingId;
      }

      id = R.id.no_items;
      RobotoTextView noItems = ViewBindings.findChildViewById(rootView, id);
      if (noItems == null) {
        break missingId;
      }

      // The root is cast only here, after all five lookups succeed. A root of the wrong type
      // therefore fails with ClassCastException rather than with a missing-ID message.
      return new LayoutTaskViewBinding((LinearLayout) rootView, emptyView, listItem, loading,
          module, noItems);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
