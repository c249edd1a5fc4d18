/*
 * Exposes the views of the add-request form layout, whose root is a ScrollView. It holds title and
 * description text fields, requester, account and site text views, the frames around them, and
 * four progress bars. The static inflate methods inflate the layout and pass its root to bind.
 * bind checks thirteen ids one by one and either builds the binding with every view or throws for
 * the first id it cannot find. Beyond the final view references there is no state, so each binding
 * stays tied to the one view tree it was built from.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoEditText;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class LayoutAddRequestBinding implements ViewBinding {
  /**
   * The root is a ScrollView, so getRoot returns that type directly and callers need no cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RobotoTextView accounts;

  @NonNull
  public final RobotoTextView accountsLabel;

  @NonNull
  public final FrameLayout accountsLayout;

  /**
   * accountsLayout1 and pgbarAccount1 are separate views from accountsLayout and pgbarAccount,
   * each with its own id. Both pairs must exist, or bind fails.
   */
  @NonNull
  public final FrameLayout accountsLayout1;

  @NonNull
  public final RobotoEditText description;

  @NonNull
  public final ProgressBar pgbarAccount;

  @NonNull
  public final ProgressBar pgbarAccount1;

  @NonNull
  public final ProgressBar pgbarSite;

  @NonNull
  public final ProgressBar processing;

  @NonNull
  public final RobotoTextView requester;

  @NonNull
  public final RobotoTextView sites;

  @NonNull
  public final FrameLayout sitesLayout;

  @NonNull
  public final RobotoEditText title;

  /**
   * The constructor is private, so instances come only from bind, which passes a non-null view for
   * every argument.
   */
  private LayoutAddRequestBinding(@NonNull ScrollView rootView, @NonNull RobotoTextView accounts,
      @NonNull RobotoTextView accountsLabel, @NonNull FrameLayout accountsLayout,
      @NonNull FrameLayout accountsLayout1, @NonNull RobotoEditText description,
      @NonNull ProgressBar pgbarAccount, @NonNull ProgressBar pgbarAccount1,
      @NonNull ProgressBar pgbarSite, @NonNull ProgressBar processing,
      @NonNull RobotoTextView requester, @NonNull RobotoTextView sites,
      @NonNull FrameLayout sitesLayout, @NonNull RobotoEditText title) {
    this.rootView = rootView;
    this.accounts = accounts;
    this.accountsLabel = accountsLabel;
    this.accountsLayout = accountsLayout;
    this.accountsLayout1 = accountsLayout1;
    this.description = description;
    this.pgbarAccount = pgbarAccount;
    this.pgbarAccount1 = pgbarAccount1;
    this.pgbarSite = pgbarSite;
    this.processing = processing;
    this.requester = requester;
    this.sites = sites;
    this.sitesLayout = sitesLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAddRequestBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate with a null parent and no attaching. The root is returned detached and
    // without parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAddRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false here and honoured below with addView. A true value
    // therefore adds the root exactly once, and bind sees the same root either way.
    View root = inflater.inflate(R.layout.layout_add_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAddRequestBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // id is reassigned before every lookup, which lets the single error path below report
    // whichever view was missing. For example, if processing and title are both absent, the error
    // names processing, because it is checked ninth and title last.
    missingId: {
      id = R.id.accounts;
      RobotoTextView accounts = ViewBindings.findChildViewById(rootView, id);
      if (accounts == null) {
        break missingId;
      }

      id = R.id.accounts_label;
      RobotoTextView accountsLabel = ViewBindings.findChildViewById(rootView, id);
      if (accountsLabel == null) {
        break missingId;
      }

      id = R.id.accounts_layout;
      FrameLayout accountsLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountsLayout == null) {
        break missingId;
      }

      id = R.id.accounts_layout1;
      FrameLayout accountsLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (accountsLayout1 == null) {
        break missingId;
      }

      id = R.id.description;
      RobotoEditText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.pgbar_account;
      ProgressBar pgbarAccount = ViewBindings.findChildViewById(rootView, id);
      if (pgbarAccount == null) {
        break missingId;
      }

      id = R.id.pgbar_account1;
      ProgressBar pgbarAccount1 = ViewBindings.findChildViewById(rootView, id);
      if (pgbarAccount1 == null) {
        break missingId;
      }

      id = R.id.pgbar_site;
      ProgressBar pgbarSite = ViewBindings.findChildViewById(rootView, id);
      if (pgbarSite == null) {
        break missingId;
      }

      id = R.id.processing;
      ProgressBar processing = ViewBindings.findChildViewById(rootView, id);
      if (processing == null) {
        break missingId;
      }

      id = R.id.requester;
      RobotoTextView requester = ViewBindings.findChildViewById(rootView, id);
      if (requester == null) {
        break missingId;
      }

      id = R.id.sites;
      RobotoTextView sites = ViewBindings.findChildViewById(rootView, id);
      if (sites == null) {
        break missingId;
      }

      id = R.id.sites_layout;
      FrameLayout sitesLayout = ViewBindings.findChildViewById(rootView, id);
      if (sitesLayout == null) {
        break missingId;
      }

      id = R.id.title;
      RobotoEditText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The ScrollView cast assumes the layout's root type. A different root would throw
      // ClassCastException, and only after all thirteen lookups have succeeded.
      return new LayoutAddRequestBinding((ScrollView) rootView, accounts, accountsLabel,
          accountsLayout, accountsLayout1, description, pgbarAccount, pgbarAccount1, pgbarSite,
          processing, requester, sites, sitesLayout, title);
    }
    // Only a break reaches this line. getResourceName renders the stored id as its
    // package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
