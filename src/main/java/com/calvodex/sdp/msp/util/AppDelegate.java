/*
 * Keeps the app's process-wide session state and settings. On startup it opens encryption, moves
 * old plain entries into the encrypted format if needed, and reads saved values from one private
 * SharedPreferences file through ReadWriteSecurePreferences into fields. Other classes then read
 * those fields or call the accessors. Most setters update a field and then write the same key back
 * through the secure wrapper, while several getters re-read storage instead of trusting the field.
 * The static delegate handle, the preference file and the secure wrapper are all set up in
 * onCreate, so none of the accessors can be used before the Application has been created.
 */
package com.calvodex.sdp.msp.util;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import coil.ImageLoader;
import coil.ImageLoaderFactory;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.model.Account;
import com.calvodex.sdp.msp.model.LoginProperties;
import com.calvodex.sdp.msp.model.Permittedaccounts;
import com.calvodex.sdp.msp.model.RequestFilters;
import com.zoho.apptics.common.Apptics;
import com.zoho.apptics.crash.AppticsNonFatals;
import com.zoho.utils.encryption.Encryptor;
import com.zoho.utils.encryption.ReadWriteSecurePreferences;

import dagger.hilt.android.HiltAndroidApp;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

/**
 * The Hilt annotation with Application.class as its value makes Hilt generate Hilt_AppDelegate as
 * the real base class, which is why the class extends that rather than Application. Implementing
 * ImageLoaderFactory lets Coil get its shared loader from the application.
 */
@HiltAndroidApp(Application.class)
public class AppDelegate extends Hilt_AppDelegate implements ImageLoaderFactory {
    /**
     * Static handle to the running Application, assigned in onCreate. It is null until then, and
     * its fields hold only their declared defaults until loadPreference returns.
     */
    public static AppDelegate delegate;
    /**
     * Public fields that other classes read directly. roleCode starts null and permissions starts
     * empty until loadPreference replaces them with stored values.
     */
    public String globalAccountId, roleCode = null, permissions = "";
    public String mobileAppVersion, currentFilter, currentFilterId, currency = "";
    String currentTaskFilter, currentTaskFilterId;
    public boolean isLdapLoginEnabled, isLoginV3, isAdLoginEnabled, isLocalLoginEnabled;
    public String authToken, addRequestSelectedAccountId, addRequestSelectedAccount;
    String technicianId, currentAccount, currentAccountId, fetchAccount, fetchAccountPosition, server, serverPort;
    String serverProtocol, loginEmailId, userEmailId, logoUrl, accountEmail, accountServer, serviceName;
    /**
     * notificationCount starts as "0" so that the first setNotificationCount call has a parsable
     * old value. loadPreference does not read it back from storage.
     */
    String regId, accountList, filterList, language, domain, selectionString, notificationCount = "0";
    private String username;
    String authType;
    private Boolean isQR;
    Boolean syncCalendar;
    boolean fetchRequests, showTapToLoadMore, fcmRegistered;
    private boolean isRequesterLogin;
    int backgroundColor;
    boolean backOnline, trustCertificate, isFafrEnabled, allowCertValidation;
    boolean phone;
    String buildNumber = null;
    private String uId;
    NotificationManager notificationManager;
    private boolean isV3HeaderSupported, fromRequestPermissionDialog;
    boolean isSaml, worklogHintShown;
    boolean isMapsEnabled = false, isLocationGranted = false;
    /**
     * Prefix of the client identification strings. loadPreference uses it as it stands for
     * mobileAppVersion and then extends it in place with manufacturer, OS release, model, SDK
     * level and version name, each separated by "/".
     */
    public String headerInfo = "SDPMSP/Android/";
    /**
     * Name of the private file behind prefs. getPreferencesToEncrypt uses a different file.
     */
    public static final String PREF_FILE = "sdp_preference";
    int serviceId = 10010101, randomServiceId = 100;
    /**
     * Each read and write passes prefs to readWriteSecurePreferences. Both are set in
     * loadPreference, so a getter or setter called before onCreate would fail on null.
     */
    SharedPreferences prefs;
    public ReadWriteSecurePreferences readWriteSecurePreferences;
    private long lastNotifyTime = 0;
    String searchAssetFilterList = "";

    @Override
    public void onCreate() {
        // super.onCreate runs first because the generated Hilt base class performs its injection
        // there.
        super.onCreate();
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Loading AsyncTask here runs its static initialisation on the main thread during startup.
        // If the class is missing, the error is only printed and startup continues.
        try {
            Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // The handle is published before preferences load, so during the next steps it exists but
        // still carries default field values.
        delegate = AppDelegate.this;
        // Encryption has to be opened before loadPreference, because every value is read through
        // the encrypted preference wrapper.
        Encryptor.INSTANCE.openEncryption("sdp");
        loadPreference();
        // Analytics start last. A failure there goes through handleException and does not stop the
        // application from starting.
        initZAnalyticsConfig();
    }

    private void initZAnalyticsConfig() {
        try {
            Apptics appticsInstance = Apptics.INSTANCE;
            appticsInstance.init(this);
        } catch (Exception e) {
            handleException(e);
        }
    }

    /**
     * Reports a throwable as a non-fatal event through the crash library. A null argument is
     * ignored, and an Exception thrown by the recorder itself is caught so it does not reach the
     * caller.
     */
    public void handleException(Throwable e) {
        if (e != null) {
            printLogForDebug(e.getMessage());
            try {
                AppticsNonFatals.INSTANCE.recordException(e);
            } catch (Exception ex) {
                printLogForDebug(ex.getMessage());
            }
        }
    }

    private void printLogForDebug(String message) {
    }

    /**
     * Opens the secure wrapper and binds the preference file, then migrates old entries, then
     * fills the session fields. Each read supplies a fallback that is used when the key is absent.
     * Server settings come from loadDefServerDetails, and the two header strings are built last.
     */
    private void loadPreference() {
        readWriteSecurePreferences = ReadWriteSecurePreferences.INSTANCE;
        readWriteSecurePreferences.openEncryption("Encryption_pw");
        prefs = getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        // Migration runs before any read, so the reads below see entries in the form the secure
        // wrapper writes.
        doPreferenceMigrationIfNeeded();
        // The token key comes from a string resource, so this read and setAuthoken stay paired
        // only while both use that resource.
        authToken = readWriteSecurePreferences.getString(prefs, getString(R.string.sdp_msp_authtoken_key), null);
        technicianId = readWriteSecurePreferences.getString(prefs, "technicianid", null);
        isMapsEnabled = readWriteSecurePreferences.getBoolean(prefs, "isMapsEnabled", false);
        isLocationGranted = readWriteSecurePreferences.getBoolean(prefs, "locationPermission", false);
        currentFilter = readWriteSecurePreferences.getString(prefs, "currentFilter", null);
        currentTaskFilter = readWriteSecurePreferences.getString(prefs, "currentTaskFilter", null);
        currentFilterId = readWriteSecurePreferences.getString(prefs, "currentFilterId", null);
        currentTaskFilterId = readWriteSecurePreferences.getString(prefs, "currentTaskFilterId", null);
        permissions = readWriteSecurePreferences.getString(prefs, "permissions", "");
        loginEmailId = readWriteSecurePreferences.getString(prefs, "loginEmailId", getString(R.string.sdp_msp_default_username));
        userEmailId = readWriteSecurePreferences.getString(prefs, "userEmailId", getString(R.string.sdp_msp_default_username));
        roleCode = readWriteSecurePreferences.getString(prefs, "roleCode", null);
        isRequesterLogin = readWriteSecurePreferences.getBoolean(prefs, "isRequesterLogin", false);
        username = readWriteSecurePreferences.getString(prefs, "username", "");
        globalAccountId = readWriteSecurePreferences.getString(prefs, "globalAccountId", "");
        // The "0" fallback matches what setBuildNumber stores when it is given null.
        buildNumber = readWriteSecurePreferences.getString(prefs, "buildNumber", "0");
        fetchRequests = readWriteSecurePreferences.getBoolean(prefs, "fetchRequests", true);
        showTapToLoadMore = readWriteSecurePreferences.getBoolean(prefs, "showTapToLoadMore", false);
        worklogHintShown = readWriteSecurePreferences.getBoolean(prefs, "worklogHintShown", false);
        selectionString = readWriteSecurePreferences.getString(prefs, "selectionString", null);
        accountList = readWriteSecurePreferences.getString(prefs, "accountList", null);
        filterList = readWriteSecurePreferences.getString(prefs, "savedFiltersList", null);
        phone = readWriteSecurePreferences.getBoolean(prefs, "isPhone", true);
        regId = readWriteSecurePreferences.getString(prefs, "regId", null);
        fcmRegistered = readWriteSecurePreferences.getBoolean(prefs, "fcmRegistered", false);
        // Absent language settings fall back to "en"; login and user email fall back to a default
        // username taken from resources.
        language = readWriteSecurePreferences.getString(prefs, "language", "en");
        syncCalendar = readWriteSecurePreferences.getBoolean(prefs, "calendarSync", false);
        isQR = readWriteSecurePreferences.getBoolean(prefs, "isQR", false);
        accountEmail = readWriteSecurePreferences.getString(prefs, "accountEmail", null);
        logoUrl = readWriteSecurePreferences.getString(prefs, "logoUrl", null);
        backgroundColor = readWriteSecurePreferences.getInt(prefs, "logobackgroundcolor", 0);
        currency = readWriteSecurePreferences.getString(prefs, "currency", "");
        authType = readWriteSecurePreferences.getString(prefs, "authType", "");
        // The value is read as text and parsed. A missing key yields "false", and any stored text
        // other than "true" in any letter case, for example "yes", also gives false.
        isFafrEnabled = Boolean.parseBoolean(readWriteSecurePreferences.getString
                (prefs, "isFafrEnabled", String.valueOf(false)));
        searchAssetFilterList = readWriteSecurePreferences.getString(prefs, "searchAssetFilterList", null);
        loadDefServerDetails();
        // mobileAppVersion is taken before the next line extends headerInfo, so it holds only the
        // prefix followed by the version name.
        mobileAppVersion = headerInfo + getVersionName();
        // After this line headerInfo has the form SDPMSP/Android/maker/release/model/sdk/version.
        // Running this a second time in the same process would append the suffix again.
        headerInfo = headerInfo + Build.MANUFACTURER + "/" + Build.VERSION.RELEASE + "/" + Build.MODEL + "/"
                + Build.VERSION.SDK_INT + "/" + getVersionName();
    }

    /**
     * The presence of a plain "server" entry is taken as the sign that the file still holds the
     * old format. All entries are captured, the file is wiped, and each value is written back
     * through the secure wrapper by type. Values of types not listed below, such as string sets,
     * are not written back.
     */
    public void doPreferenceMigrationIfNeeded() {
        // This map is taken before the wipe and is the only source of the values re-written in the
        // loop.
        Map<String, ?> currentKeys = prefs.getAll();
        if (currentKeys.containsKey("server")) {
            // commit clears the file synchronously, so the re-puts that follow start from an empty
            // file.
            prefs.edit().clear().commit();
            for (String key : currentKeys.keySet()) {
                Object value = currentKeys.get(key);
                if (value instanceof String) {
                    readWriteSecurePreferences.putString(prefs, key, (String) value);
                } else if (value instanceof Boolean) {
                    readWriteSecurePreferences.putBoolean(prefs, key, (Boolean) value);
                } else if (value instanceof Float) {
                    readWriteSecurePreferences.putFloat(prefs, key, (Float) value);
                } else if (value instanceof Long) {
                    readWriteSecurePreferences.putLong(prefs, key, (Long) value);
                } else if (value instanceof Integer) {
                    readWriteSecurePreferences.putInt(prefs, key, (Integer) value);
                } else if (value instanceof Double) {
                    readWriteSecurePreferences.putDouble(prefs, key, (Double) value);
                }
            }
        }
    }

    /**
     * Reads connection and account settings. Keys that were never saved fall back to defaults from
     * string resources, except domain, which falls back to an empty string.
     */
    private void loadDefServerDetails() {
        String defProtocol = getString(R.string.url_default_protocol);
        String defServer = getString(R.string.url_default_server);
        String defPort = getString(R.string.url_default_port);
        String defAccServer = getString(R.string.url_default_acc_server);
        String defServiceName = getString(R.string.url_default_service_name);
        String defFetchAccount = getString(R.string.sdp_msp_default_fetch_account);
        String defFetchAccountPosition = getString(R.string.sdp_msp_default_fetch_account_position);
        String defFetchAccountId = getString(R.string.sdp_msp_default_fetch_account_id);

        serverProtocol = readWriteSecurePreferences.getString(prefs, "serverProtocol", defProtocol);
        server = readWriteSecurePreferences.getString(prefs, "server", defServer);
        domain = readWriteSecurePreferences.getString(prefs, "domain", "");
        serverPort = readWriteSecurePreferences.getString(prefs, "serverPort", defPort);
        accountServer = readWriteSecurePreferences.getString(prefs, "accountServer", defAccServer);
        serviceName = readWriteSecurePreferences.getString(prefs, "serviceName", defServiceName);
        fetchAccount = readWriteSecurePreferences.getString(prefs, "fetchAccount", defFetchAccount);
        fetchAccountPosition = readWriteSecurePreferences.getString(prefs, "fetchAccountPosition", defFetchAccountPosition);
        // currentAccount and addRequestSelectedAccount fall back to the same resource as
        // fetchAccount, and both account IDs share one default ID.
        currentAccount = readWriteSecurePreferences.getString(prefs, "currentAccount", defFetchAccount);
        currentAccountId = readWriteSecurePreferences.getString(prefs, "currentAccountId", defFetchAccountId);
        addRequestSelectedAccountId = readWriteSecurePreferences.getString(prefs, "addRequestSelectedAccountId", defFetchAccountId);
        addRequestSelectedAccount = readWriteSecurePreferences.getString(prefs, "addRequestSelectedAccount", defFetchAccount);
        // isSaml is stored as text by setAccServerDetails, so it is read as a string and parsed
        // the same way as isFafrEnabled.
        isSaml = Boolean.parseBoolean(readWriteSecurePreferences.getString(prefs, "isSaml", String.valueOf(false)));
    }

    public void loadAuthType() {
        getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }

    /**
     * Persists the account server, service name and SAML flag. The flag is written as the text of
     * the boolean so that loadDefServerDetails can parse it.
     */
    public void setAccServerDetails(String accServer, String serviceName, boolean isSaml) {
        this.accountServer = accServer;
        this.serviceName = serviceName;
        readWriteSecurePreferences.putString(prefs, "accountServer", accServer);
        readWriteSecurePreferences.putString(prefs, "serviceName", serviceName);
        readWriteSecurePreferences.putString(prefs, "isSaml", String.valueOf(isSaml));
    }

    public String getFetchAccount() {
        return fetchAccount;
    }

    /**
     * Like most setters here, this sets the field first and then persists the same value, so the
     * in-memory state and the next launch agree.
     */
    public void setFetchAccount(String account) {
        this.fetchAccount = account;
        readWriteSecurePreferences.putString(prefs, "fetchAccount", fetchAccount);
    }

    public boolean getTrustCertificate() {
        return trustCertificate;
    }

    public void setTrustCertificate(boolean trustCertificate) {
        this.trustCertificate = trustCertificate;
        readWriteSecurePreferences.putBoolean(prefs, "trustCertificate", this.trustCertificate);
    }


    public String getFetchAccountPosition() {
        return fetchAccountPosition;
    }

    public void setFetchAccountPosition(String position) {
        this.fetchAccountPosition = position;
        readWriteSecurePreferences.putString(prefs, "fetchAccountPosition", fetchAccountPosition);
    }

    /**
     * The Boolean argument is unboxed into a primitive field, so passing null throws
     * NullPointerException before anything is stored.
     */
    public void setIsRequesterLogin(Boolean isRequesterLogin) {
        this.isRequesterLogin = isRequesterLogin;
        readWriteSecurePreferences.putBoolean(prefs, "isRequesterLogin", this.isRequesterLogin);
    }

    public void setRequesterName(String username) {
        this.username = username;
        readWriteSecurePreferences.putString(prefs, "username", this.username);
    }

    public void setGlobalAccountId(String globalAccId) {
        this.globalAccountId = globalAccId;
        readWriteSecurePreferences.putString(prefs, "globalAccountId", this.globalAccountId);
    }

    public String getCurrentAccount() {
        return currentAccount;
    }

    public void setCurrentAccount(String account) {
        this.currentAccount = account;
        readWriteSecurePreferences.putString(prefs, "currentAccount", this.currentAccount);
    }

    public Boolean getSyncCalendar() {
        return syncCalendar;
    }

    public void setSyncCalendar(boolean syncCalendar) {
        this.syncCalendar = syncCalendar;
        readWriteSecurePreferences.putBoolean(prefs, "calendarSync", syncCalendar);
    }

    public String getAccountEmail() {
        return accountEmail;
    }

    public void setAccountEmail(String accountEmail) {
        this.accountEmail = accountEmail;
        readWriteSecurePreferences.putString(prefs, "accountEmail", this.accountEmail);
    }

    public String getCurrentAccountId() {
        return currentAccountId;
    }

    public void setCurrentAccountId(String accountId) {
        this.currentAccountId = accountId;
        readWriteSecurePreferences.putString(prefs, "currentAccountId", this.currentAccountId);
    }

    public void setAddRequestSelectedAccountId(String accountId) {
        this.addRequestSelectedAccountId = accountId;
        readWriteSecurePreferences.putString(prefs, "addRequestSelectedAccountId", addRequestSelectedAccountId);
    }

    public void setAddRequestSelectedAccount(String account) {
        this.addRequestSelectedAccount = account;
        readWriteSecurePreferences.putString(prefs, "addRequestSelectedAccount", addRequestSelectedAccount);
    }

    /**
     * Re-reads storage with an empty fallback rather than the resource default used at startup, so
     * when the key is absent this returns "" and overwrites the field.
     */
    public String getAddRequestSelectedAccountId() {
        addRequestSelectedAccountId = readWriteSecurePreferences.getString(prefs, "addRequestSelectedAccountId", "");
        return addRequestSelectedAccountId;
    }

    public void setServerDetails(String server, String protocol, String port) {
        this.server = server;
        this.serverProtocol = protocol;
        this.serverPort = port;
        readWriteSecurePreferences.putString(prefs, "server", this.server);
        readWriteSecurePreferences.putString(prefs, "serverProtocol", serverProtocol);
        readWriteSecurePreferences.putString(prefs, "serverPort", serverPort);
    }


    /**
     * Changes only the host. Protocol and port keep their previous values, and getServerUrl still
     * uses them when the host carries no scheme.
     */
    public void setServerDetails(String server) {
        this.server = server;
        readWriteSecurePreferences.putString(prefs, "server", this.server);
    }

    public void setLoginEmailId(String emailId) {
        this.loginEmailId = emailId;
        readWriteSecurePreferences.putString(prefs, "loginEmailId", this.loginEmailId);
    }

    public void setUserEmailId(String emailId) {
        this.userEmailId = emailId;
        readWriteSecurePreferences.putString(prefs, "userEmailId", this.userEmailId);
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
        readWriteSecurePreferences.putString(prefs, "language", this.language);
    }

    public void setDomain(String domain) {
        this.domain = domain;
        readWriteSecurePreferences.putString(prefs, "domain", this.domain);
    }

    public void setIsAdLoginEnabled(boolean isAdLoginEnabled) {
        this.isAdLoginEnabled = isAdLoginEnabled;
        readWriteSecurePreferences.putBoolean(prefs, "isAdLoginEnabled", this.isAdLoginEnabled);
    }

    public void setIsLocalLoginEnabled(boolean isLocalLoginEnabled) {
        this.isLocalLoginEnabled = isLocalLoginEnabled;
        readWriteSecurePreferences.putBoolean(prefs, "isLocalLoginEnabled",
                this.isLocalLoginEnabled);
    }

    public void setIsV3HeaderSupported(boolean isV3HeaderSupported) {
        this.isV3HeaderSupported = isV3HeaderSupported;
        readWriteSecurePreferences.putBoolean(prefs, "isV3HeaderSupported",
                this.isV3HeaderSupported);
    }

    public void setAuthType(String authType) {
        this.authType = authType;
        readWriteSecurePreferences.putString(prefs, "authType", this.authType);
    }

    public void setFafrEnabledStatus(Boolean isFafrEnabled) {
        this.isFafrEnabled = isFafrEnabled;
        readWriteSecurePreferences.putBoolean(prefs, "isFafrEnabled", this.isFafrEnabled);
    }

    public void setCurrencySymbol(String currency) {
        this.currency = currency;
        readWriteSecurePreferences.putString(prefs, "currency", this.currency);
    }

    public void setUID(String uId) {
        this.uId = uId;
        readWriteSecurePreferences.putString(prefs, "uId", this.uId);
    }

    /**
     * Re-reads storage each time and returns null if setUID has never been called.
     */
    public String getUID() {
        uId = readWriteSecurePreferences.getString(prefs, "uId", null);
        return uId;
    }

    public void setFreshLaunch() {
        readWriteSecurePreferences.putBoolean(prefs, "freshLaunch", true);
    }

    /**
     * Checks only whether the key exists, not its value. After setFreshLaunch has run once this
     * returns true, and clearPreferences does not remove the key.
     */
    public boolean isFreshLaunch() {
        return readWriteSecurePreferences.contains(prefs, "freshLaunch");
    }

    /**
     * This and the matching LDAP, local and v3 checks read storage rather than the public fields,
     * which loadPreference never fills, so they reflect values saved in earlier sessions.
     */
    public boolean isAdLoginEnabled() {
        return readWriteSecurePreferences.getBoolean(prefs, "isAdLoginEnabled", false);
    }

    public boolean isLocalLoginEnabled() {
        return readWriteSecurePreferences.getBoolean(prefs, "isLocalLoginEnabled", false);
    }

    public void setIsLDAPLoginEnabled(boolean isLdapLoginEnabled) {
        this.isLdapLoginEnabled = isLdapLoginEnabled;
        readWriteSecurePreferences.putBoolean(prefs, "isLdapLoginEnabled", this.isLdapLoginEnabled);
    }

    public boolean isLdapLoginEnabled() {
        return readWriteSecurePreferences.getBoolean(prefs, "isLdapLoginEnabled", false);
    }

    public void setIsLoginV3Build(boolean isLoginV3) {
        this.isLoginV3 = isLoginV3;
        readWriteSecurePreferences.putBoolean(prefs, "isLoginV3Build", this.isLoginV3);
    }

    public boolean isLoginV3Build() {
        return readWriteSecurePreferences.getBoolean(prefs, "isLoginV3Build", false);
    }

    public boolean isRequesterLogin() {
        return readWriteSecurePreferences.getBoolean(prefs, "isRequesterLogin", false);
    }

    public String requesterUserName() {
        return readWriteSecurePreferences.getString(prefs, "username", "");
    }

    /**
     * With the key removed, the next getUniqueId call generates and stores a new random UUID.
     */
    public void deleteUniqueId() {
        readWriteSecurePreferences.remove(prefs, "device_id");
    }

    public String getPwdEncryptionKey() {
        return readWriteSecurePreferences.getString(prefs, "pwd_encryption_key", null);
    }

    public void setPwdEncryptionKey(String encryptionKey) {
        readWriteSecurePreferences.putString(prefs, "pwd_encryption_key", encryptionKey);
    }
    /**
     * Saves the server's public key and marks FIPS compatibility only when the transformation
     * equals exactly "fips_compatible". Missing algorithm info counts as not compatible. A null
     * argument or a null transformation throws NullPointerException.
     */
    public void setPasswordEncryptionData(LoginProperties.Result.LoginProps.PasswordEncryption paswordEncryption) {
        setPwdEncryptionKey(paswordEncryption.getPublicKey());
        if (paswordEncryption.getAlgorithmInfo() != null) {
            setFipsCompatible(paswordEncryption.getAlgorithmInfo().getTransformation().equals("fips_compatible"));
        } else {
            setFipsCompatible(false);
        }
    }

    public void setFipsCompatible(Boolean isFipsCompatible) {
        readWriteSecurePreferences.putBoolean(prefs, "fips_compatible", isFipsCompatible);
    }

    public boolean isFipsCompatible() {
        return readWriteSecurePreferences.getBoolean(prefs, "fips_compatible", false);
    }

    /**
     * Despite its name, this overload writes the flag. The no-argument overload reads it back with
     * false as the fallback.
     */
    public void isSAMLAuthentication(boolean isSAMLAuthentication) {
        readWriteSecurePreferences.putBoolean(prefs, "isSAMLAuthentication", isSAMLAuthentication);
    }

    public boolean isSAMLAuthentication() {
        return readWriteSecurePreferences.getBoolean(prefs, "isSAMLAuthentication", false);
    }

    /**
     * Reads storage on each call and refreshes the field, so a value saved by setAuthType is
     * returned even if the field was changed elsewhere.
     */
    public String getAuthType() {
        authType = readWriteSecurePreferences.getString(prefs, "authType", "");
        return authType;
    }

    /**
     * Reads with getBoolean, the type setFafrEnabledStatus writes, and copies the result into the
     * field.
     */
    public Boolean getIsFafrEnabled() {
        isFafrEnabled = readWriteSecurePreferences.getBoolean(prefs, "isFafrEnabled", false);
        return isFafrEnabled;
    }

    public void setIsSSLProceeded(boolean ssl) {
        readWriteSecurePreferences.putBoolean(prefs, "isSSLProceeded", ssl);
    }

    public boolean isSSLProceeded() {
        return readWriteSecurePreferences.getBoolean(prefs, "isSSLProceeded", false);
    }

    /**
     * Returns the same drawable for any intent; the argument is not consulted.
     */
    public int getNotificationIcon(Intent notificationIntent) {
        return R.drawable.ic_notification_bar;
    }

    public boolean isFromRequestPermissionDialog() {
        return fromRequestPermissionDialog;
    }

    /**
     * Kept only in memory, so it resets to false in every new process.
     */
    public void setFromRequestPermissionDialog(boolean fromRequestPermissionDialog) {
        this.fromRequestPermissionDialog = fromRequestPermissionDialog;
    }

    public void setPermissionDetails(String permissions) {
        this.permissions = permissions;
        readWriteSecurePreferences.putString(prefs, "permissions", this.permissions);
    }

    public String getPermissionDetails() {
        permissions = readWriteSecurePreferences.getString(prefs, "permissions", "");
        return permissions;
    }

    public String getUserEmailId() {
        userEmailId = readWriteSecurePreferences.getString(prefs, "userEmailId", "");
        return userEmailId;
    }

    public void setSearchRequestFilterPosition(int requestFilterPosition) {
        readWriteSecurePreferences.putInt(prefs, "request_search_filter_position",
                requestFilterPosition);
    }

    /**
     * The request and task search filter positions both fall back to 1 when nothing has been
     * saved.
     */
    public int getSearchRequestFilterPosition() {
        return readWriteSecurePreferences.getInt(prefs, "request_search_filter_position", 1);
    }

    public void setSearchTaskFilterPosition(int taskFilterPosition) {
        readWriteSecurePreferences.putInt(prefs, "task_search_filter_position",
                taskFilterPosition);
    }

    public int getSearchTaskFilterPosition() {
        return readWriteSecurePreferences.getInt(prefs, "task_search_filter_position", 1);
    }

    /**
     * Parses the stored account JSON with Gson into Permittedaccounts and returns its accounts
     * through a raw cast. If no list has been stored, Gson returns null for the null text and the
     * getAccounts call throws NullPointerException.
     */
    public ArrayList<Account> getAccountList() {
        Gson gson = new Gson();
        Permittedaccounts permittedaccounts = gson.fromJson(accountList, Permittedaccounts.class);
        return (ArrayList) permittedaccounts.getAccounts();
    }

    /**
     * The anonymous TypeToken subclass keeps the generic element type that erasure would otherwise
     * lose, so Gson builds RequestFilters objects. A never-saved list yields null.
     */
    public ArrayList<RequestFilters> getSavedFiltersList() {
        Type listType = new TypeToken<ArrayList<RequestFilters>>() {
        }.getType();
        Gson gson = new Gson();
        return gson.fromJson(filterList, listType);
    }

    /**
     * True stores the flag and false removes the key, so absence means that no logout error was
     * recorded.
     */
    public void setErrorDuringLogOut(boolean error) {
        if (error) {
            readWriteSecurePreferences.putBoolean(prefs, "error_log_out", true);
        } else {
            readWriteSecurePreferences.remove(prefs, "error_log_out");
        }
    }

    public void setAccountList(String accountList) {
        this.accountList = accountList;
        readWriteSecurePreferences.putString(prefs, "accountList", this.accountList);
    }

    public void setSavedFilterList(String filterLists) {
        this.filterList = filterLists;
        readWriteSecurePreferences.putString(prefs, "savedFiltersList", this.filterList);
    }

    public String getServerUrl() {
        return !(server.contains("http")) ? (serverProtocol + "://" + server + ":" + serverPort) : (server);
    }

    public void setSavedSearchAssetFilterList(String savedSearchAssetFilterList) {
        this.searchAssetFilterList = savedSearchAssetFilterList;
        readWriteSecurePreferences.putString(prefs, "searchAssetFilterList", this.searchAssetFilterList);
    }

    /**
     * Uses the current field as the fallback, so when the key is absent the in-memory value is
     * returned unchanged.
     */
    public String getSavedSearchAssetFilterList() {
        searchAssetFilterList = readWriteSecurePreferences.getString(prefs, "searchAssetFilterList", searchAssetFilterList);
        return searchAssetFilterList;
    }

    public String getServerProtocol() {
        return serverProtocol;
    }

    /**
     * Also records the current time in milliseconds under the save-time key, alongside the token.
     */
    public void setAuthoken(String authToken) {
        this.authToken = authToken;
        readWriteSecurePreferences.putString(prefs, getString(R.string.sdp_msp_authtoken_key), this.authToken);
        readWriteSecurePreferences.putLong(prefs, getString(R.string.sdp_msp_saveTime_key), System.currentTimeMillis());
    }

    public String getTechnicianId() {
        return technicianId;
    }

    public void setTechnicianId(String technicianId) {
        this.technicianId = technicianId;
        readWriteSecurePreferences.putString(prefs, getString(R.string.technician_id_api_key), this.technicianId);
    }

    public Boolean isQRCode() {
        return isQR;
    }

    public void setIsQRCode(boolean isQR) {
        this.isQR = isQR;
        readWriteSecurePreferences.putBoolean(prefs, "isQR", this.isQR);
    }

    public boolean getIsMapsEnabled() {
        return isMapsEnabled;
    }

    public boolean getIsV3HeaderSupported() {
        return isV3HeaderSupported;
    }

    public void setIsMapsEnabled(boolean isMapsEnabled) {
        this.isMapsEnabled = isMapsEnabled;
        readWriteSecurePreferences.putBoolean(prefs, "isMapsEnabled", this.isMapsEnabled);
    }

    public void setLocationPermission(boolean isLocationGranted) {
        this.isLocationGranted = isLocationGranted;
        readWriteSecurePreferences.putBoolean(prefs, "locationPermission", this.isLocationGranted);
    }

    public boolean isLocationPermissionGranted() {
        return isLocationGranted;
    }

    public void setSearchfilters(String selectedFilters) {
        this.selectionString = selectedFilters;
        readWriteSecurePreferences.putString(prefs, "selectionString", this.selectionString);
    }

    public int getRenameFileCount() {
        return readWriteSecurePreferences.getInt(prefs, "renameFileCount", 0);
    }

    public void setRenameFileCount(int filesRenamed) {
        readWriteSecurePreferences.putInt(prefs, "renameFileCount", filesRenamed);
    }

    public boolean isTLSv12installationFailed() {
        return readWriteSecurePreferences.getBoolean(prefs, "tls_1_2_installation_failed", false);
    }

    public void setTLSv12installationFailed(boolean installationFailed) {
        if (installationFailed) {
            readWriteSecurePreferences.putBoolean(prefs, "tls_1_2_installation_failed", true);
        } else {
            readWriteSecurePreferences.remove(prefs, "tls_1_2_installation_failed");
        }
    }

    /**
     * Resets session fields and removes session keys on logout. Server details, login options,
     * language, device ID, registration and FCM state, and the fresh-launch marker stay in place.
     */
    public void clearPreferences() {
        authToken = null;
        technicianId = null;
        isMapsEnabled = false;
        isLocationGranted = false;
        currentFilter = null;
        currentFilterId = null;
        currentTaskFilter = null;
        currentTaskFilterId = null;
        // permissions becomes null here rather than the empty string it gets at startup, so code
        // that reads the field directly must handle null.
        permissions = null;
        selectionString = null;
        currentAccount = null;
        currentAccountId = null;
        fetchAccount = null;
        fetchAccountPosition = null;
        fetchRequests = false;
        showTapToLoadMore = false;
        syncCalendar = false;
        accountEmail = null;
        buildNumber = null;
        searchAssetFilterList = null;
        roleCode = null;
        readWriteSecurePreferences.remove(prefs, "authToken");
        readWriteSecurePreferences.remove(prefs, "roleCode");
        readWriteSecurePreferences.remove(prefs, "technicianId");
        readWriteSecurePreferences.remove(prefs, "isMapsEnabled");
        readWriteSecurePreferences.remove(prefs, "locationPermission");
        readWriteSecurePreferences.remove(prefs, "saveTime");
        readWriteSecurePreferences.remove(prefs, "permissions");
        readWriteSecurePreferences.remove(prefs, "currentFilter");
        readWriteSecurePreferences.remove(prefs, "currentFilterId");
        readWriteSecurePreferences.remove(prefs, "currentTaskFilter");
        readWriteSecurePreferences.remove(prefs, "currentTaskFilterId");
        readWriteSecurePreferences.remove(prefs, "isGAppsLogin");
        readWriteSecurePreferences.remove(prefs, "selectionString");
        readWriteSecurePreferences.remove(prefs, "currentAccount");
        readWriteSecurePreferences.remove(prefs, "currentAccountId");
        readWriteSecurePreferences.remove(prefs, "fetchAccount");
        readWriteSecurePreferences.remove(prefs, "fetchAccountPosition");
        readWriteSecurePreferences.remove(prefs, "showTapToLoadMore");
        readWriteSecurePreferences.remove(prefs, "calendarSync");
        readWriteSecurePreferences.remove(prefs, "accountEmail");
        readWriteSecurePreferences.remove(prefs, "buildNumber");
        readWriteSecurePreferences.remove(prefs, "notificationCount");
        readWriteSecurePreferences.remove(prefs, "notification_enabled");
        readWriteSecurePreferences.remove(prefs, "searchAssetFilterList");
    }

    public void setFetchRequests(boolean fetchRequests) {
        this.fetchRequests = fetchRequests;
        readWriteSecurePreferences.putString(prefs, "fetchRequests", String.valueOf(this.fetchRequests));

    }

    public void setShowTapToLoadMore(boolean showTapTOLoadMore) {
        this.showTapToLoadMore = showTapTOLoadMore;
        readWriteSecurePreferences.putString(prefs, "showTapToLoadMore", String.valueOf(this.showTapToLoadMore));

    }

    public void setWorklogHintStatus(boolean worklogHintShown) {
        this.worklogHintShown = worklogHintShown;
        readWriteSecurePreferences.putString(prefs, "worklogHintShown", String.valueOf(this.worklogHintShown));
    }

    public boolean isWorklogHintShown() {
        return this.worklogHintShown;
    }

    /**
     * The filter name and ID are stored under resource-defined keys and are always replaced
     * together, so they stay a matching pair.
     */
    public void saveFilter(String currentFilterName, String currentFilterId) {
        this.currentFilter = currentFilterName;
        this.currentFilterId = currentFilterId;
        readWriteSecurePreferences.putString(prefs, getString(R.string.sdp_msp_currentFilter_key), this.currentFilter);
        readWriteSecurePreferences.putString(prefs, getString(R.string.sdp_msp_currentFilterId_key), this.currentFilterId);
    }

    public void saveTaskFilter(String taskFilterName, String taskFilterId) {
        this.currentTaskFilter = taskFilterName;
        this.currentTaskFilterId = taskFilterId;
        readWriteSecurePreferences.putString(prefs, getString(R.string.sdp_msp_currentTaskFilter_key), this.currentTaskFilter);
        readWriteSecurePreferences.putString(prefs, getString(R.string.sdp_msp_currentTaskFilterId_key), this.currentTaskFilterId);
    }

    public void setRolecode(String rolecode) {
        this.roleCode = rolecode;
        readWriteSecurePreferences.putString(prefs, getString(R.string.header_rolecode_key), this.roleCode);
    }


    /**
     * Falls back to "1.0" if the package lookup fails. loadPreference calls this twice to build
     * the header strings.
     */
    public String getVersionName() {
        String version = "1.0";
        try {
            version = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public String getNotificationCount() {
        return notificationCount;
    }

    /**
     * Parses the new and old counts and sets backOnline only when the count grew by more than one.
     * For example, "3" to "5" sets it true, while "3" to "4" or "5" to "2" sets it false. If
     * either value is not an integer, the flag keeps its previous value and the new text is still
     * stored.
     */
    public void setNotificationCount(String notificationCount) {
        try {
            int newNotifyCount = Integer.parseInt(notificationCount);
            int oldNotifyCount = Integer.parseInt(this.notificationCount);
            if (newNotifyCount > oldNotifyCount && newNotifyCount - oldNotifyCount > 1)
                backOnline = true;
            else
                backOnline = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.notificationCount = notificationCount;
        readWriteSecurePreferences.putString(prefs, "notificationCount", this.notificationCount);


    }

    public String getBuildNumber() {
        return buildNumber;
    }

    /**
     * A null build number is replaced by "0", which is the same fallback loadPreference uses.
     */
    public void setBuildNumber(String buildNumber) {
        if (buildNumber == null)
            this.buildNumber = "0";
        else
            this.buildNumber = buildNumber;
        readWriteSecurePreferences.putString(prefs, "buildNumber", this.buildNumber);
    }

    public boolean isFCMRegistered() {
        return fcmRegistered;
    }

    public void setFCMRegistered(boolean fcmRegistered) {
        this.fcmRegistered = fcmRegistered;
        readWriteSecurePreferences.putBoolean(prefs, "fcmRegistered", this.fcmRegistered);
    }

    public String getRegId() {
        return regId;
    }

    public void setRegId(String regId) {
        this.regId = regId;
        readWriteSecurePreferences.putString(prefs, "regId", this.regId);
    }

    public void setAllowCertValidation(boolean allowCertValidation) {
        this.allowCertValidation = allowCertValidation;
        readWriteSecurePreferences.putBoolean(prefs, "allowCertValidation", this.allowCertValidation);
    }

    public String getServerLogoUrl() {
        return logoUrl;
    }

    public void setServerLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
        readWriteSecurePreferences.putString(prefs, "logoUrl", this.logoUrl);
    }

    /**
     * Despite the name, this returns the stored background colour int, which is 0 when it was
     * never saved.
     */
    public int getServerLogoBackgroundUrl() {
        return backgroundColor;
    }

    public void setServerLogoBackgroundUrl(int color) {
        this.backgroundColor = color;
        readWriteSecurePreferences.putInt(prefs, "logobackgroundcolor", this.backgroundColor);
    }

    /**
     * Reflects the result of the most recent setNotificationCount call in this process.
     */
    public boolean backOnline() {
        return backOnline;
    }

    /**
     * Returns a separate private file named "apikey" directly, without passing it through the
     * secure wrapper.
     */
    private SharedPreferences getPreferencesToEncrypt() {
        return getSharedPreferences("apikey", Context.MODE_PRIVATE);

    }

    public SharedPreferences getEncryptedSharedPreferences() {
        return getPreferencesToEncrypt();
    }

    public String getCurrentAppVersion() {
        return readWriteSecurePreferences.getString(prefs, "currentAppVersion", null);
    }

    public void setCurrentAppVersion(String currentAppVersion) {
        readWriteSecurePreferences.putString(prefs, "currentAppVersion", currentAppVersion);
    }

    public void setHasAddWorkLogPermission(boolean hasAddWorklogPermission) {
        readWriteSecurePreferences.putBoolean(prefs, "hasAddWorkLogPermission", hasAddWorklogPermission);
    }

    public boolean getHasAddWorkLogPermission() {
        return readWriteSecurePreferences.getBoolean(prefs, "hasAddWorkLogPermission", false);
    }

    public void setHasAddResolutionPermission(boolean hasAddResolutionPermission) {
        readWriteSecurePreferences.putBoolean(prefs, "hasAddResolutionPermission", hasAddResolutionPermission);
    }

    public boolean getHasAddResolutionPermission() {
        return readWriteSecurePreferences.getBoolean(prefs, "hasAddResolutionPermission", false);
    }

    public void setHasAddApprovalPermission(boolean hasAddApprovalPermission) {
        readWriteSecurePreferences.putBoolean(prefs, "hasAddApprovalPermission", hasAddApprovalPermission);
    }

    public boolean getHasAddApprovalPermission() {
        return readWriteSecurePreferences.getBoolean(prefs, "hasAddApprovalPermission", false);
    }

    public void enableNotifications(boolean b) {
        readWriteSecurePreferences.putBoolean(prefs, "notification_enabled", b);
    }

    public void enableNotificationSound(boolean b) {
        readWriteSecurePreferences.putBoolean(prefs, "notification_sound", b);
    }

    public void enableNotificationVibration(boolean b) {
        readWriteSecurePreferences.putBoolean(prefs, "notification_vibration", b);
    }

    /**
     * The notification, sound and vibration flags all fall back to false. clearPreferences removes
     * only the enabled flag, so notifications read as off after logout.
     */
    public boolean getNotificationStatus() {
        return readWriteSecurePreferences.getBoolean(prefs, "notification_enabled", false);
    }

    public boolean getNotificationSoundStatus() {
        return readWriteSecurePreferences.getBoolean(prefs, "notification_sound", false);
    }

    public boolean getNotificationVibrationStatus() {
        return readWriteSecurePreferences.getBoolean(prefs, "notification_vibration", false);
    }

    public boolean isFcmTokenChanged() {
        return readWriteSecurePreferences.getBoolean(prefs, "fcmTokenChanged", false);
    }

    public void setFcmTokenChanged(boolean flag) {
        readWriteSecurePreferences.putBoolean(prefs, "fcmTokenChanged", flag);
    }

    /**
     * Creates a random UUID the first time and persists it, so the same ID is returned across
     * launches until deleteUniqueId removes it.
     */
    public String getUniqueId() {
        String uniqueId = readWriteSecurePreferences.getString(prefs, "device_id", null);
        if (uniqueId == null) {
            uniqueId = UUID.randomUUID().toString();
            readWriteSecurePreferences.putString(prefs, "device_id", uniqueId);
        }
        return uniqueId;
    }

    public void setAssociateContractId(int contractId) {
        readWriteSecurePreferences.putInt(prefs, "associateContractId", contractId);
    }

    /**
     * -1 is returned when no contract ID is stored, including after clearContractId.
     */
    public int getAssociateContractId() {
        return readWriteSecurePreferences.getInt(prefs, "associateContractId", -1);
    }

    public void clearContractId(){
        readWriteSecurePreferences.remove(prefs,"associateContractId");
    }

    /**
     * Coil calls this when it needs its shared loader. The application context is passed so the
     * loader is not tied to any single activity.
     */
    @Override
    public ImageLoader newImageLoader() {
        return ImageLoaderUtil.INSTANCE.getImageLoader(getApplicationContext());
    }
}
