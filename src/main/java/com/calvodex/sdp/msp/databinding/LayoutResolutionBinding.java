/*
 * Gives typed access to the views of layout_resolution, whose root is a ScrollView. inflate
 * creates the layout and passes its root to bind. bind checks for the empty-state layout, floating
 * button, progress bar and text field in that order, and throws naming the first id it cannot
 * find. The resolutionScroll field is the root itself rather than a looked-up child, so getRoot
 * and resolutionScroll return the same view.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.FloatingButton;
import com.calvodex.sdp.msp.view.RobotoEditText;

public final class LayoutResolutionBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final FloatingButton idAddresFab;

  @NonNull
  public final ProgressBar loading;

  /**
   * Same object as rootView; bind assigns it from the root cast, not from an id lookup.
   */
  @NonNull
  public final ScrollView resolutionScroll;

  @NonNull
  public final RobotoEditText resolutionText;

  private LayoutResolutionBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout emptyLayout, @NonNull FloatingButton idAddresFab,
      @NonNull ProgressBar loading, @NonNull ScrollView resolutionScroll,
      @NonNull RobotoEditText resolutionText) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.idAddresFab = idAddresFab;
    this.loading = loading;
    this.resolutionScroll = resolutionScroll;
    this.resolutionText = resolutionText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutResolutionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout parameters are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutResolutionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. The root is added with addView afterwards,
    // which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_resolution, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutResolutionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.empty_layout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.id_addres_fab;
      FloatingButton idAddresFab = ViewBindings.findChildViewById(rootView, id);
      if (idAddresFab == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // No lookup or null check is needed here because the root is the scroll view. id keeps
      // R.id.loading, which was already found, and a later miss overwrites it before the break.
      ScrollView resolutionScroll = (ScrollView) rootView;

      id = R.id.resolutionText;
      RobotoEditText resolutionText = ViewBindings.findChildViewById(rootView, id);
      if (resolutionText == null) {
        break missingId;
      }

      return new LayoutResolutionBinding((ScrollView) rootView, emptyLayout, idAddresFab, loading,
          resolutionScroll, resolutionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
