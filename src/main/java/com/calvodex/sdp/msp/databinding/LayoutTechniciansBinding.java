/*
 * Binds the technicians layout: a group spinner with its title, a search field with a clear icon
 * and a frame around it, a progress indicator, and the technicians list inside its own layout.
 * inflate builds the tree from the resource and passes its root to bind. bind finds eight children
 * by ID in a fixed order and creates the binding only when all are present. Unlike most of these
 * bindings the root is kept as a plain View, so bind performs no cast and accepts any root type.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoEditText;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class LayoutTechniciansBinding implements ViewBinding {
  /**
   * Typed as View rather than a layout subclass, so callers of getRoot get no container-specific
   * methods without casting.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView clearSearch;

  @NonNull
  public final Spinner groupsList;

  @NonNull
  public final ProgressBar processing;

  @NonNull
  public final RobotoEditText searchTechnicians;

  @NonNull
  public final RobotoTextView selectGroupTitle;

  @NonNull
  public final FrameLayout showSearchTechnician;

  @NonNull
  public final LinearLayout techniciansLayout;

  @NonNull
  public final ListView techniciansList;

  private LayoutTechniciansBinding(@NonNull View rootView, @NonNull ImageView clearSearch,
      @NonNull Spinner groupsList, @NonNull ProgressBar processing,
      @NonNull RobotoEditText searchTechnicians, @NonNull RobotoTextView selectGroupTitle,
      @NonNull FrameLayout showSearchTechnician, @NonNull LinearLayout techniciansLayout,
      @NonNull ListView techniciansList) {
    this.rootView = rootView;
    this.clearSearch = clearSearch;
    this.groupsList = groupsList;
    this.processing = processing;
    this.searchTechnicians = searchTechnicians;
    this.selectGroupTitle = selectGroupTitle;
    this.showSearchTechnician = showSearchTechnician;
    this.techniciansLayout = techniciansLayout;
    this.techniciansList = techniciansList;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTechniciansBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTechniciansBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to generate layout params here. Attaching happens afterwards through
    // addView, so the view passed to bind is always the inflated layout's root.
    View root = inflater.inflate(R.layout.layout_technicians, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTechniciansBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, and the first missing view of the eight ends the search.
    // If processing and technicians_list are both absent, only processing is named, because lookup
    // stops at the third step.
    missingId: {
      id = R.id.clear_search;
      ImageView clearSearch = ViewBindings.findChildViewById(rootView, id);
      if (clearSearch == null) {
        break missingId;
      }

      id = R.id.groups_list;
      Spinner groupsList = ViewBindings.findChildViewById(rootView, id);
      if (groupsList == null) {
        break missingId;
      }

      id = R.id.processing;
      ProgressBar processing = ViewBindings.findChildViewById(rootView, id);
      if (processing == null) {
        break missingId;
      }

      id = R.id.search_technicians;
      RobotoEditText searchTechnicians = ViewBindings.findChildViewById(rootView, id);
      if (searchTechnicians == null) {
        break missingId;
      }

      id = R.id.select_group_title;
      RobotoTextView selectGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectGroupTitle == null) {
        break missingId;
      }

      id = R.id.show_search_technician;
      FrameLayout showSearchTechnician = ViewBindings.findChildViewById(rootView, id);
      if (showSearchTechnician == null) {
        break missingId;
      }

      id = R.id.technicians_layout;
      LinearLayout techniciansLayout = ViewBindings.findChildViewById(rootView, id);
      if (techniciansLayout == null) {
        break missingId;
      }

      id = R.id.technicians_list;
      ListView techniciansList = ViewBindings.findChildViewById(rootView, id);
      if (techniciansList == null) {
        break missingId;
      }

      // rootView goes in unchanged with no cast, so a root of any View type is accepted.
      return new LayoutTechniciansBinding(rootView, clearSearch, groupsList, processing,
          searchTechnicians, selectGroupTitle, showSearchTechnician, techniciansLayout,
          techniciansList);
    }
    // Reached only through a break, with id naming the view that could not be found beneath
    // rootView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
