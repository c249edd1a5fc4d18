/*
 * Wraps the requests_list_footer layout: a LinearLayout root holding two LinearLayout sections and
 * three text views. inflate builds the tree and calls bind. bind resolves five children by id and
 * stores the root itself as requestsFooterView. The holder exposes the root both through getRoot
 * and through that field. A missing child stops bind with a NullPointerException naming its id.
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

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class RequestsListFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout footerLoadMore;

  @NonNull
  public final LinearLayout footerLoadingRequests;

  @NonNull
  public final RobotoTextView footerRequestCount;

  @NonNull
  public final RobotoTextView loadingText;

  /**
   * Not found by id; bind stores the root here, so this field and getRoot return the same
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout requestsFooterView;

  @NonNull
  public final RobotoTextView tapToLoad;

  private RequestsListFooterBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout footerLoadMore, @NonNull LinearLayout footerLoadingRequests,
      @NonNull RobotoTextView footerRequestCount, @NonNull RobotoTextView loadingText,
      @NonNull LinearLayout requestsFooterView, @NonNull RobotoTextView tapToLoad) {
    this.rootView = rootView;
    this.footerLoadMore = footerLoadMore;
    this.footerLoadingRequests = footerLoadingRequests;
    this.footerRequestCount = footerRequestCount;
    this.loadingText = loadingText;
    this.requestsFooterView = requestsFooterView;
    this.tapToLoad = tapToLoad;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RequestsListFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with a null parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RequestsListFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; the explicit addView below runs only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.requests_list_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RequestsListFooterBinding bind(@NonNull View rootView) {
    // Breaks out at the first required view that is missing and reports its id.
    int id;
    // The ids are checked in the order footer_load_more, footer_loading_requests,
    // footer_request_count, loading_text, tap_to_load. The first absent one ends the block.
    missingId: {
      id = R.id.footer_load_more;
      LinearLayout footerLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (footerLoadMore == null) {
        break missingId;
      }

      id = R.id.footer_loading_requests;
      LinearLayout footerLoadingRequests = ViewBindings.findChildViewById(rootView, id);
      if (footerLoadingRequests == null) {
        break missingId;
      }

      id = R.id.footer_request_count;
      RobotoTextView footerRequestCount = ViewBindings.findChildViewById(rootView, id);
      if (footerRequestCount == null) {
        break missingId;
      }

      id = R.id.loading_text;
      RobotoTextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      // The root cast sits between two lookups and leaves id unchanged. It throws
      // ClassCastException if the root is not a LinearLayout, even when tap_to_load is present.
      LinearLayout requestsFooterView = (LinearLayout) rootView;

      id = R.id.tap_to_load;
      RobotoTextView tapToLoad = ViewBindings.findChildViewById(rootView, id);
      if (tapToLoad == null) {
        break missingId;
      }

      // The root appears both as rootView and as requestsFooterView, after all five lookups have
      // succeeded.
      return new RequestsListFooterBinding((LinearLayout) rootView, footerLoadMore,
          footerLoadingRequests, footerRequestCount, loadingText, requestsFooterView, tapToLoad);
    }
    // id still identifies the failed lookup. If tap_to_load is missing, the message ends with
    // com.calvodex.sdp.msp:id/tap_to_load.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
