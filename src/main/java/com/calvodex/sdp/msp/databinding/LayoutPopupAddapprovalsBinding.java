/*
 * Binds the add-approvals popup layout, a LinearLayout root with an EditText and a TextInputLayout
 * found by ID. The root doubles as layoutRoot, so that field is not searched for. bind still
 * throws on the first missing child, which is either approvermailid or t1.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.calvodex.sdp.msp.R;

public final class LayoutPopupAddapprovalsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText approvermailid;

  @NonNull
  public final LinearLayout layoutRoot;

  @NonNull
  public final TextInputLayout t1;

  private LayoutPopupAddapprovalsBinding(@NonNull LinearLayout rootView,
      @NonNull EditText approvermailid, @NonNull LinearLayout layoutRoot,
      @NonNull TextInputLayout t1) {
    this.rootView = rootView;
    this.approvermailid = approvermailid;
    this.layoutRoot = layoutRoot;
    this.t1 = t1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPopupAddapprovalsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPopupAddapprovalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_popup_addapprovals, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPopupAddapprovalsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.approvermailid;
      EditText approvermailid = ViewBindings.findChildViewById(rootView, id);
      if (approvermailid == null) {
        break missingId;
      }

      // layoutRoot is the root view itself, cast rather than searched for, so it can never be
      // missing and id is left unchanged here.
      LinearLayout layoutRoot = (LinearLayout) rootView;

      id = R.id.t1;
      // If this lookup fails, id was reassigned just above, so the error names t1 and not
      // approvermailid.
      TextInputLayout t1 = ViewBindings.findChildViewById(rootView, id);
      if (t1 == null) {
        break missingId;
      }

      // rootView and layoutRoot are passed as the same object, so getRoot() and layoutRoot return
      // one view.
      return new LayoutPopupAddapprovalsBinding((LinearLayout) rootView, approvermailid, layoutRoot,
          t1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
