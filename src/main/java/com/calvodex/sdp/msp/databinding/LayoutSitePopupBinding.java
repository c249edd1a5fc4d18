/*
 * Binds the site popup layout, a LinearLayout root holding a content layout, a title text and a
 * sites list, into typed final fields. Both inflate overloads build the view tree from the layout
 * resource and pass its root to bind. bind looks up each child by ID and creates the binding only
 * when all three are found.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class LayoutSitePopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RobotoTextView popupTitle;

  @NonNull
  public final ListView sitesList;

  private LayoutSitePopupBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull RobotoTextView popupTitle,
      @NonNull ListView sitesList) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.popupTitle = popupTitle;
    this.sitesList = sitesList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSitePopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSitePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params even when not attaching. Attaching separately keeps root
    // pointing at the inflated layout, since an inflater asked to attach would return the parent
    // instead.
    View root = inflater.inflate(R.layout.layout_site_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSitePopupBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup jumps past the return with id still holding the ID that failed, so only
    // the first missing view in lookup order is named. For example, a layout lacking popup_title
    // reports that name even if sites_list is missing too.
    missingId: {
      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.popup_title;
      RobotoTextView popupTitle = ViewBindings.findChildViewById(rootView, id);
      if (popupTitle == null) {
        break missingId;
      }

      id = R.id.sites_list;
      ListView sitesList = ViewBindings.findChildViewById(rootView, id);
      if (sitesList == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even after every
      // lookup has succeeded.
      return new LayoutSitePopupBinding((LinearLayout) rootView, contentLayout, popupTitle,
          sitesList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
