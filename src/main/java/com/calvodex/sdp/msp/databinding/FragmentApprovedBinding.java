/*
 * Wraps the inflated fragment_approved layout, a RelativeLayout with an image, a text view and a
 * RecyclerView, and exposes those children as typed final fields. Both inflate overloads end in
 * bind, which finds each child by ID and either builds the binding or throws naming the first ID
 * that was not found.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class FragmentApprovedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView emptyImage2;

  @NonNull
  public final RobotoTextView noItems2;

  @NonNull
  public final RecyclerView rv1;

  private FragmentApprovedBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView emptyImage2, @NonNull RobotoTextView noItems2,
      @NonNull RecyclerView rv1) {
    this.rootView = rootView;
    this.emptyImage2 = emptyImage2;
    this.noItems2 = noItems2;
    this.rv1 = rv1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentApprovedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentApprovedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because with attachToRoot true it returns the parent
    // rather than the layout root that bind needs; attaching happens through addView instead.
    View root = inflater.inflate(R.layout.fragment_approved, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentApprovedBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.empty_image2;
      ImageView emptyImage2 = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage2 == null) {
        break missingId;
      }

      id = R.id.no_items2;
      RobotoTextView noItems2 = ViewBindings.findChildViewById(rootView, id);
      if (noItems2 == null) {
        break missingId;
      }

      id = R.id.rv1;
      RecyclerView rv1 = ViewBindings.findChildViewById(rootView, id);
      if (rv1 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other view type throws
      // ClassCastException.
      return new FragmentApprovedBinding((RelativeLayout) rootView, emptyImage2, noItems2, rv1);
    }
    // Only a break reaches here, so id still holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
