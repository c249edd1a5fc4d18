/*
 * Gives typed access to the views of the contract-association form, which has a LinearLayout root.
 * The form holds a contract selector field, two text views for the selected contract id and plan
 * type, three checkboxes and a confirm button. Both inflate overloads end in bind, and bind can
 * also be called on a root that is already inflated. bind finds the seven children by id in
 * declaration order and stops at the first one missing, throwing with that id's resource name.
 * None of the children is an include, so every field is a plain view.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.calvodex.sdp.msp.R;

public final class LayoutAssociateContractBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton associateContract;

  @NonNull
  public final MaterialCheckBox convertWorklog;

  @NonNull
  public final MaterialCheckBox requestNonbillable;

  @NonNull
  public final TextInputEditText selectContract;

  @NonNull
  public final TextView selectedContractid;

  @NonNull
  public final TextView selectedPlantype;

  @NonNull
  public final MaterialCheckBox worklogNonbillable;

  private LayoutAssociateContractBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton associateContract, @NonNull MaterialCheckBox convertWorklog,
      @NonNull MaterialCheckBox requestNonbillable, @NonNull TextInputEditText selectContract,
      @NonNull TextView selectedContractid, @NonNull TextView selectedPlantype,
      @NonNull MaterialCheckBox worklogNonbillable) {
    this.rootView = rootView;
    this.associateContract = associateContract;
    this.convertWorklog = convertWorklog;
    this.requestNonbillable = requestNonbillable;
    this.selectContract = selectContract;
    this.selectedContractid = selectedContractid;
    this.selectedPlantype = selectedPlantype;
    this.worklogNonbillable = worklogNonbillable;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAssociateContractBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, so the root has no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAssociateContractBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding afterwards keeps the returned root as the inflated layout;
    // attachToParent true requires a non-null parent because addView is then called on it.
    View root = inflater.inflate(R.layout.layout_associate_contract, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAssociateContractBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which the error below reports.
    int id;
    // A labeled block lets each failed lookup break to the shared error path, with id left set to
    // the view that was not found.
    missingId: {
      id = R.id.associate_contract;
      MaterialButton associateContract = ViewBindings.findChildViewById(rootView, id);
      if (associateContract == null) {
        break missingId;
      }

      id = R.id.convert_worklog;
      MaterialCheckBox convertWorklog = ViewBindings.findChildViewById(rootView, id);
      if (convertWorklog == null) {
        break missingId;
      }

      id = R.id.request_nonbillable;
      MaterialCheckBox requestNonbillable = ViewBindings.findChildViewById(rootView, id);
      if (requestNonbillable == null) {
        break missingId;
      }

      id = R.id.select_contract;
      TextInputEditText selectContract = ViewBindings.findChildViewById(rootView, id);
      if (selectContract == null) {
        break missingId;
      }

      // This view and selected_plantype are bound like any other child, so both ids must exist in
      // the layout or bind fails here.
      id = R.id.selected_contractid;
      TextView selectedContractid = ViewBindings.findChildViewById(rootView, id);
      if (selectedContractid == null) {
        break missingId;
      }

      id = R.id.selected_plantype;
      TextView selectedPlantype = ViewBindings.findChildViewById(rootView, id);
      if (selectedPlantype == null) {
        break missingId;
      }

      // The last lookup; if only this checkbox is missing, bind gets through every earlier check
      // and the error names worklog_nonbillable.
      id = R.id.worklog_nonbillable;
      MaterialCheckBox worklogNonbillable = ViewBindings.findChildViewById(rootView, id);
      if (worklogNonbillable == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, which throws ClassCastException if the layout's root
      // element is of another type.
      return new LayoutAssociateContractBinding((LinearLayout) rootView, associateContract,
          convertWorklog, requestNonbillable, selectContract, selectedContractid, selectedPlantype,
          worklogNonbillable);
    }
    // getResourceName turns the failing int id back into its resource name, so the message shows a
    // readable name and not a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
