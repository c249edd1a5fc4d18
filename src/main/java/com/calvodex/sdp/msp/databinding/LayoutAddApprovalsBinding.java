/*
 * Inflates or wraps the layout_add_approvals form and keeps typed references to its nine child
 * views: the title and email inputs with their layouts, a chip group and its container, a
 * description text view, and a web view with a progress bar. Both inflate overloads lead into
 * bind, which looks up each child once in a fixed order and either builds the holder or throws,
 * naming the first id it failed to find. The class only locates views and sets no text, listeners
 * or content on any of them.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calvodex.sdp.msp.R;

public final class LayoutAddApprovalsBinding implements ViewBinding {
  /**
   * The ConstraintLayout root returned by getRoot; the cast in bind requires the inflated layout
   * to have one at its root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout chipsLayout;

  @NonNull
  public final ChipGroup chipsView;

  /**
   * Typed as a plain TextView, so code using this field gets only TextView methods.
   */
  @NonNull
  public final TextView descriptionTextInputLayout;

  @NonNull
  public final WebView descriptionWebView;

  @NonNull
  public final ProgressBar descriptionWebViewLoader;

  @NonNull
  public final TextInputEditText emailBox;

  @NonNull
  public final TextInputLayout emailsLayout;

  @NonNull
  public final TextInputEditText title;

  @NonNull
  public final TextInputLayout titleLayout;

  /**
   * Private, so instances come only from bind, after every child has been found non-null.
   */
  private LayoutAddApprovalsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout chipsLayout, @NonNull ChipGroup chipsView,
      @NonNull TextView descriptionTextInputLayout, @NonNull WebView descriptionWebView,
      @NonNull ProgressBar descriptionWebViewLoader, @NonNull TextInputEditText emailBox,
      @NonNull TextInputLayout emailsLayout, @NonNull TextInputEditText title,
      @NonNull TextInputLayout titleLayout) {
    this.rootView = rootView;
    this.chipsLayout = chipsLayout;
    this.chipsView = chipsView;
    this.descriptionTextInputLayout = descriptionTextInputLayout;
    this.descriptionWebView = descriptionWebView;
    this.descriptionWebViewLoader = descriptionWebViewLoader;
    this.emailBox = emailBox;
    this.emailsLayout = emailsLayout;
    this.title = title;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAddApprovalsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAddApprovalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates the root detached and adds it afterwards only when asked, so parent can be null
    // unless attachToParent is true.
    View root = inflater.inflate(R.layout.layout_add_approvals, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAddApprovalsBinding bind(@NonNull View rootView) {
    int id;
    // Nine lookups run in declaration order, and each sets id first. If the chip group is absent,
    // for example, the break leaves id at R.id.chips_view and the remaining seven lookups never
    // run.
    missingId: {
      id = R.id.chips_layout;
      LinearLayout chipsLayout = ViewBindings.findChildViewById(rootView, id);
      if (chipsLayout == null) {
        break missingId;
      }

      id = R.id.chips_view;
      ChipGroup chipsView = ViewBindings.findChildViewById(rootView, id);
      if (chipsView == null) {
        break missingId;
      }

      id = R.id.description_text_input_layout;
      TextView descriptionTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextInputLayout == null) {
        break missingId;
      }

      // The web view and its loader are separate lookups, so finding the web view does not mean
      // the progress bar is present.
      id = R.id.description_web_view;
      WebView descriptionWebView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionWebView == null) {
        break missingId;
      }

      id = R.id.description_web_view_loader;
      ProgressBar descriptionWebViewLoader = ViewBindings.findChildViewById(rootView, id);
      if (descriptionWebViewLoader == null) {
        break missingId;
      }

      id = R.id.email_box;
      TextInputEditText emailBox = ViewBindings.findChildViewById(rootView, id);
      if (emailBox == null) {
        break missingId;
      }

      id = R.id.emails_layout;
      TextInputLayout emailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailsLayout == null) {
        break missingId;
      }

      // title and title_layout are the last two checks, so they are reported only when all seven
      // earlier views exist.
      id = R.id.title;
      TextInputEditText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_layout;
      TextInputLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new LayoutAddApprovalsBinding((ConstraintLayout) rootView, chipsLayout, chipsView,
          descriptionTextInputLayout, descriptionWebView, descriptionWebViewLoader, emailBox,
          emailsLayout, title, titleLayout);
    }
    // getResourceName yields "package:type/entry", e.g. "com.calvodex.sdp.msp:id/email_box".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
