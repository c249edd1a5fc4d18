/*
 * Wraps the recycler_view layout, whose root is itself a RecyclerView. No child is looked up: both
 * the root field and recyclerListView point at the single inflated view. bind only checks for null
 * and casts.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.calvodex.sdp.msp.R;

public final class RecyclerViewBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerListView;

  private RecyclerViewBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerListView) {
    this.rootView = rootView;
    this.recyclerListView = recyclerListView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewBinding bind(@NonNull View rootView) {
    // A null cast succeeds in Java, so without this check a null root would produce a binding with
    // null fields instead of failing here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The whole layout is the list, so the root doubles as recyclerListView. A root of another
    // type fails with ClassCastException.
    RecyclerView recyclerListView = (RecyclerView) rootView;

    return new RecyclerViewBinding((RecyclerView) rootView, recyclerListView);
  }
}
