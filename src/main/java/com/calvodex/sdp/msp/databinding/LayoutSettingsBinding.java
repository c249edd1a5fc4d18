/*
 * Binds the settings screen, a ScrollView holding text rows, image views, switches, containers and
 * a progress bar, to typed public fields. inflate builds the tree from R.layout.layout_settings
 * and hands the root to bind. bind looks each child up by id in alphabetical order of id. Most
 * views are required: the first one missing makes bind throw, so no partly filled binding is
 * returned. Four text views are optional: build_number, build_numer_label, port and port_label.
 * These come back null when the inflated tree lacks them, so callers must null-check those fields.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class LayoutSettingsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RobotoTextView about;

  @NonNull
  public final RobotoTextView accountEmail;

  @NonNull
  public final RobotoTextView acknowledgementHandle;

  /**
   * Nullable, unlike most fields. bind fetches it without a missing-view check, so it is null
   * whenever the inflated tree has no build_number view. buildNumerLabel, port and portLabel
   * behave the same way.
   */
  @Nullable
  public final RobotoTextView buildNumber;

  @Nullable
  public final RobotoTextView buildNumerLabel;

  /**
   * The platform android.widget.Switch, while sendCrashReportsSwitch and
   * shareUsageStatisticsSwitch are SwitchCompat. Code that casts or configures them must use the
   * matching class.
   */
  @NonNull
  public final Switch calendar;

  @NonNull
  public final RobotoTextView clearCache;

  @NonNull
  public final RobotoTextView copyRight;

  /**
   * Held as a plain ImageView, as are enableSound and enableVibration. Each sits beside a
   * LinearLayout field of the same name plus Layout, and bind requires both.
   */
  @NonNull
  public final ImageView enableNotification;

  @NonNull
  public final LinearLayout enableNotificationLayout;

  @NonNull
  public final ImageView enableSound;

  @NonNull
  public final LinearLayout enableSoundLayout;

  @NonNull
  public final ImageView enableVibration;

  @NonNull
  public final LinearLayout enableVibrationLayout;

  /**
   * generalLabel, notificationLabel, serverLabel and userLabel are required labels, whereas
   * buildNumerLabel and portLabel are optional.
   */
  @NonNull
  public final RobotoTextView generalLabel;

  @NonNull
  public final RobotoTextView loginDetails;

  @NonNull
  public final RobotoTextView logout;

  @NonNull
  public final RobotoTextView notification;

  @NonNull
  public final LinearLayout notificationBox;

  @NonNull
  public final LinearLayout notificationConfig;

  @NonNull
  public final RobotoTextView notificationLabel;

  /**
   * A ProgressBar; like its neighbours it must be present, or bind throws naming
   * notification_loading.
   */
  @NonNull
  public final ProgressBar notificationLoading;

  /**
   * Optional like buildNumber: null when the layout has no port view, and portLabel likewise.
   */
  @Nullable
  public final RobotoTextView port;

  @Nullable
  public final RobotoTextView portLabel;

  @NonNull
  public final RobotoTextView privacyPolicy;

  @NonNull
  public final RobotoTextView privacyTitle;

  @NonNull
  public final RobotoTextView sendCrashReports;

  @NonNull
  public final RelativeLayout sendCrashReportsLayout;

  /**
   * SwitchCompat from AppCompat: the same class as shareUsageStatisticsSwitch but not the same as
   * calendar.
   */
  @NonNull
  public final SwitchCompat sendCrashReportsSwitch;

  @NonNull
  public final RobotoTextView server;

  @NonNull
  public final RobotoTextView serverLabel;

  @NonNull
  public final RobotoTextView share;

  @NonNull
  public final RobotoTextView shareUsageStatistics;

  /**
   * A RelativeLayout, as is sendCrashReportsLayout; the other container fields here are
   * LinearLayouts.
   */
  @NonNull
  public final RelativeLayout shareUsageStatisticsLayout;

  @NonNull
  public final SwitchCompat shareUsageStatisticsSwitch;

  @NonNull
  public final RobotoTextView shareUsageStatisticsText;

  @NonNull
  public final RobotoTextView sound;

  @NonNull
  public final RobotoTextView storage;

  @NonNull
  public final RobotoTextView user;

  @NonNull
  public final RobotoTextView userLabel;

  @NonNull
  public final RobotoTextView vibration;

  /**
   * Private: bind is its only caller, passing the root and 41 child views in field order. Many
   * neighbouring parameters share the RobotoTextView type, so a swapped argument still compiles.
   * Keep the argument order in step with the field list.
   */
  private LayoutSettingsBinding(@NonNull ScrollView rootView, @NonNull RobotoTextView about,
      @NonNull RobotoTextView accountEmail, @NonNull RobotoTextView acknowledgementHandle,
      @Nullable RobotoTextView buildNumber, @Nullable RobotoTextView buildNumerLabel,
      @NonNull Switch calendar, @NonNull RobotoTextView clearCache,
      @NonNull RobotoTextView copyRight, @NonNull ImageView enableNotification,
      @NonNull LinearLayout enableNotificationLayout, @NonNull ImageView enableSound,
      @NonNull LinearLayout enableSoundLayout, @NonNull ImageView enableVibration,
      @NonNull LinearLayout enableVibrationLayout, @NonNull RobotoTextView generalLabel,
      @NonNull RobotoTextView loginDetails, @NonNull RobotoTextView logout,
      @NonNull RobotoTextView notification, @NonNull LinearLayout notificationBox,
      @NonNull LinearLayout notificationConfig, @NonNull RobotoTextView notificationLabel,
      @NonNull ProgressBar notificationLoading, @Nullable RobotoTextView port,
      @Nullable RobotoTextView portLabel, @NonNull RobotoTextView privacyPolicy,
      @NonNull RobotoTextView privacyTitle, @NonNull RobotoTextView sendCrashReports,
      @NonNull RelativeLayout sendCrashReportsLayout,
      @NonNull SwitchCompat sendCrashReportsSwitch, @NonNull RobotoTextView server,
      @NonNull RobotoTextView serverLabel, @NonNull RobotoTextView share,
      @NonNull RobotoTextView shareUsageStatistics,
      @NonNull RelativeLayout shareUsageStatisticsLayout,
      @NonNull SwitchCompat shareUsageStatisticsSwitch,
      @NonNull RobotoTextView shareUsageStatisticsText, @NonNull RobotoTextView sound,
      @NonNull RobotoTextView storage, @NonNull RobotoTextView user,
      @NonNull RobotoTextView userLabel, @NonNull RobotoTextView vibration) {
    // Stores each reference as given, so only the four nullable parameters can leave a field null.
    this.rootView = rootView;
    this.about = about;
    this.accountEmail = accountEmail;
    this.acknowledgementHandle = acknowledgementHandle;
    this.buildNumber = buildNumber;
    this.buildNumerLabel = buildNumerLabel;
    this.calendar = calendar;
    this.clearCache = clearCache;
    this.copyRight = copyRight;
    this.enableNotification = enableNotification;
    this.enableNotificationLayout = enableNotificationLayout;
    this.enableSound = enableSound;
    this.enableSoundLayout = enableSoundLayout;
    this.enableVibration = enableVibration;
    this.enableVibrationLayout = enableVibrationLayout;
    this.generalLabel = generalLabel;
    this.loginDetails = loginDetails;
    this.logout = logout;
    this.notification = notification;
    this.notificationBox = notificationBox;
    this.notificationConfig = notificationConfig;
    this.notificationLabel = notificationLabel;
    this.notificationLoading = notificationLoading;
    this.port = port;
    this.portLabel = portLabel;
    this.privacyPolicy = privacyPolicy;
    this.privacyTitle = privacyTitle;
    this.sendCrashReports = sendCrashReports;
    this.sendCrashReportsLayout = sendCrashReportsLayout;
    this.sendCrashReportsSwitch = sendCrashReportsSwitch;
    this.server = server;
    this.serverLabel = serverLabel;
    this.share = share;
    this.shareUsageStatistics = shareUsageStatistics;
    this.shareUsageStatisticsLayout = shareUsageStatisticsLayout;
    this.shareUsageStatisticsSwitch = shareUsageStatisticsSwitch;
    this.shareUsageStatisticsText = shareUsageStatisticsText;
    this.sound = sound;
    this.storage = storage;
    this.user = user;
    this.userLabel = userLabel;
    this.vibration = vibration;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the ScrollView passed to the constructor, typed more narrowly than ViewBinding's
    // View.
    return rootView;
  }

  @NonNull
  public static LayoutSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach; the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens through addView below. That call
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSettingsBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id, which is reported below;
    // the build number and port views are optional and may be null.
    int id;
    missingId: {
      // Each required lookup assigns id first, so after a break id names exactly the view that was
      // not found.
      id = R.id.about;
      RobotoTextView about = ViewBindings.findChildViewById(rootView, id);
      if (about == null) {
        break missingId;
      }

      id = R.id.account_email;
      RobotoTextView accountEmail = ViewBindings.findChildViewById(rootView, id);
      if (accountEmail == null) {
        break missingId;
      }

      id = R.id.acknowledgement_handle;
      RobotoTextView acknowledgementHandle = ViewBindings.findChildViewById(rootView, id);
      if (acknowledgementHandle == null) {
        break missingId;
      }

      // Optional lookup with no id assignment and no break. A missing build_number just leaves
      // null, and id keeps acknowledgement_handle, which is harmless because the next required
      // check reassigns it.
      RobotoTextView buildNumber = ViewBindings.findChildViewById(rootView, R.id.build_number);

      RobotoTextView buildNumerLabel = ViewBindings.findChildViewById(rootView,
          R.id.build_numer_label);

      // The declared type matters. findChildViewById is generic, so a view with this id but of
      // another class fails the implicit cast with ClassCastException, not the missing-view
      // message.
      id = R.id.calendar;
      Switch calendar = ViewBindings.findChildViewById(rootView, id);
      if (calendar == null) {
        break missingId;
      }

      id = R.id.clear_cache;
      RobotoTextView clearCache = ViewBindings.findChildViewById(rootView, id);
      if (clearCache == null) {
        break missingId;
      }

      id = R.id.copy_right;
      RobotoTextView copyRight = ViewBindings.findChildViewById(rootView, id);
      if (copyRight == null) {
        break missingId;
      }

      // Image and LinearLayout lookups for notification, sound and vibration alternate from here,
      // and each one is required.
      id = R.id.enable_notification;
      ImageView enableNotification = ViewBindings.findChildViewById(rootView, id);
      if (enableNotification == null) {
        break missingId;
      }

      id = R.id.enable_notification_layout;
      LinearLayout enableNotificationLayout = ViewBindings.findChildViewById(rootView, id);
      if (enableNotificationLayout == null) {
        break missingId;
      }

      id = R.id.enable_sound;
      ImageView enableSound = ViewBindings.findChildViewById(rootView, id);
      if (enableSound == null) {
        break missingId;
      }

      id = R.id.enable_sound_layout;
      LinearLayout enableSoundLayout = ViewBindings.findChildViewById(rootView, id);
      if (enableSoundLayout == null) {
        break missingId;
      }

      id = R.id.enable_vibration;
      ImageView enableVibration = ViewBindings.findChildViewById(rootView, id);
      if (enableVibration == null) {
        break missingId;
      }

      id = R.id.enable_vibration_layout;
      LinearLayout enableVibrationLayout = ViewBindings.findChildViewById(rootView, id);
      if (enableVibrationLayout == null) {
        break missingId;
      }

      id = R.id.general_label;
      RobotoTextView generalLabel = ViewBindings.findChildViewById(rootView, id);
      if (generalLabel == null) {
        break missingId;
      }

      id = R.id.login_details;
      RobotoTextView loginDetails = ViewBindings.findChildViewById(rootView, id);
      if (loginDetails == null) {
        break missingId;
      }

      id = R.id.logout;
      RobotoTextView logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      // The notification group has three text views, two LinearLayouts and one ProgressBar, all
      // required.
      id = R.id.notification;
      RobotoTextView notification = ViewBindings.findChildViewById(rootView, id);
      if (notification == null) {
        break missingId;
      }

      id = R.id.notification_box;
      LinearLayout notificationBox = ViewBindings.findChildViewById(rootView, id);
      if (notificationBox == null) {
        break missingId;
      }

      id = R.id.notification_config;
      LinearLayout notificationConfig = ViewBindings.findChildViewById(rootView, id);
      if (notificationConfig == null) {
        break missingId;
      }

      id = R.id.notification_label;
      RobotoTextView notificationLabel = ViewBindings.findChildViewById(rootView, id);
      if (notificationLabel == null) {
        break missingId;
      }

      id = R.id.notification_loading;
      ProgressBar notificationLoading = ViewBindings.findChildViewById(rootView, id);
      if (notificationLoading == null) {
        break missingId;
      }

      // Optional, like build_number. A missing port or port_label gives a null field rather than
      // an exception.
      RobotoTextView port = ViewBindings.findChildViewById(rootView, R.id.port);

      RobotoTextView portLabel = ViewBindings.findChildViewById(rootView, R.id.port_label);

      id = R.id.privacy_policy;
      RobotoTextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      // First required check after the optional port lookups. It reassigns id, so the stale
      // notification_loading id can never be reported.
      id = R.id.privacy_title;
      RobotoTextView privacyTitle = ViewBindings.findChildViewById(rootView, id);
      if (privacyTitle == null) {
        break missingId;
      }

      // The crash report group is a text view, a RelativeLayout and a SwitchCompat, all required
      // and checked in that order.
      id = R.id.send_crash_reports;
      RobotoTextView sendCrashReports = ViewBindings.findChildViewById(rootView, id);
      if (sendCrashReports == null) {
        break missingId;
      }

      id = R.id.send_crash_reports_layout;
      RelativeLayout sendCrashReportsLayout = ViewBindings.findChildViewById(rootView, id);
      if (sendCrashReportsLayout == null) {
        break missingId;
      }

      id = R.id.send_crash_reports_switch;
      SwitchCompat sendCrashReportsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (sendCrashReportsSwitch == null) {
        break missingId;
      }

      // server, server_label, share and the usage-statistics views are checked in this
      // alphabetical order. That order decides which id is reported when several are missing.
      id = R.id.server;
      RobotoTextView server = ViewBindings.findChildViewById(rootView, id);
      if (server == null) {
        break missingId;
      }

      id = R.id.server_label;
      RobotoTextView serverLabel = ViewBindings.findChildViewById(rootView, id);
      if (serverLabel == null) {
        break missingId;
      }

      id = R.id.share;
      RobotoTextView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      // The usage-statistics group has four views, checked as text, layout, switch, then a second
      // text view; all are required.
      id = R.id.share_usage_statistics;
      RobotoTextView shareUsageStatistics = ViewBindings.findChildViewById(rootView, id);
      if (shareUsageStatistics == null) {
        break missingId;
      }

      id = R.id.share_usage_statistics_layout;
      RelativeLayout shareUsageStatisticsLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareUsageStatisticsLayout == null) {
        break missingId;
      }

      id = R.id.share_usage_statistics_switch;
      SwitchCompat shareUsageStatisticsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (shareUsageStatisticsSwitch == null) {
        break missingId;
      }

      id = R.id.share_usage_statistics_text;
      RobotoTextView shareUsageStatisticsText = ViewBindings.findChildViewById(rootView, id);
      if (shareUsageStatisticsText == null) {
        break missingId;
      }

      id = R.id.sound;
      RobotoTextView sound = ViewBindings.findChildViewById(rootView, id);
      if (sound == null) {
        break missingId;
      }

      id = R.id.storage;
      RobotoTextView storage = ViewBindings.findChildViewById(rootView, id);
      if (storage == null) {
        break missingId;
      }

      // If user and user_label are both missing, only user is reported, because the break happens
      // before user_label is searched.
      id = R.id.user;
      RobotoTextView user = ViewBindings.findChildViewById(rootView, id);
      if (user == null) {
        break missingId;
      }

      id = R.id.user_label;
      RobotoTextView userLabel = ViewBindings.findChildViewById(rootView, id);
      if (userLabel == null) {
        break missingId;
      }

      // Last required check. If only vibration is missing, every lookup above succeeds and the
      // exception names vibration, since id was set here.
      id = R.id.vibration;
      RobotoTextView vibration = ViewBindings.findChildViewById(rootView, id);
      if (vibration == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded; buildNumber, buildNumerLabel, port and
      // portLabel may still be null. The cast throws ClassCastException if the root is not a
      // ScrollView.
      return new LayoutSettingsBinding((ScrollView) rootView, about, accountEmail,
          acknowledgementHandle, buildNumber, buildNumerLabel, calendar, clearCache, copyRight,
          enableNotification, enableNotificationLayout, enableSound, enableSoundLayout,
          enableVibration, enableVibrationLayout, generalLabel, loginDetails, logout, notification,
          notificationBox, notificationConfig, notificationLabel, notificationLoading, port,
          portLabel, privacyPolicy, privacyTitle, sendCrashReports, sendCrashReportsLayout,
          sendCrashReportsSwitch, server, serverLabel, share, shareUsageStatistics,
          shareUsageStatisticsLayout, shareUsageStatisticsSwitch, shareUsageStatisticsText, sound,
          storage, user, userLabel, vibration);
    }
    // For example, a missing logout view gives "Missing required view with ID:
    // com.calvodex.sdp.msp:id/logout". The NullPointerException carries the resource name, not
    // the numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is returned on this path; callers that want to handle a missing view must catch
    // NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
