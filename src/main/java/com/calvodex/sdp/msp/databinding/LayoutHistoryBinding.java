/*
 * Binds a FrameLayout holding a RecyclerView and a ProgressBar. Inflation routes through bind,
 * which looks up both children in a fixed order and builds the binding only when both are found;
 * otherwise it throws, naming the first ID that was absent.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;

public final class LayoutHistoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView historyListRv;

  @NonNull
  public final ProgressBar loading;

  private LayoutHistoryBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView historyListRv, @NonNull ProgressBar loading) {
    this.rootView = rootView;
    this.historyListRv = historyListRv;
    this.loading = loading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating unattached, so the binding's root is the inflated
    // FrameLayout rather than the parent; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHistoryBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the last looked-up ID as missing.
    int id;
    missingId: {
      id = R.id.history_list_rv;
      RecyclerView historyListRv = ViewBindings.findChildViewById(rootView, id);
      if (historyListRv == null) {
        break missingId;
      }

      // Example: with history_list_rv present and loading absent, id holds R.id.loading when the
      // break happens, so the message reads "Missing required view with ID: " followed by the
      // resource name of loading, such as com.calvodex.sdp.msp:id/loading.
      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      return new LayoutHistoryBinding((FrameLayout) rootView, historyListRv, loading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
