/*
 * Holds typed references to the views of the layout_requests_load_more layout, whose root is a
 * FrameLayout. Callers either go through one of the two inflate methods, which both end in bind,
 * or call bind on a view they already have. bind looks up the four child views by id in a fixed
 * order and throws on the first one not found, so a returned binding never holds a null view.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class LayoutRequestsLoadMoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RobotoTextView loadMore;

  @NonNull
  public final LinearLayout loadMoreLayout;

  @NonNull
  public final LinearLayout loadMoreProgress;

  @NonNull
  public final RobotoTextView tapToLoadMore;

  private LayoutRequestsLoadMoreBinding(@NonNull FrameLayout rootView,
      @NonNull RobotoTextView loadMore, @NonNull LinearLayout loadMoreLayout,
      @NonNull LinearLayout loadMoreProgress, @NonNull RobotoTextView tapToLoadMore) {
    this.rootView = rootView;
    this.loadMore = loadMore;
    this.loadMoreLayout = loadMoreLayout;
    this.loadMoreProgress = loadMoreProgress;
    this.tapToLoadMore = tapToLoadMore;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRequestsLoadMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRequestsLoadMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here lets the parent supply layout parameters without attaching. Attaching is
    // done by addView below only when asked, and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.layout_requests_load_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRequestsLoadMoreBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.loadMore;
      RobotoTextView loadMore = ViewBindings.findChildViewById(rootView, id);
      if (loadMore == null) {
        break missingId;
      }

      id = R.id.load_more_layout;
      LinearLayout loadMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreLayout == null) {
        break missingId;
      }

      id = R.id.load_more_progress;
      LinearLayout loadMoreProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreProgress == null) {
        break missingId;
      }

      id = R.id.tapToLoadMore;
      RobotoTextView tapToLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (tapToLoadMore == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the view passed to bind is not a
      // FrameLayout.
      return new LayoutRequestsLoadMoreBinding((FrameLayout) rootView, loadMore, loadMoreLayout,
          loadMoreProgress, tapToLoadMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
