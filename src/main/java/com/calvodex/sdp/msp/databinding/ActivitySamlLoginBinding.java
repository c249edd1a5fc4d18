/*
 * Maps the activity_saml_login layout to typed fields: a ConstraintLayout root holding a Toolbar,
 * a WebView, a loading ProgressBar and an included empty-view layout. Both inflate methods end in
 * bind. bind finds the four ids under the root in order, wraps the include in
 * LayoutEmptyViewBinding, and throws a NullPointerException naming the first id it cannot find.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;

public final class ActivitySamlLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The binding of the included empty-view layout rather than a view; its root is the view
   * carrying R.id.empty_view_layout.
   */
  @NonNull
  public final LayoutEmptyViewBinding emptyViewLayout;

  @NonNull
  public final ProgressBar samlLoadingProgress;

  /**
   * An androidx.appcompat Toolbar stored as the view itself, unlike the nested ToolbarBinding of
   * the rich text screen.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final WebView webview;

  private ActivitySamlLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutEmptyViewBinding emptyViewLayout,
      @NonNull ProgressBar samlLoadingProgress, @NonNull Toolbar toolbar,
      @NonNull WebView webview) {
    this.rootView = rootView;
    this.emptyViewLayout = emptyViewLayout;
    this.samlLoadingProgress = samlLoadingProgress;
    this.toolbar = toolbar;
    this.webview = webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySamlLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySamlLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches by itself. Attaching by hand when asked keeps root equal to the
    // layout's top view, and parent must be non-null in that case.
    View root = inflater.inflate(R.layout.activity_saml_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySamlLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.empty_view_layout;
      View emptyViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewLayout == null) {
        break missingId;
      }
      // The include is wrapped as soon as it is found, before the later lookups; if a later id is
      // missing, the wrapper is dropped along with the thrown exception.
      LayoutEmptyViewBinding binding_emptyViewLayout = LayoutEmptyViewBinding.bind(emptyViewLayout);

      id = R.id.saml_loading_progress;
      ProgressBar samlLoadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (samlLoadingProgress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new ActivitySamlLoginBinding((ConstraintLayout) rootView, binding_emptyViewLayout,
          samlLoadingProgress, toolbar, webview);
    }
    // Reached only through a break, with id still holding the lookup that failed; for example,
    // R.id.webview when every other view exists.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
