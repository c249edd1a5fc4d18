/*
 * Binds the server settings layout: a text field inside a TextInputLayout, a save button and a
 * progress bar, all under a LinearLayout root. inflate passes the inflated root to bind. bind
 * finds four child views by id and uses the root itself as serverConfigurationLayout. It then
 * either builds the binding or throws a NullPointerException naming the first missing id.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoButton;

public final class LayoutServerSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText etServer;

  @NonNull
  public final ProgressBar processing;

  @NonNull
  public final RobotoButton save;

  /**
   * Refers to the same object getRoot returns, the root LinearLayout.
   */
  @NonNull
  public final LinearLayout serverConfigurationLayout;

  @NonNull
  public final TextInputLayout serverLayout;

  private LayoutServerSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText etServer, @NonNull ProgressBar processing,
      @NonNull RobotoButton save, @NonNull LinearLayout serverConfigurationLayout,
      @NonNull TextInputLayout serverLayout) {
    this.rootView = rootView;
    this.etServer = etServer;
    this.processing = processing;
    this.save = save;
    this.serverConfigurationLayout = serverConfigurationLayout;
    this.serverLayout = serverLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutServerSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutServerSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the inflated root as the return value; a parent, when given, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.layout_server_settings, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutServerSettingsBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so a missing view leaves its id for the error below.
    int id;
    // Any failed null check breaks out of this block to the throw after it.
    missingId: {
      id = R.id.etServer;
      TextInputEditText etServer = ViewBindings.findChildViewById(rootView, id);
      if (etServer == null) {
        break missingId;
      }

      id = R.id.processing;
      ProgressBar processing = ViewBindings.findChildViewById(rootView, id);
      if (processing == null) {
        break missingId;
      }

      id = R.id.save;
      RobotoButton save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      // This field is the root itself, so there is no lookup or null check, and id keeps the value
      // save until server_layout is looked up.
      LinearLayout serverConfigurationLayout = (LinearLayout) rootView;

      id = R.id.server_layout;
      TextInputLayout serverLayout = ViewBindings.findChildViewById(rootView, id);
      if (serverLayout == null) {
        break missingId;
      }

      // rootView fills two slots, as the private root and as serverConfigurationLayout; the cast
      // requires a LinearLayout.
      return new LayoutServerSettingsBinding((LinearLayout) rootView, etServer, processing, save,
          serverConfigurationLayout, serverLayout);
    }
    // Yields the full name, for example one ending in :id/server_layout when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
