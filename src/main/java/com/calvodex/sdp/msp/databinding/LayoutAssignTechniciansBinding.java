/*
 * Gives typed access to the views of the technician-assignment layout, which has a RelativeLayout
 * root. That layout holds a search view inside a card, a groups text field, a list of technicians
 * with its progress bar and title, an empty-state include and an assign button. The inflate
 * overloads both end in bind, which can also be called on a root that is already inflated. bind
 * resolves the eleven children by id in declaration order and stops at the first id not found,
 * throwing an exception that names that id. The empty-state include gets its own binding, which
 * callers reach through layoutEmptyView.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calvodex.sdp.msp.R;

public final class LayoutAssignTechniciansBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton assignTechnician;

  @NonNull
  public final TextInputLayout groupsLayout;

  @NonNull
  public final TextInputEditText groupsList;

  /**
   * A nested binding for the included empty-state layout, so its inner views are read through its
   * fields rather than found again by id.
   */
  @NonNull
  public final LayoutEmptyViewBinding layoutEmptyView;

  @NonNull
  public final SearchView svTechnician;

  @NonNull
  public final RelativeLayout technicianLayout;

  @NonNull
  public final ProgressBar technicianProgress;

  @NonNull
  public final RelativeLayout technicianSearchLayout;

  @NonNull
  public final MaterialCardView technicianSearchLayoutCard;

  @NonNull
  public final TextView technicianTitle;

  @NonNull
  public final RecyclerView techniciansList;

  private LayoutAssignTechniciansBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton assignTechnician, @NonNull TextInputLayout groupsLayout,
      @NonNull TextInputEditText groupsList, @NonNull LayoutEmptyViewBinding layoutEmptyView,
      @NonNull SearchView svTechnician, @NonNull RelativeLayout technicianLayout,
      @NonNull ProgressBar technicianProgress, @NonNull RelativeLayout technicianSearchLayout,
      @NonNull MaterialCardView technicianSearchLayoutCard, @NonNull TextView technicianTitle,
      @NonNull RecyclerView techniciansList) {
    this.rootView = rootView;
    this.assignTechnician = assignTechnician;
    this.groupsLayout = groupsLayout;
    this.groupsList = groupsList;
    this.layoutEmptyView = layoutEmptyView;
    this.svTechnician = svTechnician;
    this.technicianLayout = technicianLayout;
    this.technicianProgress = technicianProgress;
    this.technicianSearchLayout = technicianSearchLayout;
    this.technicianSearchLayoutCard = technicianSearchLayoutCard;
    this.technicianTitle = technicianTitle;
    this.techniciansList = techniciansList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAssignTechniciansBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAssignTechniciansBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then calling addView keeps the returned root as the inflated layout
    // and not the parent; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_assign_technicians, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAssignTechniciansBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which the error below reports.
    int id;
    // Each lookup sets id before searching, so any break leaves id naming the view that was not
    // found, and the code after the block reports it.
    missingId: {
      id = R.id.assign_technician;
      FloatingActionButton assignTechnician = ViewBindings.findChildViewById(rootView, id);
      if (assignTechnician == null) {
        break missingId;
      }

      id = R.id.groups_layout;
      TextInputLayout groupsLayout = ViewBindings.findChildViewById(rootView, id);
      if (groupsLayout == null) {
        break missingId;
      }

      id = R.id.groups_list;
      TextInputEditText groupsList = ViewBindings.findChildViewById(rootView, id);
      if (groupsList == null) {
        break missingId;
      }

      // The include's root is found as a plain View and then handed to
      // LayoutEmptyViewBinding.bind, which checks the include's own children in turn and can throw
      // for them.
      id = R.id.layout_empty_view;
      View layoutEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyView == null) {
        break missingId;
      }
      // If this nested bind throws, the lookups after it never run, so a fault inside the include
      // hides any missing ids further down.
      LayoutEmptyViewBinding binding_layoutEmptyView = LayoutEmptyViewBinding.bind(layoutEmptyView);

      id = R.id.sv_technician;
      SearchView svTechnician = ViewBindings.findChildViewById(rootView, id);
      if (svTechnician == null) {
        break missingId;
      }

      id = R.id.technician_layout;
      RelativeLayout technicianLayout = ViewBindings.findChildViewById(rootView, id);
      if (technicianLayout == null) {
        break missingId;
      }

      id = R.id.technician_progress;
      ProgressBar technicianProgress = ViewBindings.findChildViewById(rootView, id);
      if (technicianProgress == null) {
        break missingId;
      }

      id = R.id.technician_search_layout;
      RelativeLayout technicianSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (technicianSearchLayout == null) {
        break missingId;
      }

      id = R.id.technician_search_layout_card;
      MaterialCardView technicianSearchLayoutCard = ViewBindings.findChildViewById(rootView, id);
      if (technicianSearchLayoutCard == null) {
        break missingId;
      }

      id = R.id.technician_title;
      TextView technicianTitle = ViewBindings.findChildViewById(rootView, id);
      if (technicianTitle == null) {
        break missingId;
      }

      id = R.id.technicians_list;
      RecyclerView techniciansList = ViewBindings.findChildViewById(rootView, id);
      if (techniciansList == null) {
        break missingId;
      }

      // Only reached once all eleven lookups succeed; the root is cast to RelativeLayout, which
      // throws ClassCastException if the layout root is another type.
      return new LayoutAssignTechniciansBinding((RelativeLayout) rootView, assignTechnician,
          groupsLayout, groupsList, binding_layoutEmptyView, svTechnician, technicianLayout,
          technicianProgress, technicianSearchLayout, technicianSearchLayoutCard, technicianTitle,
          techniciansList);
    }
    // For example, if technicians_list alone is absent, id still equals R.id.technicians_list here
    // and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
