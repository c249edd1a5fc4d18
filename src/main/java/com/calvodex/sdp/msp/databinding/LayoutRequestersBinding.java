/*
 * Binds the layout_requesters layout to nine typed child fields under a LinearLayout root: a
 * requester list, its empty view, a progress bar, two search bars and two text inputs. The inflate
 * overloads create the view tree and pass it to bind, which looks up each child by id, checks it,
 * and builds the instance through the private constructor. A child that cannot be found ends the
 * lookups with a NullPointerException carrying that child's resource name, so no partly filled
 * binding is ever returned.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoEditText;

public final class LayoutRequestersBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout, matching the cast applied in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the app's RobotoEditText, as is searchText, so the views inflated for those ids must
   * be that class or a subclass.
   */
  @NonNull
  public final RobotoEditText addRequesterName;

  @NonNull
  public final FrameLayout addRequesterSearchbar;

  @NonNull
  public final ImageView clearSearch;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final LinearLayout requestersEmptyView;

  @NonNull
  public final ListView requestersList;

  @NonNull
  public final LinearLayout requestersSearchbar;

  @NonNull
  public final LinearLayout search;

  @NonNull
  public final RobotoEditText searchText;

  private LayoutRequestersBinding(@NonNull LinearLayout rootView,
      @NonNull RobotoEditText addRequesterName, @NonNull FrameLayout addRequesterSearchbar,
      @NonNull ImageView clearSearch, @NonNull ProgressBar loading,
      @NonNull LinearLayout requestersEmptyView, @NonNull ListView requestersList,
      @NonNull LinearLayout requestersSearchbar, @NonNull LinearLayout search,
      @NonNull RobotoEditText searchText) {
    this.rootView = rootView;
    this.addRequesterName = addRequesterName;
    this.addRequesterSearchbar = addRequesterSearchbar;
    this.clearSearch = clearSearch;
    this.loading = loading;
    this.requestersEmptyView = requestersEmptyView;
    this.requestersList = requestersList;
    this.requestersSearchbar = requestersSearchbar;
    this.search = search;
    this.searchText = searchText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRequestersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRequestersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; a non-null parent still supplies layout
    // parameters, and the addView below attaches it only on request, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_requesters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRequestersBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always names the most recent lookup, so when a break exits this block the error below
    // reports the view that was not found.
    missingId: {
      id = R.id.add_requester_name;
      RobotoEditText addRequesterName = ViewBindings.findChildViewById(rootView, id);
      if (addRequesterName == null) {
        break missingId;
      }

      id = R.id.add_requester_searchbar;
      FrameLayout addRequesterSearchbar = ViewBindings.findChildViewById(rootView, id);
      if (addRequesterSearchbar == null) {
        break missingId;
      }

      id = R.id.clear_search;
      ImageView clearSearch = ViewBindings.findChildViewById(rootView, id);
      if (clearSearch == null) {
        break missingId;
      }

      // R.id.loading is also looked up by the other layout bindings; each lookup is scoped to its
      // own rootView, so the views do not collide.
      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.requesters_empty_view;
      LinearLayout requestersEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (requestersEmptyView == null) {
        break missingId;
      }

      id = R.id.requesters_list;
      // The generic return of findChildViewById means a requesters_list view that is not a
      // ListView fails with ClassCastException here rather than with the missing-view message.
      ListView requestersList = ViewBindings.findChildViewById(rootView, id);
      if (requestersList == null) {
        break missingId;
      }

      id = R.id.requesters_searchbar;
      LinearLayout requestersSearchbar = ViewBindings.findChildViewById(rootView, id);
      if (requestersSearchbar == null) {
        break missingId;
      }

      id = R.id.search;
      LinearLayout search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.search_text;
      RobotoEditText searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws, after all nine children were found.
      return new LayoutRequestersBinding((LinearLayout) rootView, addRequesterName,
          addRequesterSearchbar, clearSearch, loading, requestersEmptyView, requestersList,
          requestersSearchbar, search, searchText);
    }
    // Example: with search_text absent, the first eight lookups pass, id holds R.id.search_text,
    // and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
