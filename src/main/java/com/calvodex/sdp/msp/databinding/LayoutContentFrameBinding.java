/*
 * Binds the layout_content_frame layout, a LinearLayout holding a FragmentContainerView and an
 * included toolbar. The toolbar is exposed as a ToolbarBinding rather than a raw view. bind finds
 * the toolbar's root by ID and delegates that view to ToolbarBinding.bind. As a result, building
 * this binding also builds the nested one, and the nested views are reachable through the toolbar
 * field.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;

public final class LayoutContentFrameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FragmentContainerView contentFrame;

  /**
   * Nested binding over the toolbar's subtree, created in bind by ToolbarBinding.bind.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private LayoutContentFrameBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentContainerView contentFrame, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutContentFrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutContentFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is this layout's root; the parent is
    // used for layout params and attached to only if attachToParent is set.
    View root = inflater.inflate(R.layout.layout_content_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutContentFrameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content_frame;
      FragmentContainerView contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View because only its presence is checked here; its typed children
      // come from the nested bind below.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the null check, so ToolbarBinding.bind always receives a view. Anything it
      // throws propagates out of this method unchanged.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new LayoutContentFrameBinding((LinearLayout) rootView, contentFrame, binding_toolbar);
    }
    // Only reached via break, with id naming whichever of content_frame or toolbar was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
