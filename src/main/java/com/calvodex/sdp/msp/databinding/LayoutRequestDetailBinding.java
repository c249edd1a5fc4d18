/*
 * Binds the layout_request_detail layout, a FrameLayout root containing a FloatingButton, a
 * ViewPager, a subject RobotoTextView and a TabLayout. Both inflate overloads delegate to bind.
 * bind resolves the four children by ID in a fixed order and only then builds the binding, whose
 * fields are final. The ViewPager and the TabLayout are exposed as separate fields, and this class
 * does not connect them.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.FloatingButton;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class LayoutRequestDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FloatingButton idNoaddrequestFab1;

  @NonNull
  public final ViewPager listviewPager;

  @NonNull
  public final RobotoTextView reqSubject;

  @NonNull
  public final TabLayout tabLayout;

  private LayoutRequestDetailBinding(@NonNull FrameLayout rootView,
      @NonNull FloatingButton idNoaddrequestFab1, @NonNull ViewPager listviewPager,
      @NonNull RobotoTextView reqSubject, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.idNoaddrequestFab1 = idNoaddrequestFab1;
    this.listviewPager = listviewPager;
    this.reqSubject = reqSubject;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRequestDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRequestDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind gets the layout's FrameLayout root; parent only supplies layout
    // params.
    View root = inflater.inflate(R.layout.layout_request_detail, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRequestDetailBinding bind(@NonNull View rootView) {
    // The search stops at the first missing ID. For example, if both listviewPager and tab_layout
    // are absent, the search breaks at listviewPager and only that ID appears in the exception.
    int id;
    missingId: {
      id = R.id.id_noaddrequest_fab1;
      FloatingButton idNoaddrequestFab1 = ViewBindings.findChildViewById(rootView, id);
      if (idNoaddrequestFab1 == null) {
        break missingId;
      }

      id = R.id.listviewPager;
      ViewPager listviewPager = ViewBindings.findChildViewById(rootView, id);
      if (listviewPager == null) {
        break missingId;
      }

      id = R.id.req_subject;
      RobotoTextView reqSubject = ViewBindings.findChildViewById(rootView, id);
      if (reqSubject == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The cast assumes the root of layout_request_detail is a FrameLayout; any other root throws
      // ClassCastException after all four lookups succeeded.
      return new LayoutRequestDetailBinding((FrameLayout) rootView, idNoaddrequestFab1,
          listviewPager, reqSubject, tabLayout);
    }
    // id names the first failed lookup, and getResourceName turns it into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
