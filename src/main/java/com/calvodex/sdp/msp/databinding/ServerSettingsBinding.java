/*
 * Binds the server_settings form layout to typed references for its progress bar, port and server
 * text fields with their TextInputLayout wrappers, protocol label, save button and HTTPS checkbox.
 * inflate creates the tree from R.layout.server_settings and hands it to bind, which finds each
 * child by id in declaration order. The root LinearLayout is exposed twice, through getRoot and as
 * serverSettingsFormLayout. A missing child id makes bind throw a NullPointerException naming it,
 * so the form is never bound only in part.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoButton;

public final class ServerSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar loginProgress;

  /**
   * portNumber and portNumberLayout are separate views, the editable field and its Material
   * TextInputLayout wrapper, each found by its own id; the same holds for server and
   * serverNameLayout.
   */
  @NonNull
  public final TextInputEditText portNumber;

  @NonNull
  public final TextInputLayout portNumberLayout;

  @NonNull
  public final TextView protocol;

  @NonNull
  public final RobotoButton saveAction;

  @NonNull
  public final TextInputEditText server;

  @NonNull
  public final TextInputLayout serverNameLayout;

  /**
   * Holds the same object as rootView; bind assigns it by cast, not by lookup.
   */
  @NonNull
  public final LinearLayout serverSettingsFormLayout;

  @NonNull
  public final CheckBox toggleHttps;

  private ServerSettingsBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar loginProgress,
      @NonNull TextInputEditText portNumber, @NonNull TextInputLayout portNumberLayout,
      @NonNull TextView protocol, @NonNull RobotoButton saveAction,
      @NonNull TextInputEditText server, @NonNull TextInputLayout serverNameLayout,
      @NonNull LinearLayout serverSettingsFormLayout, @NonNull CheckBox toggleHttps) {
    this.rootView = rootView;
    this.loginProgress = loginProgress;
    this.portNumber = portNumber;
    this.portNumberLayout = portNumberLayout;
    this.protocol = protocol;
    this.saveAction = saveAction;
    this.server = server;
    this.serverNameLayout = serverNameLayout;
    this.serverSettingsFormLayout = serverSettingsFormLayout;
    this.toggleHttps = toggleHttps;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServerSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServerSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only layout params come from parent here; the inflater never attaches, so the returned root
    // is always the form's LinearLayout.
    View root = inflater.inflate(R.layout.server_settings, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServerSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // Lookups run in field order. For example, with port_number_layout absent, login_progress
      // and port_number are found, id is left at port_number_layout, and the message names it.
      id = R.id.login_progress;
      ProgressBar loginProgress = ViewBindings.findChildViewById(rootView, id);
      if (loginProgress == null) {
        break missingId;
      }

      id = R.id.port_number;
      TextInputEditText portNumber = ViewBindings.findChildViewById(rootView, id);
      if (portNumber == null) {
        break missingId;
      }

      id = R.id.port_number_layout;
      TextInputLayout portNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (portNumberLayout == null) {
        break missingId;
      }

      id = R.id.protocol;
      TextView protocol = ViewBindings.findChildViewById(rootView, id);
      if (protocol == null) {
        break missingId;
      }

      id = R.id.save_action;
      RobotoButton saveAction = ViewBindings.findChildViewById(rootView, id);
      if (saveAction == null) {
        break missingId;
      }

      id = R.id.server;
      TextInputEditText server = ViewBindings.findChildViewById(rootView, id);
      if (server == null) {
        break missingId;
      }

      id = R.id.server_name_layout;
      TextInputLayout serverNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (serverNameLayout == null) {
        break missingId;
      }

      // The form layout is the root itself, so id is not changed here, and a failed lookup on the
      // next step still reports toggle_https.
      LinearLayout serverSettingsFormLayout = (LinearLayout) rootView;

      id = R.id.toggle_https;
      CheckBox toggleHttps = ViewBindings.findChildViewById(rootView, id);
      if (toggleHttps == null) {
        break missingId;
      }

      // Reached only after all eight id lookups returned views; the cast throws ClassCastException
      // if the root is not a LinearLayout.
      return new ServerSettingsBinding((LinearLayout) rootView, loginProgress, portNumber,
          portNumberLayout, protocol, saveAction, server, serverNameLayout, serverSettingsFormLayout,
          toggleHttps);
    }
    // getResourceName converts the stored numeric id into its readable resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
