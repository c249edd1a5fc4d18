/*
 * Inflates the activity_reply layout, or takes an already inflated root, and finds its 33 child
 * views by id, storing them in public final fields, with the view under id toolbar wrapped in a
 * ToolbarBinding. Both inflate overloads funnel into bind, and bind alone calls the private
 * constructor, so an instance exists only when every lookup succeeded. The to, cc and bcc groups
 * repeat the same six view types. bind checks ids in the order the fields are declared, and that
 * order decides which id is reported when several are missing.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoAutoCompleteTextView;
import com.calvodex.sdp.msp.view.RobotoEditText;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class ActivityReplyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar bccAutoCompleteProgressBar;

  @NonNull
  public final RobotoAutoCompleteTextView bccAutoCompleteTextView;

  /**
   * Typed as plain View, so any view class with id bcc_border_line_view satisfies bind, but
   * callers get only View methods without a cast.
   */
  @NonNull
  public final View bccBorderLineView;

  @NonNull
  public final LinearLayout bccEmailItemsLayout;

  @NonNull
  public final HorizontalScrollView bccScrollView;

  @NonNull
  public final RobotoTextView bccTextViewLabel;

  @NonNull
  public final RobotoTextView categoryTemplateLabel;

  @NonNull
  public final ProgressBar ccAutoCompleteProgressBar;

  @NonNull
  public final RobotoAutoCompleteTextView ccAutoCompleteTextView;

  @NonNull
  public final View ccBorderLineView;

  @NonNull
  public final LinearLayout ccEmailItemsLayout;

  @NonNull
  public final HorizontalScrollView ccScrollView;

  @NonNull
  public final RobotoTextView ccTextViewLabel;

  @NonNull
  public final View descriptionBorderLineView;

  /**
   * Declared as RobotoTextView, so the element with id description_edit_text must be a
   * RobotoTextView or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RobotoTextView descriptionEditText;

  @NonNull
  public final RobotoTextView descriptionLabel;

  @NonNull
  public final RecyclerView rvAttachmentLayout;

  @NonNull
  public final NestedScrollView scrollViewReplyActivity;

  @NonNull
  public final View selectReplyTemplateBorderView;

  @NonNull
  public final View subjectBorderView;

  @NonNull
  public final ImageView subjectClearImageView;

  @NonNull
  public final RobotoEditText subjectEditText;

  @NonNull
  public final TextInputLayout subjectTextInputLayout;

  @NonNull
  public final RobotoTextView templateTextView;

  @NonNull
  public final ProgressBar toAutoCompleteProgressBar;

  @NonNull
  public final RobotoAutoCompleteTextView toAutoCompleteTextView;

  @NonNull
  public final View toBorderLineView;

  @NonNull
  public final LinearLayout toEmailItemsLayout;

  @NonNull
  public final HorizontalScrollView toScrollView;

  @NonNull
  public final RobotoTextView toTextViewLabel;

  /**
   * Unlike the other fields this holds a ToolbarBinding rather than a view, so the toolbar's own
   * children are reached through that object's fields.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final RobotoTextView tvAttachmentLayout;

  @NonNull
  public final WebView webView;

  /**
   * Arguments are positional and many share a type, six plain View and eight RobotoTextView
   * parameters among them, so swapping two same-typed arguments at the call in bind still compiles
   * and silently points fields at the wrong views.
   */
  private ActivityReplyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar bccAutoCompleteProgressBar,
      @NonNull RobotoAutoCompleteTextView bccAutoCompleteTextView,
      @NonNull View bccBorderLineView, @NonNull LinearLayout bccEmailItemsLayout,
      @NonNull HorizontalScrollView bccScrollView, @NonNull RobotoTextView bccTextViewLabel,
      @NonNull RobotoTextView categoryTemplateLabel,
      @NonNull ProgressBar ccAutoCompleteProgressBar,
      @NonNull RobotoAutoCompleteTextView ccAutoCompleteTextView, @NonNull View ccBorderLineView,
      @NonNull LinearLayout ccEmailItemsLayout, @NonNull HorizontalScrollView ccScrollView,
      @NonNull RobotoTextView ccTextViewLabel, @NonNull View descriptionBorderLineView,
      @NonNull RobotoTextView descriptionEditText, @NonNull RobotoTextView descriptionLabel,
      @NonNull RecyclerView rvAttachmentLayout, @NonNull NestedScrollView scrollViewReplyActivity,
      @NonNull View selectReplyTemplateBorderView, @NonNull View subjectBorderView,
      @NonNull ImageView subjectClearImageView, @NonNull RobotoEditText subjectEditText,
      @NonNull TextInputLayout subjectTextInputLayout, @NonNull RobotoTextView templateTextView,
      @NonNull ProgressBar toAutoCompleteProgressBar,
      @NonNull RobotoAutoCompleteTextView toAutoCompleteTextView, @NonNull View toBorderLineView,
      @NonNull LinearLayout toEmailItemsLayout, @NonNull HorizontalScrollView toScrollView,
      @NonNull RobotoTextView toTextViewLabel, @NonNull ToolbarBinding toolbar,
      @NonNull RobotoTextView tvAttachmentLayout, @NonNull WebView webView) {
    this.rootView = rootView;
    this.bccAutoCompleteProgressBar = bccAutoCompleteProgressBar;
    this.bccAutoCompleteTextView = bccAutoCompleteTextView;
    this.bccBorderLineView = bccBorderLineView;
    this.bccEmailItemsLayout = bccEmailItemsLayout;
    this.bccScrollView = bccScrollView;
    this.bccTextViewLabel = bccTextViewLabel;
    this.categoryTemplateLabel = categoryTemplateLabel;
    this.ccAutoCompleteProgressBar = ccAutoCompleteProgressBar;
    this.ccAutoCompleteTextView = ccAutoCompleteTextView;
    this.ccBorderLineView = ccBorderLineView;
    this.ccEmailItemsLayout = ccEmailItemsLayout;
    this.ccScrollView = ccScrollView;
    this.ccTextViewLabel = ccTextViewLabel;
    this.descriptionBorderLineView = descriptionBorderLineView;
    this.descriptionEditText = descriptionEditText;
    this.descriptionLabel = descriptionLabel;
    this.rvAttachmentLayout = rvAttachmentLayout;
    this.scrollViewReplyActivity = scrollViewReplyActivity;
    this.selectReplyTemplateBorderView = selectReplyTemplateBorderView;
    this.subjectBorderView = subjectBorderView;
    this.subjectClearImageView = subjectClearImageView;
    this.subjectEditText = subjectEditText;
    this.subjectTextInputLayout = subjectTextInputLayout;
    this.templateTextView = templateTextView;
    this.toAutoCompleteProgressBar = toAutoCompleteProgressBar;
    this.toAutoCompleteTextView = toAutoCompleteTextView;
    this.toBorderLineView = toBorderLineView;
    this.toEmailItemsLayout = toEmailItemsLayout;
    this.toScrollView = toScrollView;
    this.toTextViewLabel = toTextViewLabel;
    this.toolbar = toolbar;
    this.tvAttachmentLayout = tvAttachmentLayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReplyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is unattached and the inflater has no
    // container from which to build its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because an attaching inflate returns the parent, and bind needs the
    // inflated layout's own root; attachment is done by addView instead, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_reply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReplyBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: every failed lookup breaks out with id holding the failing id, and the return
    // at the end is the only successful exit. If both cc_scroll_view and web_view are missing, the
    // cc_scroll_view lookup breaks first, so the message names only cc_scroll_view and web_view is
    // never searched.
    missingId: {
      id = R.id.bcc_auto_complete_progress_bar;
      // findChildViewById is generic, so the result is cast on assignment; a view with this id but
      // another class throws ClassCastException here, not the missing-id exception.
      ProgressBar bccAutoCompleteProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (bccAutoCompleteProgressBar == null) {
        break missingId;
      }

      id = R.id.bcc_auto_complete_text_view;
      RobotoAutoCompleteTextView bccAutoCompleteTextView = ViewBindings.findChildViewById(rootView, id);
      if (bccAutoCompleteTextView == null) {
        break missingId;
      }

      id = R.id.bcc_border_line_view;
      View bccBorderLineView = ViewBindings.findChildViewById(rootView, id);
      if (bccBorderLineView == null) {
        break missingId;
      }

      id = R.id.bcc_email_items_layout;
      LinearLayout bccEmailItemsLayout = ViewBindings.findChildViewById(rootView, id);
      if (bccEmailItemsLayout == null) {
        break missingId;
      }

      id = R.id.bcc_scroll_view;
      HorizontalScrollView bccScrollView = ViewBindings.findChildViewById(rootView, id);
      if (bccScrollView == null) {
        break missingId;
      }

      id = R.id.bcc_text_view_label;
      RobotoTextView bccTextViewLabel = ViewBindings.findChildViewById(rootView, id);
      if (bccTextViewLabel == null) {
        break missingId;
      }

      id = R.id.category_template_label;
      RobotoTextView categoryTemplateLabel = ViewBindings.findChildViewById(rootView, id);
      if (categoryTemplateLabel == null) {
        break missingId;
      }

      id = R.id.cc_auto_complete_progress_bar;
      ProgressBar ccAutoCompleteProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (ccAutoCompleteProgressBar == null) {
        break missingId;
      }

      id = R.id.cc_auto_complete_text_view;
      RobotoAutoCompleteTextView ccAutoCompleteTextView = ViewBindings.findChildViewById(rootView, id);
      if (ccAutoCompleteTextView == null) {
        break missingId;
      }

      id = R.id.cc_border_line_view;
      View ccBorderLineView = ViewBindings.findChildViewById(rootView, id);
      if (ccBorderLineView == null) {
        break missingId;
      }

      id = R.id.cc_email_items_layout;
      LinearLayout ccEmailItemsLayout = ViewBindings.findChildViewById(rootView, id);
      if (ccEmailItemsLayout == null) {
        break missingId;
      }

      id = R.id.cc_scroll_view;
      HorizontalScrollView ccScrollView = ViewBindings.findChildViewById(rootView, id);
      if (ccScrollView == null) {
        break missingId;
      }

      id = R.id.cc_text_view_label;
      RobotoTextView ccTextViewLabel = ViewBindings.findChildViewById(rootView, id);
      if (ccTextViewLabel == null) {
        break missingId;
      }

      id = R.id.description_border_line_view;
      View descriptionBorderLineView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionBorderLineView == null) {
        break missingId;
      }

      id = R.id.description_edit_text;
      RobotoTextView descriptionEditText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionEditText == null) {
        break missingId;
      }

      id = R.id.description_label;
      RobotoTextView descriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLabel == null) {
        break missingId;
      }

      // This lookup and the next use camelCase resource ids, so the layout must declare them
      // exactly as rvAttachmentLayout and scrollViewReplyActivity.
      id = R.id.rvAttachmentLayout;
      RecyclerView rvAttachmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (rvAttachmentLayout == null) {
        break missingId;
      }

      id = R.id.scrollViewReplyActivity;
      NestedScrollView scrollViewReplyActivity = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewReplyActivity == null) {
        break missingId;
      }

      id = R.id.select_reply_template_border_view;
      View selectReplyTemplateBorderView = ViewBindings.findChildViewById(rootView, id);
      if (selectReplyTemplateBorderView == null) {
        break missingId;
      }

      id = R.id.subject_border_view;
      View subjectBorderView = ViewBindings.findChildViewById(rootView, id);
      if (subjectBorderView == null) {
        break missingId;
      }

      id = R.id.subject_clear_image_view;
      ImageView subjectClearImageView = ViewBindings.findChildViewById(rootView, id);
      if (subjectClearImageView == null) {
        break missingId;
      }

      id = R.id.subject_edit_text;
      RobotoEditText subjectEditText = ViewBindings.findChildViewById(rootView, id);
      if (subjectEditText == null) {
        break missingId;
      }

      id = R.id.subject_text_input_layout;
      TextInputLayout subjectTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (subjectTextInputLayout == null) {
        break missingId;
      }

      id = R.id.template_text_view;
      RobotoTextView templateTextView = ViewBindings.findChildViewById(rootView, id);
      if (templateTextView == null) {
        break missingId;
      }

      id = R.id.to_auto_complete_progress_bar;
      ProgressBar toAutoCompleteProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (toAutoCompleteProgressBar == null) {
        break missingId;
      }

      id = R.id.to_auto_complete_text_view;
      RobotoAutoCompleteTextView toAutoCompleteTextView = ViewBindings.findChildViewById(rootView, id);
      if (toAutoCompleteTextView == null) {
        break missingId;
      }

      id = R.id.to_border_line_view;
      View toBorderLineView = ViewBindings.findChildViewById(rootView, id);
      if (toBorderLineView == null) {
        break missingId;
      }

      id = R.id.to_email_items_layout;
      LinearLayout toEmailItemsLayout = ViewBindings.findChildViewById(rootView, id);
      if (toEmailItemsLayout == null) {
        break missingId;
      }

      id = R.id.to_scroll_view;
      HorizontalScrollView toScrollView = ViewBindings.findChildViewById(rootView, id);
      if (toScrollView == null) {
        break missingId;
      }

      id = R.id.to_text_view_label;
      RobotoTextView toTextViewLabel = ViewBindings.findChildViewById(rootView, id);
      if (toTextViewLabel == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as plain View because only its wrapper is stored; ToolbarBinding.bind then wraps
      // it, and that call runs before tvAttachmentLayout and web_view are checked, so a failure
      // inside it surfaces first.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tvAttachmentLayout;
      RobotoTextView tvAttachmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (tvAttachmentLayout == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Argument order must follow the constructor's parameter list exactly; binding_toolbar fills
      // the toolbar slot in place of the raw view.
      return new ActivityReplyBinding((ConstraintLayout) rootView, bccAutoCompleteProgressBar,
          bccAutoCompleteTextView, bccBorderLineView, bccEmailItemsLayout, bccScrollView,
          bccTextViewLabel, categoryTemplateLabel, ccAutoCompleteProgressBar,
          ccAutoCompleteTextView, ccBorderLineView, ccEmailItemsLayout, ccScrollView,
          ccTextViewLabel, descriptionBorderLineView, descriptionEditText, descriptionLabel,
          rvAttachmentLayout, scrollViewReplyActivity, selectReplyTemplateBorderView,
          subjectBorderView, subjectClearImageView, subjectEditText, subjectTextInputLayout,
          templateTextView, toAutoCompleteProgressBar, toAutoCompleteTextView, toBorderLineView,
          toEmailItemsLayout, toScrollView, toTextViewLabel, binding_toolbar, tvAttachmentLayout,
          webView);
    }
    // getResourceName turns the integer id left by the failed lookup into its package:type/entry
    // name, so the exception text shows which layout element is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
