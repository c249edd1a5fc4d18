/*
 * Keeps direct references to the icon, title and qaSeperator children of the
 * layout_quickaction_item layout, so callers read fields instead of searching the tree each time.
 * Both inflate overloads end in bind. bind looks each child up once and throws as soon as one is
 * absent, so a finished binding always holds all three views.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class LayoutQuickactionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView menuIcon;

  @NonNull
  public final RobotoTextView menuTitle;

  @NonNull
  public final View qaSeperator;

  private LayoutQuickactionItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView menuIcon, @NonNull RobotoTextView menuTitle, @NonNull View qaSeperator) {
    this.rootView = rootView;
    this.menuIcon = menuIcon;
    this.menuTitle = menuTitle;
    this.qaSeperator = qaSeperator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQuickactionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuickactionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated with attachToRoot false, so the result is the layout's own root
    // and not the parent; when a parent is given, it only supplies layout params.
    View root = inflater.inflate(R.layout.layout_quickaction_item, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQuickactionItemBinding bind(@NonNull View rootView) {
    // id always holds the ID being searched, so after a break it names the first missing child;
    // for example, a tree without menu_title passes the first check and reports menu_title.
    int id;
    missingId: {
      id = R.id.menu_icon;
      ImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = R.id.menu_title;
      RobotoTextView menuTitle = ViewBindings.findChildViewById(rootView, id);
      if (menuTitle == null) {
        break missingId;
      }

      id = R.id.qa_seperator;
      View qaSeperator = ViewBindings.findChildViewById(rootView, id);
      if (qaSeperator == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root throws
      // ClassCastException here, after all three children were found.
      return new LayoutQuickactionItemBinding((LinearLayout) rootView, menuIcon, menuTitle,
          qaSeperator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
