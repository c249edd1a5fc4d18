/*
 * Wraps the inflated fragment_pending layout, a RelativeLayout with an image, a text view and a
 * RecyclerView, and gives callers a typed final field for each. The inflate overloads create the
 * view and delegate to bind, which looks the children up in a fixed order and throws naming the
 * first one that is absent.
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

public final class FragmentPendingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView emptyImage1;

  @NonNull
  public final RobotoTextView noItems1;

  @NonNull
  public final RecyclerView rv;

  private FragmentPendingBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView emptyImage1, @NonNull RobotoTextView noItems1,
      @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.emptyImage1 = emptyImage1;
    this.noItems1 = noItems1;
    this.rv = rv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPendingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPendingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView below so that bind always receives the layout root; letting
    // the inflater attach would return the parent.
    View root = inflater.inflate(R.layout.fragment_pending, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent has to be non-null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPendingBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.empty_image1;
      ImageView emptyImage1 = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage1 == null) {
        break missingId;
      }

      id = R.id.no_items1;
      RobotoTextView noItems1 = ViewBindings.findChildViewById(rootView, id);
      if (noItems1 == null) {
        break missingId;
      }

      id = R.id.rv;
      // Because id is set to R.id.rv just before, a null result here yields an exception message
      // naming that ID.
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      return new FragmentPendingBinding((RelativeLayout) rootView, emptyImage1, noItems1, rv);
    }
    // Control arrives here only via break missingId, with id holding the ID of the view that was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
