/*
 * Binds the status-selection layout. Its LinearLayout root holds a search view, a progress bar, a
 * ViewFlipper, comment-entry views and two included sub-layouts. inflate passes the inflated root
 * to bind. bind resolves ten ids in declaration order and wraps the two include roots in
 * LayoutEmptyViewBinding and RecyclerViewBinding. It then either builds the binding through the
 * private constructor or throws for the first id it cannot find. Each field is final and set only
 * once, in the constructor.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.calvodex.sdp.msp.R;

public final class LayoutSelectStatusFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the passed root to LinearLayout, so other root types fail
   * there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btAddComment;

  @NonNull
  public final RelativeLayout btAddCommentLayout;

  /**
   * A nested binding; views inside the included empty-view layout are reached through it instead
   * of through fields here.
   */
  @NonNull
  public final LayoutEmptyViewBinding emptyViewLayoutInclude;

  @NonNull
  public final TextInputEditText etAddComment;

  @NonNull
  public final LinearLayout layAddComment;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Nested binding for the included list layout, built from the view found under
   * recycler_list_view_include.
   */
  @NonNull
  public final RecyclerViewBinding recyclerListViewInclude;

  @NonNull
  public final SearchView searchLayout;

  @NonNull
  public final AppCompatButton tvApBackButton;

  @NonNull
  public final ViewFlipper vfStatusFragment;

  private LayoutSelectStatusFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btAddComment, @NonNull RelativeLayout btAddCommentLayout,
      @NonNull LayoutEmptyViewBinding emptyViewLayoutInclude,
      @NonNull TextInputEditText etAddComment, @NonNull LinearLayout layAddComment,
      @NonNull ProgressBar progressBar, @NonNull RecyclerViewBinding recyclerListViewInclude,
      @NonNull SearchView searchLayout, @NonNull AppCompatButton tvApBackButton,
      @NonNull ViewFlipper vfStatusFragment) {
    this.rootView = rootView;
    this.btAddComment = btAddComment;
    this.btAddCommentLayout = btAddCommentLayout;
    this.emptyViewLayoutInclude = emptyViewLayoutInclude;
    this.etAddComment = etAddComment;
    this.layAddComment = layAddComment;
    this.progressBar = progressBar;
    this.recyclerListViewInclude = recyclerListViewInclude;
    this.searchLayout = searchLayout;
    this.tvApBackButton = tvApBackButton;
    this.vfStatusFragment = vfStatusFragment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSelectStatusFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without container layout params; attaching getRoot is left to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSelectStatusFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's root, which bind searches; true would
    // return parent instead.
    View root = inflater.inflate(R.layout.layout_select_status_fragment, parent, false);
    // Needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSelectStatusFragmentBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so a missing view leaves its id for the error below.
    int id;
    // A break from any null check skips the return and falls to the error after this block.
    missingId: {
      id = R.id.bt_add_comment;
      AppCompatButton btAddComment = ViewBindings.findChildViewById(rootView, id);
      if (btAddComment == null) {
        break missingId;
      }

      id = R.id.bt_add_comment_layout;
      RelativeLayout btAddCommentLayout = ViewBindings.findChildViewById(rootView, id);
      if (btAddCommentLayout == null) {
        break missingId;
      }

      // The include's id sits on the included layout's root, so this finds that root for the
      // nested bind.
      id = R.id.empty_view_layout_include;
      View emptyViewLayoutInclude = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewLayoutInclude == null) {
        break missingId;
      }
      // The nested bind is not wrapped in a try, so whatever it throws leaves this method at once,
      // before et_add_comment is checked.
      LayoutEmptyViewBinding binding_emptyViewLayoutInclude = LayoutEmptyViewBinding.bind(emptyViewLayoutInclude);

      id = R.id.et_add_comment;
      TextInputEditText etAddComment = ViewBindings.findChildViewById(rootView, id);
      if (etAddComment == null) {
        break missingId;
      }

      id = R.id.lay_add_comment;
      LinearLayout layAddComment = ViewBindings.findChildViewById(rootView, id);
      if (layAddComment == null) {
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
      RecyclerViewBinding binding_recyclerListViewInclude = RecyclerViewBinding.bind(recyclerListViewInclude);

      id = R.id.search_layout;
      SearchView searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.tv_ap_back_button;
      // findChildViewById is generic, so the result is cast to AppCompatButton on assignment; a
      // view of another class under this id throws ClassCastException here rather than returning
      // null.
      AppCompatButton tvApBackButton = ViewBindings.findChildViewById(rootView, id);
      if (tvApBackButton == null) {
        break missingId;
      }

      id = R.id.vf_status_fragment;
      ViewFlipper vfStatusFragment = ViewBindings.findChildViewById(rootView, id);
      if (vfStatusFragment == null) {
        break missingId;
      }

      // Reached only after all ten lookups and both nested binds have succeeded.
      return new LayoutSelectStatusFragmentBinding((LinearLayout) rootView, btAddComment,
          btAddCommentLayout, binding_emptyViewLayoutInclude, etAddComment, layAddComment,
          progressBar, binding_recyclerListViewInclude, searchLayout, tvApBackButton,
          vfStatusFragment);
    }
    // The full resource name, such as one ending in :id/vf_status_fragment, is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
