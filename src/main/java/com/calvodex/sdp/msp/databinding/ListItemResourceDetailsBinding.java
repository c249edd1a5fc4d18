/*
 * Gives typed access to three RobotoTextViews in the list_item_resource_details layout, under a
 * LinearLayout root. The inflate overloads build the layout without attaching through the
 * inflater, optionally call addView, and then pass the root to bind. bind resolves each id in turn
 * and either returns the binding or throws, naming the first missing id.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class ListItemResourceDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a text view here, while ListItemRequestConversationsBinding binds the same
   * header_layout id as a CardView. The type each lookup expects is set separately in each bind.
   */
  @NonNull
  public final RobotoTextView headerLayout;

  @NonNull
  public final RobotoTextView listItemTextView;

  @NonNull
  public final RobotoTextView titleView;

  private ListItemResourceDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull RobotoTextView headerLayout, @NonNull RobotoTextView listItemTextView,
      @NonNull RobotoTextView titleView) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.listItemTextView = listItemTextView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemResourceDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemResourceDetailsBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, and attaching is done by addView only when requested. A null
    // parent with a true flag throws.
    View root = inflater.inflate(R.layout.list_item_resource_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemResourceDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out with id left at the failing view, for example R.id.title_view
    // if only the last one is absent.
    missingId: {
      id = R.id.header_layout;
      RobotoTextView headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.list_item_text_view;
      RobotoTextView listItemTextView = ViewBindings.findChildViewById(rootView, id);
      if (listItemTextView == null) {
        break missingId;
      }

      id = R.id.title_view;
      RobotoTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // All three views were found, so the binding is complete once it is constructed.
      return new ListItemResourceDetailsBinding((LinearLayout) rootView, headerLayout,
          listItemTextView, titleView);
    }
    // Reports the unresolved id by its resource name rather than its numeric value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
