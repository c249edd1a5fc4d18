/*
 * Binds R.layout.layout_conversation_details to a holder of typed view references. inflate turns
 * the layout into a view tree and hands its root to bind, which finds the text view, progress bar
 * and pager below that root. The holder is built only when all three exist. Its parentLayout field
 * and getRoot both give the root LinearLayout itself.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class LayoutConversationDetailsBinding implements ViewBinding {
  /**
   * The root of the inflated tree; bind passes the same object for parentLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoTextView emptyView;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ViewPager myfivepanelpager;

  @NonNull
  public final LinearLayout parentLayout;

  private LayoutConversationDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull RobotoTextView emptyView, @NonNull ProgressBar loading,
      @NonNull ViewPager myfivepanelpager, @NonNull LinearLayout parentLayout) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.loading = loading;
    this.myfivepanelpager = myfivepanelpager;
    this.parentLayout = parentLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutConversationDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the root gets no layout params from a parent and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutConversationDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that parent only supplies layout params, and attaching
    // is done below by addView. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.layout_conversation_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutConversationDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.emptyView;
      // findChildViewById searches the children of rootView, not rootView itself. The result is
      // cast to the declared type on assignment, so a view of another class under this id throws
      // ClassCastException before the null check is reached.
      RobotoTextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.myfivepanelpager;
      ViewPager myfivepanelpager = ViewBindings.findChildViewById(rootView, id);
      if (myfivepanelpager == null) {
        break missingId;
      }

      // The root cannot be found by id below itself, so it is cast instead. This runs only after
      // the three lookups pass, so a root that is not a LinearLayout throws ClassCastException
      // rather than the missing-id exception.
      LinearLayout parentLayout = (LinearLayout) rootView;

      return new LayoutConversationDetailsBinding((LinearLayout) rootView, emptyView, loading,
          myfivepanelpager, parentLayout);
    }
    // Names the first id not found, for example "Missing required view with ID:
    // com.calvodex.sdp.msp:id/loading". Lookups after it are never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
