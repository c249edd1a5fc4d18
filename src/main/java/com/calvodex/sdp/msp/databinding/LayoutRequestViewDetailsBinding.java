/*
 * Binds the layout_request_view_details layout, which has a FrameLayout root and twenty-six
 * required child views, to one final field per child. The inflate overloads create the tree from
 * that layout and pass it to bind; bind can also wrap a tree inflated elsewhere. bind looks up
 * every child by id in a fixed order and fills the private constructor's arguments in that order.
 * The first child not found stops the lookups and becomes a NullPointerException naming its id, so
 * a successfully built instance always holds every field non-null.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.FloatingButton;
import com.calvodex.sdp.msp.view.RobotoTextView;
import com.calvodex.sdp.msp.view.VerticalScrollView;

public final class LayoutRequestViewDetailsBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it typed as FrameLayout because bind casts the
   * bound root to that type.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as the app's own VerticalScrollView, so the view inflated for content_scroll must be
   * that class or a subclass for the lookup in bind to succeed.
   */
  @NonNull
  public final VerticalScrollView contentScroll;

  @NonNull
  public final TextView contractText;

  @NonNull
  public final ImageView countArrowDown;

  @NonNull
  public final LinearLayout emptyView;

  /**
   * Typed as the app's FloatingButton, so callers can use that class's own methods on this view
   * without a cast.
   */
  @NonNull
  public final FloatingButton idEditrequestFab;

  /**
   * layer1 through layer4 are typed only as View, so any widget with those ids satisfies bind, and
   * callers get only View methods unless they cast.
   */
  @NonNull
  public final View layer1;

  @NonNull
  public final View layer2;

  @NonNull
  public final View layer3;

  @NonNull
  public final View layer4;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final RobotoTextView noItems;

  @NonNull
  public final RobotoTextView reqCreateDate;

  @NonNull
  public final ImageView reqMobile;

  @NonNull
  public final RobotoTextView reqName;

  @NonNull
  public final ImageView reqPhone;

  @NonNull
  public final RobotoTextView reqPriority;

  @NonNull
  public final RobotoTextView reqStatus;

  @NonNull
  public final RobotoTextView reqSubject;

  @NonNull
  public final RobotoTextView reqTechnician;

  @NonNull
  public final RobotoTextView reqTime;

  @NonNull
  public final LinearLayout requestDetailsView;

  @NonNull
  public final LinearLayout requestViewDetail;

  /**
   * Typed as a plain View like the layer fields; bind accepts any widget carrying the seperator
   * id.
   */
  @NonNull
  public final View seperator;

  @NonNull
  public final LinearLayout threadContainer;

  @NonNull
  public final RobotoTextView threadCount;

  @NonNull
  public final LinearLayout threadCountLayout;

  /**
   * Receives views in the same order bind looks them up; each argument is stored unchanged in the
   * matching field.
   */
  private LayoutRequestViewDetailsBinding(@NonNull FrameLayout rootView,
      @NonNull VerticalScrollView contentScroll, @NonNull TextView contractText,
      @NonNull ImageView countArrowDown, @NonNull LinearLayout emptyView,
      @NonNull FloatingButton idEditrequestFab, @NonNull View layer1, @NonNull View layer2,
      @NonNull View layer3, @NonNull View layer4, @NonNull ProgressBar loading,
      @NonNull RobotoTextView noItems, @NonNull RobotoTextView reqCreateDate,
      @NonNull ImageView reqMobile, @NonNull RobotoTextView reqName, @NonNull ImageView reqPhone,
      @NonNull RobotoTextView reqPriority, @NonNull RobotoTextView reqStatus,
      @NonNull RobotoTextView reqSubject, @NonNull RobotoTextView reqTechnician,
      @NonNull RobotoTextView reqTime, @NonNull LinearLayout requestDetailsView,
      @NonNull LinearLayout requestViewDetail, @NonNull View seperator,
      @NonNull LinearLayout threadContainer, @NonNull RobotoTextView threadCount,
      @NonNull LinearLayout threadCountLayout) {
    this.rootView = rootView;
    this.contentScroll = contentScroll;
    this.contractText = contractText;
    this.countArrowDown = countArrowDown;
    this.emptyView = emptyView;
    this.idEditrequestFab = idEditrequestFab;
    this.layer1 = layer1;
    this.layer2 = layer2;
    this.layer3 = layer3;
    this.layer4 = layer4;
    this.loading = loading;
    this.noItems = noItems;
    this.reqCreateDate = reqCreateDate;
    this.reqMobile = reqMobile;
    this.reqName = reqName;
    this.reqPhone = reqPhone;
    this.reqPriority = reqPriority;
    this.reqStatus = reqStatus;
    this.reqSubject = reqSubject;
    this.reqTechnician = reqTechnician;
    this.reqTime = reqTime;
    this.requestDetailsView = requestDetailsView;
    this.requestViewDetail = requestViewDetail;
    this.seperator = seperator;
    this.threadContainer = threadContainer;
    this.threadCount = threadCount;
    this.threadCountLayout = threadCountLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRequestViewDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRequestViewDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching while still letting a non-null parent supply
    // layout parameters; the explicit addView then needs a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.layout_request_view_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRequestViewDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before every lookup, so a break leaves it naming the view that was not
    // found; later ids are never checked once one is missing.
    missingId: {
      id = R.id.content_scroll;
      // findChildViewById is generic in its return type, so a view that has this id but a
      // different class fails with ClassCastException at the assignment rather than with the
      // missing-view message.
      VerticalScrollView contentScroll = ViewBindings.findChildViewById(rootView, id);
      if (contentScroll == null) {
        break missingId;
      }

      id = R.id.contractText;
      TextView contractText = ViewBindings.findChildViewById(rootView, id);
      if (contractText == null) {
        break missingId;
      }

      id = R.id.count_arrow_down;
      ImageView countArrowDown = ViewBindings.findChildViewById(rootView, id);
      if (countArrowDown == null) {
        break missingId;
      }

      id = R.id.emptyView;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.id_editrequest_fab;
      FloatingButton idEditrequestFab = ViewBindings.findChildViewById(rootView, id);
      if (idEditrequestFab == null) {
        break missingId;
      }

      // Each layer lookup is an ordinary required lookup; being typed as View only widens which
      // widgets match and does not make them optional.
      id = R.id.layer1;
      View layer1 = ViewBindings.findChildViewById(rootView, id);
      if (layer1 == null) {
        break missingId;
      }

      id = R.id.layer2;
      View layer2 = ViewBindings.findChildViewById(rootView, id);
      if (layer2 == null) {
        break missingId;
      }

      id = R.id.layer3;
      View layer3 = ViewBindings.findChildViewById(rootView, id);
      if (layer3 == null) {
        break missingId;
      }

      id = R.id.layer4;
      View layer4 = ViewBindings.findChildViewById(rootView, id);
      if (layer4 == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.no_items;
      RobotoTextView noItems = ViewBindings.findChildViewById(rootView, id);
      if (noItems == null) {
        break missingId;
      }

      id = R.id.req_createDate;
      RobotoTextView reqCreateDate = ViewBindings.findChildViewById(rootView, id);
      if (reqCreateDate == null) {
        break missingId;
      }

      id = R.id.req_mobile;
      ImageView reqMobile = ViewBindings.findChildViewById(rootView, id);
      if (reqMobile == null) {
        break missingId;
      }

      id = R.id.req_name;
      RobotoTextView reqName = ViewBindings.findChildViewById(rootView, id);
      if (reqName == null) {
        break missingId;
      }

      id = R.id.req_phone;
      ImageView reqPhone = ViewBindings.findChildViewById(rootView, id);
      if (reqPhone == null) {
        break missingId;
      }

      id = R.id.req_priority;
      RobotoTextView reqPriority = ViewBindings.findChildViewById(rootView, id);
      if (reqPriority == null) {
        break missingId;
      }

      id = R.id.req_status;
      RobotoTextView reqStatus = ViewBindings.findChildViewById(rootView, id);
      if (reqStatus == null) {
        break missingId;
      }

      id = R.id.req_subject;
      RobotoTextView reqSubject = ViewBindings.findChildViewById(rootView, id);
      if (reqSubject == null) {
        break missingId;
      }

      id = R.id.req_technician;
      RobotoTextView reqTechnician = ViewBindings.findChildViewById(rootView, id);
      if (reqTechnician == null) {
        break missingId;
      }

      id = R.id.req_time;
      RobotoTextView reqTime = ViewBindings.findChildViewById(rootView, id);
      if (reqTime == null) {
        break missingId;
      }

      id = R.id.request_details_view;
      LinearLayout requestDetailsView = ViewBindings.findChildViewById(rootView, id);
      if (requestDetailsView == null) {
        break missingId;
      }

      id = R.id.requestViewDetail;
      LinearLayout requestViewDetail = ViewBindings.findChildViewById(rootView, id);
      if (requestViewDetail == null) {
        break missingId;
      }

      id = R.id.seperator;
      View seperator = ViewBindings.findChildViewById(rootView, id);
      if (seperator == null) {
        break missingId;
      }

      id = R.id.thread_container;
      LinearLayout threadContainer = ViewBindings.findChildViewById(rootView, id);
      if (threadContainer == null) {
        break missingId;
      }

      id = R.id.thread_count;
      RobotoTextView threadCount = ViewBindings.findChildViewById(rootView, id);
      if (threadCount == null) {
        break missingId;
      }

      id = R.id.thread_count_layout;
      LinearLayout threadCountLayout = ViewBindings.findChildViewById(rootView, id);
      if (threadCountLayout == null) {
        break missingId;
      }

      // The root must itself be a FrameLayout, or this cast throws ClassCastException, which
      // happens only after all twenty-six children were found.
      return new LayoutRequestViewDetailsBinding((FrameLayout) rootView, contentScroll, contractText,
          countArrowDown, emptyView, idEditrequestFab, layer1, layer2, layer3, layer4, loading,
          noItems, reqCreateDate, reqMobile, reqName, reqPhone, reqPriority, reqStatus, reqSubject,
          reqTechnician, reqTime, requestDetailsView, requestViewDetail, seperator, threadContainer,
          threadCount, threadCountLayout);
    }
    // Example: if req_status is absent, the earlier lookups succeed, id holds R.id.req_status, and
    // the message reads Missing required view with ID: followed by that resource's full name, in
    // the form package:id/req_status.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
