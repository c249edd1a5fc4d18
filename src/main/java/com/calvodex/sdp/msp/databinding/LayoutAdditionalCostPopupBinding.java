/*
 * Gives typed access to the views of the additional-cost popup layout. It holds a title, item,
 * price and quanitity rows that each pair a RobotoTextView label with a RobotoEditText, an amount
 * row of two text views, a splitter view, and cancel and done text views. Both inflate methods
 * pass the inflated root to bind. bind looks up all sixteen children under the root in a fixed
 * order and stops at the first one it cannot find. The root is reachable only through getRoot, not
 * through a public field.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoEditText;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class LayoutAdditionalCostPopupBinding implements ViewBinding {
  /**
   * Private; callers get it through getRoot, which returns it already typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout amountLayout;

  @NonNull
  public final RobotoTextView amountNameText;

  @NonNull
  public final RobotoTextView amountText;

  /**
   * Resolved from R.id.cancel_cost rather than from an id spelled like the field. contentLayout,
   * doneCost and popupTitle likewise come from snake_case ids.
   */
  @NonNull
  public final RobotoTextView cancelCost;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RobotoTextView doneCost;

  @NonNull
  public final RobotoTextView itemNameText;

  @NonNull
  public final RobotoEditText itemText;

  @NonNull
  public final RobotoTextView popupTitle;

  @NonNull
  public final LinearLayout priceLayout;

  @NonNull
  public final RobotoTextView priceNameText;

  @NonNull
  public final RobotoEditText priceText;

  @NonNull
  public final RobotoTextView quanitityNameText;

  @NonNull
  public final RobotoEditText quanitityText;

  @NonNull
  public final LinearLayout quanitityTextLayout;

  /**
   * Typed as a plain View, so any view class under R.id.splitter is accepted. Only its presence is
   * checked.
   */
  @NonNull
  public final View splitter;

  /**
   * Private so that the only way to get an instance is bind, after every one of the sixteen
   * lookups has returned non-null.
   */
  private LayoutAdditionalCostPopupBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout amountLayout, @NonNull RobotoTextView amountNameText,
      @NonNull RobotoTextView amountText, @NonNull RobotoTextView cancelCost,
      @NonNull LinearLayout contentLayout, @NonNull RobotoTextView doneCost,
      @NonNull RobotoTextView itemNameText, @NonNull RobotoEditText itemText,
      @NonNull RobotoTextView popupTitle, @NonNull LinearLayout priceLayout,
      @NonNull RobotoTextView priceNameText, @NonNull RobotoEditText priceText,
      @NonNull RobotoTextView quanitityNameText, @NonNull RobotoEditText quanitityText,
      @NonNull LinearLayout quanitityTextLayout, @NonNull View splitter) {
    this.rootView = rootView;
    this.amountLayout = amountLayout;
    this.amountNameText = amountNameText;
    this.amountText = amountText;
    this.cancelCost = cancelCost;
    this.contentLayout = contentLayout;
    this.doneCost = doneCost;
    this.itemNameText = itemNameText;
    this.itemText = itemText;
    this.popupTitle = popupTitle;
    this.priceLayout = priceLayout;
    this.priceNameText = priceNameText;
    this.priceText = priceText;
    this.quanitityNameText = quanitityNameText;
    this.quanitityText = quanitityText;
    this.quanitityTextLayout = quanitityTextLayout;
    this.splitter = splitter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAdditionalCostPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root is detached and has no parent-derived
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAdditionalCostPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns this layout's root, which bind
    // needs. Manual attachment follows, and it requires a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.layout_additional_cost_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAdditionalCostPopupBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      // The root is not cast until the constructor call at the end. A root that is not a
      // LinearLayout therefore fails only after all sixteen lookups succeed, unlike the dialog
      // binding, which casts first.
      id = R.id.amountLayout;
      LinearLayout amountLayout = ViewBindings.findChildViewById(rootView, id);
      if (amountLayout == null) {
        break missingId;
      }

      id = R.id.amountNameText;
      RobotoTextView amountNameText = ViewBindings.findChildViewById(rootView, id);
      if (amountNameText == null) {
        break missingId;
      }

      id = R.id.amountText;
      RobotoTextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.cancel_cost;
      RobotoTextView cancelCost = ViewBindings.findChildViewById(rootView, id);
      if (cancelCost == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.done_cost;
      RobotoTextView doneCost = ViewBindings.findChildViewById(rootView, id);
      if (doneCost == null) {
        break missingId;
      }

      id = R.id.itemNameText;
      RobotoTextView itemNameText = ViewBindings.findChildViewById(rootView, id);
      if (itemNameText == null) {
        break missingId;
      }

      id = R.id.itemText;
      RobotoEditText itemText = ViewBindings.findChildViewById(rootView, id);
      if (itemText == null) {
        break missingId;
      }

      id = R.id.popup_title;
      RobotoTextView popupTitle = ViewBindings.findChildViewById(rootView, id);
      if (popupTitle == null) {
        break missingId;
      }

      id = R.id.priceLayout;
      LinearLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.priceNameText;
      RobotoTextView priceNameText = ViewBindings.findChildViewById(rootView, id);
      if (priceNameText == null) {
        break missingId;
      }

      id = R.id.priceText;
      RobotoEditText priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.quanitityNameText;
      RobotoTextView quanitityNameText = ViewBindings.findChildViewById(rootView, id);
      if (quanitityNameText == null) {
        break missingId;
      }

      id = R.id.quanitityText;
      RobotoEditText quanitityText = ViewBindings.findChildViewById(rootView, id);
      if (quanitityText == null) {
        break missingId;
      }

      id = R.id.quanitityTextLayout;
      LinearLayout quanitityTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (quanitityTextLayout == null) {
        break missingId;
      }

      id = R.id.splitter;
      // Because the target type is View, this assignment cannot fail on class, unlike the typed
      // lookups above it.
      View splitter = ViewBindings.findChildViewById(rootView, id);
      if (splitter == null) {
        break missingId;
      }

      // The (LinearLayout) cast throws ClassCastException if the root is another kind of view.
      return new LayoutAdditionalCostPopupBinding((LinearLayout) rootView, amountLayout,
          amountNameText, amountText, cancelCost, contentLayout, doneCost, itemNameText, itemText,
          popupTitle, priceLayout, priceNameText, priceText, quanitityNameText, quanitityText,
          quanitityTextLayout, splitter);
    }
    // id holds the first id that was not found. getResourceName gives its full resource name, and
    // that name is appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
