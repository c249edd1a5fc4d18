/*
 * Binds the product-selection layout, whose root is a LinearLayout, and wraps two included
 * sub-layouts in their own binding classes. inflate reads the layout and passes its root to bind.
 * bind looks up each id in declaration order. For each include it finds the included root view and
 * hands it straight to that layout's bind before moving on. The first absent view ends binding
 * with a NullPointerException naming its id. An exception thrown by a nested bind passes out of
 * this method uncaught.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class LayoutSelectProductFragmentBinding implements ViewBinding {
  /**
   * Private root, exposed by getRoot as a LinearLayout; bind's cast guarantees that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btApAddProduct;

  /**
   * Holds a binding, not a view; the included layout's root and children are reached through it,
   * for example emptyViewLayoutInclude.getRoot().
   */
  @NonNull
  public final LayoutEmptyViewBinding emptyViewLayoutInclude;

  @NonNull
  public final TextInputEditText etApProductName;

  @NonNull
  public final LinearLayout layAddNewProduct;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Also a nested binding, built from the include found under recycler_list_view_include.
   */
  @NonNull
  public final RecyclerViewBinding recyclerListViewInclude;

  @NonNull
  public final SearchView searchLayout;

  @NonNull
  public final RobotoTextView tvApBackButton;

  @NonNull
  public final RobotoTextView tvCreateProductButton;

  @NonNull
  public final ViewFlipper vfProductFragment;

  /**
   * Private, so instances come only from bind, which has already bound both includes.
   */
  private LayoutSelectProductFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btApAddProduct,
      @NonNull LayoutEmptyViewBinding emptyViewLayoutInclude,
      @NonNull TextInputEditText etApProductName, @NonNull LinearLayout layAddNewProduct,
      @NonNull ProgressBar progressBar, @NonNull RecyclerViewBinding recyclerListViewInclude,
      @NonNull SearchView searchLayout, @NonNull RobotoTextView tvApBackButton,
      @NonNull RobotoTextView tvCreateProductButton, @NonNull ViewFlipper vfProductFragment) {
    this.rootView = rootView;
    this.btApAddProduct = btApAddProduct;
    this.emptyViewLayoutInclude = emptyViewLayoutInclude;
    this.etApProductName = etApProductName;
    this.layAddNewProduct = layAddNewProduct;
    this.progressBar = progressBar;
    this.recyclerListViewInclude = recyclerListViewInclude;
    this.searchLayout = searchLayout;
    this.tvApBackButton = tvApBackButton;
    this.tvCreateProductButton = tvCreateProductButton;
    this.vfProductFragment = vfProductFragment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root is neither attached nor given container layout params; the
   * caller adds getRoot itself.
   */
  @NonNull
  public static LayoutSelectProductFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSelectProductFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as the inflated root that bind needs; a given
    // parent only contributes layout params.
    View root = inflater.inflate(R.layout.layout_select_product_fragment, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSelectProductFragmentBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so a missing view leaves its id for the error below.
    int id;
    // Each null check breaks out of this block past the return, straight to the error code below
    // it.
    missingId: {
      id = R.id.bt_ap_add_product;
      AppCompatButton btApAddProduct = ViewBindings.findChildViewById(rootView, id);
      if (btApAddProduct == null) {
        break missingId;
      }

      // An include's id is applied to the included layout's root, so this lookup returns that root
      // rather than a wrapper.
      id = R.id.empty_view_layout_include;
      View emptyViewLayoutInclude = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewLayoutInclude == null) {
        break missingId;
      }
      // The nested bind runs before the next lookup, so its exception, if any, propagates out
      // before et_ap_product_name is even checked.
      LayoutEmptyViewBinding binding_emptyViewLayoutInclude = LayoutEmptyViewBinding.bind(emptyViewLayoutInclude);

      id = R.id.et_ap_product_name;
      TextInputEditText etApProductName = ViewBindings.findChildViewById(rootView, id);
      if (etApProductName == null) {
        break missingId;
      }

      id = R.id.lay_add_new_product;
      LinearLayout layAddNewProduct = ViewBindings.findChildViewById(rootView, id);
      if (layAddNewProduct == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_list_view_include;
      View recyclerListViewInclude = ViewBindings.findChildViewById(rootView, id);
      if (recyclerListViewInclude == null) {
        break missingId;
      }
      // Same pattern as the empty-view include: find the included root, then bind it before
      // continuing.
      RecyclerViewBinding binding_recyclerListViewInclude = RecyclerViewBinding.bind(recyclerListViewInclude);

      id = R.id.search_layout;
      SearchView searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.tv_ap_back_button;
      RobotoTextView tvApBackButton = ViewBindings.findChildViewById(rootView, id);
      if (tvApBackButton == null) {
        break missingId;
      }

      id = R.id.tv_create_product_button;
      RobotoTextView tvCreateProductButton = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateProductButton == null) {
        break missingId;
      }

      id = R.id.vf_product_fragment;
      // Last lookup; if both progress_bar and vf_product_fragment are missing, the error names
      // progress_bar because it is checked first.
      ViewFlipper vfProductFragment = ViewBindings.findChildViewById(rootView, id);
      if (vfProductFragment == null) {
        break missingId;
      }

      // Passes the nested bindings, not the raw include roots; the cast requires the root to be a
      // LinearLayout.
      return new LayoutSelectProductFragmentBinding((LinearLayout) rootView, btApAddProduct,
          binding_emptyViewLayoutInclude, etApProductName, layAddNewProduct, progressBar,
          binding_recyclerListViewInclude, searchLayout, tvApBackButton, tvCreateProductButton,
          vfProductFragment);
    }
    // getResourceName returns package:type/entry, so a missing search field reads as a name ending
    // in :id/search_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
