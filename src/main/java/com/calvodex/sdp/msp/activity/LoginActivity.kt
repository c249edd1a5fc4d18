/*
 * Drives sign-in: the user enters a server address, the screen fetches that server's login
 * properties, builds the domain pickers from them and submits credentials through LoginViewModel.
 * Every server answer comes back on a LiveData observer registered in liveDataObserver. Those
 * observers switch between the server-settings panel, the login box and the OTP view, and lead to
 * multi-factor verification, post-login properties or an error dialog. Post-login data is stored
 * on appDelegate and Permissions, then a location-permission step and filter loading run before
 * RequestListActivity replaces this screen. State is shared through loginViewModel fields,
 * appDelegate and sdpUtil. onCreate calls initScreen first because it inflates binding, which
 * every listener and observer dereferences.
 */
package com.calvodex.sdp.msp.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.provider.Settings
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.Base64
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView.OnEditorActionListener
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.palette.graphics.Palette
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.databinding.ActivityLoginBinding
import com.calvodex.sdp.msp.databinding.LayoutOtpViewBinding
import com.calvodex.sdp.msp.fragment.CustomDialogFragment
import com.calvodex.sdp.msp.fragment.SelectFilterBottomSheetFragment
import com.calvodex.sdp.msp.model.AuthenticateResponse
import com.calvodex.sdp.msp.model.LoginProperties
import com.calvodex.sdp.msp.model.LogoResponse
import com.calvodex.sdp.msp.model.Permittedaccounts
import com.calvodex.sdp.msp.model.PostLoginPropertiesResponse
import com.calvodex.sdp.msp.model.RequestFilters
import com.calvodex.sdp.msp.rest.ApiClient
import com.calvodex.sdp.msp.rest.ApiInterface
import com.calvodex.sdp.msp.util.AppDelegate
import com.calvodex.sdp.msp.util.GlideApp
import com.calvodex.sdp.msp.util.GsonUtil
import com.calvodex.sdp.msp.util.OnDebouncedTextWatcher
import com.calvodex.sdp.msp.util.Permissions
import com.calvodex.sdp.msp.util.ResponseFailureException
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import com.calvodex.sdp.msp.util.isDemoServer
import com.calvodex.sdp.msp.viewmodel.FiltersCommonViewModel
import com.calvodex.sdp.msp.viewmodel.LoginViewModel
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.net.HttpURLConnection
import java.security.Key
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import java.security.spec.KeySpec
import java.security.spec.X509EncodedKeySpec
import java.util.Properties
import java.util.concurrent.Executors
import javax.crypto.Cipher
import kotlin.jvm.internal.Ref
import kotlin.math.max
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * Keeps only binding and the OTP countdown as its own state. Everything a login needs lives in
 * loginViewModel, appDelegate and sdpUtil, so the view-model part survives a configuration change.
 */
class LoginActivity : BaseActivity() {

    /**
     * Assigned in initScreen; reading it, including through getBinding, before onCreate reaches
     * initScreen throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityLoginBinding

    /**
     * Created on first access and scoped to this activity by ViewModelProvider, so the same
     * instance and its fields, such as serverAddress, otpLength and the domain lists, are returned
     * after a configuration change.
     */
    internal val loginViewModel: LoginViewModel by lazy {
        ViewModelProvider(this)[LoginViewModel::class.java]
    }
    /**
     * Alias for the shared Permissions object; setLoginProperties writes the requester flag and
     * parsed roles into it, and startRequestActivity reads the requester flag.
     */
    private val permissions = Permissions
    /**
     * The one running OTP resend countdown; setOTPResendTimer cancels the previous one before
     * starting another, and leaving MFA mode cancels it so a late onFinish cannot rewrite tvTimer.
     */
    private var otpResendTimer: CountDownTimer? = null

    override fun getBinding(): ViewBinding {
        return binding
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the two calls below, which dereference binding for listeners and
        // observers.
        initScreen()
        setupOnClickListener()
        liveDataObserver()
        // Applies insets as margins on the root. Each side takes the larger of the system-bar
        // inset and the keyboard or cutout inset, so a 48 px navigation bar with an 800 px
        // keyboard gives a bottom margin of 800; the top margin is fixed at 200 whatever the
        // insets.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            val imeAndCutout = windowInsets.getInsets(WindowInsetsCompat.Type.ime() or WindowInsetsCompat.Type.displayCutout())
            val left = max(systemBars.left, imeAndCutout.left)
            val right = max(systemBars.right, imeAndCutout.right)
            val bottom = max(systemBars.bottom, imeAndCutout.bottom)
            // Only MarginLayoutParams carry margins; with any other params type the safe cast
            // gives null and no margins are applied.
            val topLeftBottomRightMarginLayoutParams = view.layoutParams as? ViewGroup.MarginLayoutParams
            topLeftBottomRightMarginLayoutParams?.setMargins(left, 200, right, bottom)
            topLeftBottomRightMarginLayoutParams?.let {
                // Reassigning layoutParams requests a new layout so the changed margins take
                // effect.
                view.layoutParams = it
            }
            // Returning CONSUMED stops the insets from reaching child views, so they do not add
            // their own padding on top of these margins.
            WindowInsetsCompat.CONSUMED
        }
    }

    /**
     * Leaves the OTP view for the login box and tells the view model to cancel the pending
     * multi-factor step. The password is cleared only when a non-default server has been saved,
     * and the resend countdown is stopped so its onFinish cannot change tvTimer later.
     */
    private fun cancelMFAMode() {
        binding.otpView.root.visibility = View.GONE
        binding.layoutLogin.root.visibility = View.VISIBLE
        binding.layoutServerSettings.root.visibility = View.GONE
        loginViewModel.getMFAAuthenticationMode(isCancel = true)
        binding.layoutServerSettings.etServer.error = null
        if (sdpUtil.server != getString(R.string.url_default_server) && loginViewModel.isServerSaved) {
            binding.layoutLogin.password.setText("")
        }
        otpResendTimer?.cancel()
    }

    /**
     * Wires the settings button and the OTP panel's controls. The return value is only the
     * receiver that apply yields, and onCreate ignores it.
     */
    private fun setupOnClickListener(): LayoutOtpViewBinding {
        // The floating button steps back one level: from backup-code entry to OTP entry, from OTP
        // entry to the login box, and otherwise opens server settings.
        binding.configurationFab.setOnClickListener {
            if (binding.otpView.backupCodeLayout.isVisible) {
                showOrHideOTPBackupOption(false)
            } else {
                if (binding.otpView.root.isVisible) {
                    cancelMFAMode()
                } else {
                    openConfiguration()
                }
            }
        }
        return binding.otpView.apply {
            tvTimer.setOnClickListener {
                // The timer label doubles as the resend link. It holds the resend text only after
                // the countdown's onFinish, so taps while it shows seconds do nothing.
                if (tvTimer.text.toString() == getString(R.string.sdp_msp_resend_code)) {
                    // Passing true requests a fresh code; the countdown then restarts from the
                    // view model's otpTimeInterval.
                    loginViewModel.getMFAAuthenticationMode(true)
                    setOTPResendTimer(loginViewModel.otpTimeInterval)
                }
            }
            otpVerificationAction.setOnClickListener { performOTPAction() }
            etOtp.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // Changes only the button colour; performOTPAction repeats the length check, so a
                // tap with too few digits is still ignored.
                override fun afterTextChanged(s: Editable?) {
                    if (s?.length == loginViewModel.otpLength) {
                        setEnableOrDisableColorInOTPVerificationActionButton(true)
                    } else {
                        setEnableOrDisableColorInOTPVerificationActionButton(false)
                    }
                }
            })
            // The keyboard Done action submits like the button; returning true consumes it, false
            // lets other actions through unchanged.
            etOtp.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    performOTPAction()
                    true
                } else {
                    false
                }
            }
            // Switches the panel to backup-code entry; showOrHideOTPBackupOption(false) restores
            // the OTP titles later.
            tvBackupCode.setOnClickListener {
                tvTitle.text = getString(R.string.sdp_msp_backup_verification_title)
                tvSubTitle.text = getString(R.string.sdp_msp_tfa_backup_info)
                showOrHideOTPBackupOption(true)
            }
        }
    }

    /**
     * Decides the first screen. A stored session skips the login UI and never calls
     * setContentView, going on towards the request list. Otherwise the layout is shown with either
     * the login box, after a logout, or the server-settings panel, on a fresh start.
     */
    private fun initScreen() {
        binding = ActivityLoginBinding.inflate(layoutInflater)
        if (sdpUtil.isLogged) {
            sdpUtil.loadAuthType()
            // Builds 10500 through 10599 ask the server whether maps are integrated, and
            // isMapsEnabledLiveData handles the answer; other builds use the stored
            // appDelegate.isMapsEnabled flag. The observer is registered after this call, but
            // LiveData hands it the latest value once the activity is started.
            if (appDelegate.buildNumber.toInt() in 10500..10599) {
                loginViewModel.getIsMapsIntegrated()
            } else {
                isMapEnabledForTheTechnician()
            }
        } else {
            setContentView(binding.root)
            binding.zoho.text = String.format(
                getString(R.string.sdp_msp_copy_right),
                2025
            )
            // A logout passes is_logout as true. The saved server is then reused, the login box is
            // shown at once and the server's login properties are requested again with the stored
            // certificate-validation choice.
            if (intent.getBooleanExtra("is_logout", false)) {
                openLogin(null)
                getDefaultUsername()
                loginViewModel.getLoginProperties(sdpUtil.isAllowCertValidation)
            } else {
                openConfiguration()
            }
            // These attach listeners to views of the content set above, so they run only on the
            // not-logged-in branch.
            setClearButtonVisibility()
            editTextListener()
            setEditorActionListener()
            fetchDomains()
        }
    }

    /**
     * Keeps clear buttons in sync for the four login inputs; the server field uses its
     * TextInputLayout end icon to clear instead.
     */
    private fun editTextListener() {
        editTextListener(binding.layoutLogin.userName)
        editTextListener(binding.layoutLogin.password)
        editTextListener(binding.layoutLogin.captchaTextView)
        editTextListener(binding.layoutLogin.etDomain)
        binding.layoutServerSettings.serverLayout.setEndIconOnClickListener {
            binding.layoutServerSettings.etServer.text?.clear()
        }
    }

    /**
     * Rechecks clear-button visibility on every change. Only the user-name button, and the domain
     * button on non-v3 builds, depend on the result; the other fields merely trigger the recheck.
     */
    private fun editTextListener(textInputEditText: TextInputEditText) {
        textInputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun afterTextChanged(p0: Editable?) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                setClearButtonVisibility()
            }
        })
    }

    /**
     * Registers every response handler against this activity's lifecycle. Callbacks are delivered
     * only while it is at least started, and the observers are removed when it is destroyed.
     */
    private fun liveDataObserver() {
        with(loginViewModel) {
            // The v3 path: a login-properties response configures auth types and domain pickers,
            // reveals the login box and, on the demo server, prefills credentials.
            loginPropertiesLiveData.observe(
                this@LoginActivity
            ) {
                hideProgressBar()
                setServerPropertiesV3(it.result)
                openLogin(null)
                showDomainFieldForV3()
                setDemoServerCreds()
            }

            messageLiveData.observe(
                this@LoginActivity
            ) {
                hideProgressBar()
                // The pair's first element selects the handling and the second is the text. An MFA
                // timeout gets a dialog whose OK leaves MFA mode. "MapError" skips the maps step
                // and opens the request list anyway; every other tag just shows the text.
                when (it.first) {
                    "error" -> {
                        if (it.second == getString(R.string.sdp_msp_mfa_transaction_timedout)) {
                            showTimeOurError(it.second)
                        } else {
                            displayMessagePopup(it.second)
                        }
                    }

                    "MapError" -> startRequestActivity()
                    else -> {
                        displayMessagePopup(it.second)
                    }
                }
            }

            // The older path: a logo response supplies the build number and logo, then shows a
            // free-text domain field.
            logoLiveData.observe(
                this@LoginActivity
            ) {
                setServerProperties(it.operation.details)
                hideProgressBar()
                openLogin(null)
                showDomainFieldForV1()
            }

            authenticateV1ResponseLiveData.observe(
                this@LoginActivity
            ) {
                // A status equal, ignoring case, to the failed_api_key string is re-posted as a
                // "message" pair, which the observer above shows through its else branch. Any
                // other status moves on to post-login properties.
                if (it.operation.result.status.equals(
                        getString(R.string.failed_api_key),
                        true
                    )
                ) {
                    loginViewModel.messageLiveData.postValue(
                        Pair(
                            "message",
                            it.operation.result.message
                        )
                    )
                } else {
                    hideProgressBar()
                    loginViewModel.getPostLoginProperties()
                }

            }

            // Null values are ignored. A successful response stores the maps flag; enabled maps go
            // through the location-permission step, which ends in the request list, while disabled
            // maps or a non-success status go straight there.
            isMapsEnabledLiveData.observe(
                this@LoginActivity
            ) {
                it?.run {
                    if (operation.result.status.equals(getString(R.string.sdp_common_success))) {
                        loginViewModel.appDelegate.isMapsEnabled = (operation.maps.enabled.toBoolean())
                        if (operation.maps.enabled.toBoolean()) {
                            getPermissionForLocation()
                        } else {
                            startRequestActivity()
                        }
                    } else {
                        startRequestActivity()
                    }
                }
            }

            // Null results are dropped; anything else is sorted by setLoginPropertiesV3 into a
            // finished login, an MFA step or an error.
            loginAuthenticateLiveData.observe(
                this@LoginActivity
            ) {
                it?.let {
                    setLoginPropertiesV3(it)
                }

            }

            // The first emission swaps the login box for a reset OTP view. Later emissions, such
            // as after a resend, leave the visible panel alone and only refresh the length limits
            // and the factor text.
            mfaAuthFactorData.observe(
                this@LoginActivity
            ) {
                if (!binding.otpView.root.isVisible) {
                    binding.otpView.root.visibility = View.VISIBLE
                    binding.layoutLogin.root.visibility = View.GONE
                    binding.layoutServerSettings.root.visibility = View.GONE
                    binding.otpView.etOtp.setText("")
                    binding.configurationFab.setImageResource(R.drawable.ic_user_server_settings)
                    showOrHideOTPBackupOption(false)
                    binding.otpView.tvBackupCode.visibility = if (it?.otpBackup?.isBackupCodeAllowed == true) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
                // Both the box count and the LengthFilter follow otpLength, so typing stops at
                // exactly the length that the TextWatcher and performOTPAction require.
                binding.otpView.etOtp.setOTPTextCount(loginViewModel.otpLength)
                binding.otpView.etOtp.filters = arrayOf(InputFilter.LengthFilter(loginViewModel.otpLength))
                val authVerificationFactor = it?.authVerificationFactor
                if (authVerificationFactor != null) {
                    // A factor name other than the two handled here leaves the titles and
                    // isGoogleAuthenticationEnable as they were.
                    when (authVerificationFactor.factor) {
                        "GoogleAuthenticator" -> {
                            // An authenticator-app code has no resend, so timer and hint are
                            // hidden, and the flag that showOrHideOTPBackupOption checks is set.
                            binding.otpView.tvTitle.text = getString(R.string.sdp_msp_login_via_toptp_auth)
                            binding.otpView.tvSubTitle.text = getString(R.string.sdp_msp_enter_the_code)
                            binding.otpView.tvTimer.visibility = View.GONE
                            binding.otpView.tvNotReceiveCode.visibility = View.GONE
                            loginViewModel.isGoogleAuthenticationEnable = true
                        }

                        "EmailAuthenticator" -> {
                            // Email codes can be resent. mailId is kept so
                            // showOrHideOTPBackupOption can rebuild this subtitle later.
                            loginViewModel.isGoogleAuthenticationEnable = false
                            binding.otpView.tvTitle.text = getString(R.string.sdp_msp_login_via_email)
                            binding.otpView.tvSubTitle.text =
                                String.format(
                                    getString(R.string.sdp_msp_enter_code_mail),
                                    authVerificationFactor.inputEmailId
                                )
                            loginViewModel.mailId = authVerificationFactor.inputEmailId
                            // The countdown runs only when the server allows resending, from its
                            // resendInterval or 15 seconds when none is given.
                            if (authVerificationFactor.mfaAuthVerificationInitData?.allowResend == true) {
                                binding.otpView.tvNotReceiveCode.visibility = View.VISIBLE
                                binding.otpView.tvTimer.visibility = View.VISIBLE
                                setOTPResendTimer(authVerificationFactor.mfaAuthVerificationInitData?.resendInterval ?: 15L)
                            }
                        }
                    }
                }
            }

            // Pairs of message and HTTP response code go to the two-argument
            // showErrorMessageDialog, where a 403 while the OTP view is showing returns to the
            // login box.
            mfaErrorMessage.observe(
                this@LoginActivity
            ) {
                showErrorMessageDialog(it.first, it.second)
            }

            // Post-login properties complete the sign-in; setLoginProperties fills appDelegate and
            // Permissions and may continue to the request list.
            postLoginPropertiesLiveData.observe(
                this@LoginActivity
            ) {
                setLoginProperties(it)
            }

            // Server-supplied or filtered domain lists rebuild the main domain picker.
            domainsLiveData.observe(
                this@LoginActivity
            ) {
                setDomainSpinner(it)
            }

            // Local-domain lists rebuild the secondary picker that appears for local or LDAP
            // selections.
            localDomainsLiveData.observe(
                this@LoginActivity
            ) {
                setLocalDomainSpinner(it)
            }

            // true hides the submit and verify buttons behind their progress indicators while a
            // request runs; false restores them.
            updateProgressBar.observe(
                this@LoginActivity
            ) {
                with(binding.layoutLogin) {
                    if (it) {
                        submit.visibility = View.GONE
                        loading.visibility = View.VISIBLE
                        binding.otpView.otpVerificationAction.visibility = View.GONE
                        binding.otpView.otpLoginProgress.visibility = View.VISIBLE
                    } else {
                        submit.visibility = View.VISIBLE
                        loading.visibility = View.GONE
                        binding.otpView.otpVerificationAction.visibility = View.VISIBLE
                        binding.otpView.otpLoginProgress.visibility = View.GONE
                    }
                }
            }

            // A captcha error carries a new image, or null to hide the captcha, plus a message.
            // The image is refreshed before the dialog appears so the user can retry at once.
            captchaErrorLiveData.observe(
                this@LoginActivity
            ) {
                updateCaptchaView(it.captchaImage)
                showErrorMessageDialog(it.message)
            }
        }
    }

    /**
     * Reads the authenticate result in a fixed order. User info means the login is complete, so
     * role code and token are stored before post-login properties are requested. Otherwise a
     * transaction id means a second factor is needed, and it is kept for the MFA calls. A result
     * with neither is shown as an error, with an empty text when statusMessage is null.
     */
    private fun setLoginPropertiesV3(it: AuthenticateResponse.Result) {
        if (it.userInfo != null) {
            appDelegate.setRolecode(it.userInfo.roleCode.toString())
            appDelegate.setAuthoken(it.userInfo.authToken)
            loginViewModel.getPostLoginProperties()

        } else if (it.txnId != null) {
            loginViewModel.transactionId = it.txnId
            loginViewModel.getMFAAuthenticationMode()
        } else {
            showErrorMessageDialog(it.statusMessage ?: "")
        }
    }

    /**
     * Toggles between OTP entry (false) and backup-code entry (true). Resend hint and timer are
     * never shown in authenticator-app mode, and in email mode they appear only with OTP entry.
     * The backup field and its error are reset on every call. The verify colour is enabled in
     * backup mode, because that form has no fixed length.
     */
    private fun showOrHideOTPBackupOption(isNeedToShow: Boolean) {
        binding.otpView.apply {
            // Closes the soft keyboard before the panel changes.
            sdpUtil.hideKeyboard(this@LoginActivity, binding.layoutLogin.password.windowToken)
            if (loginViewModel.isGoogleAuthenticationEnable) {
                tvNotReceiveCode.visibility = View.GONE
                tvTimer.visibility = View.GONE
            } else {
                tvNotReceiveCode.visibility = if (isNeedToShow) View.GONE else View.VISIBLE
                tvTimer.visibility = if (isNeedToShow) View.GONE else View.VISIBLE
            }
            tvBackupCode.visibility = if (isNeedToShow) View.GONE else View.VISIBLE
            etOtp.visibility = if (isNeedToShow) View.GONE else View.VISIBLE
            backupCodeLayout.visibility = if (isNeedToShow) View.VISIBLE else View.GONE
            binding.otpView.etBackupCode.setText("")
            binding.otpView.backupCodeLayout.isErrorEnabled = false
            // Titles are rebuilt only when returning to OTP entry, because tvBackupCode's click
            // handler sets the backup titles itself.
            if (!isNeedToShow) {
                if (loginViewModel.isGoogleAuthenticationEnable) {
                    binding.otpView.tvTitle.text = getString(R.string.sdp_msp_login_via_toptp_auth)
                    binding.otpView.tvSubTitle.text = getString(R.string.sdp_msp_enter_the_code)
                } else {
                    binding.otpView.tvTitle.text = getString(R.string.sdp_msp_login_via_email)
                    binding.otpView.tvSubTitle.text =
                        String.format(getString(R.string.sdp_msp_enter_code_mail), loginViewModel.mailId)
                }
            }
            setEnableOrDisableColorInOTPVerificationActionButton(isNeedToShow)
        }
    }

    /**
     * Only the text colour changes; the button stays clickable, so performOTPAction does the real
     * gating.
     */
    private fun setEnableOrDisableColorInOTPVerificationActionButton(isEnable: Boolean) {
        binding.otpView.apply {
            if (isEnable) {
                otpVerificationAction.setTextColor(
                    ContextCompat.getColor(
                        this@LoginActivity,
                        R.color.floating_btn_green
                    )
                )
            } else {
                otpVerificationAction.setTextColor(
                    ContextCompat.getColor(
                        this@LoginActivity,
                        R.color.disable_color_button
                    )
                )
            }
        }
    }

    /**
     * Submits the OTP only while its field is visible and holds exactly otpLength characters, so
     * five digits for a six-digit code does nothing. Otherwise a visible backup form sends its
     * code with the backup flag true, or marks an empty field with an error.
     */
    private fun performOTPAction() {
        binding.otpView.apply {
            if (etOtp.visibility == View.VISIBLE && etOtp.text.toString().length == loginViewModel.otpLength) {
                loginViewModel.getMFAAuthenticationOTPVerification(etOtp.text.toString())
            } else if (backupCodeLayout.isVisible) {
                if (etBackupCode.text.toString().isEmpty()) {
                    showErrorOnFields(backupCodeLayout, etBackupCode, R.string.sdp_msp_backup_code_validation)
                } else {
                    loginViewModel.getMFAAuthenticationOTPVerification(etBackupCode.text.toString(), true)
                }
            }
        }
    }

    /**
     * Counts down timerDuration seconds in one-second ticks, showing whole seconds left. With 30
     * the label starts near 30s, and onFinish replaces it with the resend text that the tvTimer
     * click handler waits for.
     */
    private fun setOTPResendTimer(timerDuration: Long) {
        otpResendTimer?.cancel()
        otpResendTimer = object : CountDownTimer((timerDuration * 1000), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division drops the remainder, so 14999 ms left shows as 14s.
                binding.otpView.tvTimer.text = "${millisUntilFinished / 1000}s"
            }

            override fun onFinish() {
                binding.otpView.tvTimer.text = getString(R.string.sdp_msp_resend_code)
            }
        }.start()
    }

    /**
     * Sets the layout's error text and shakes it. When an edit text is given and
     * setEditTextListener is true, sdpUtil.setEditTextListener is attached to it, as the other
     * validation paths do.
     */
    private fun showErrorOnFields(textInputLayout: TextInputLayout, editText: TextInputEditText?, errorMessage: Int, setEditTextListener: Boolean = true) {
        textInputLayout.error = getString(errorMessage)
        sdpUtil.shakeAnimation(this@LoginActivity, textInputLayout)
        if (editText != null && setEditTextListener) {
            sdpUtil.setEditTextListener(editText)
        }
    }

    /**
     * Kotlin picks this overload for one-argument calls because it uses no default. A
     * certificate-trust error offers the accept dialog only when sdpUtil.isAllowCertValidation is
     * on. Anything else, including a certificate error with validation off, is shown as text, and
     * a null message becomes the general SSL error.
     */
    private fun showErrorMessageDialog(message: String?) {
        if (message == getString(R.string.trust_certificate_error) && sdpUtil.isAllowCertValidation) {
            showTrustCertificateAlert()
        } else {
            displayMessagePopup(message ?: getString(R.string.ssl_general_error))
            hideProgressBar()
        }
    }

    /**
     * Used where a response code is known. A certificate error either offers the accept dialog or
     * shows the general SSL text. An MFA timeout, a send-code failure or an HTTP 403 while the OTP
     * view is visible also drops back to the login box, clearing the password and stopping the
     * countdown. The same messages with the OTP view hidden are only shown.
     */
    private fun showErrorMessageDialog(message: String?, responseCode: Int? = -1) {
        if (message == getString(R.string.trust_certificate_error)) {
            if (sdpUtil.isAllowCertValidation) {
                showTrustCertificateAlert()
            } else {
                displayMessagePopup(getString(R.string.ssl_general_error))
            }
        } else if ((message == getString(R.string.sdp_msp_mfa_transaction_timedout) ||
                    message == getString(R.string.sdp_msp_mfa_sendcode_failed) ||
                    (responseCode != null && responseCode == HttpURLConnection.HTTP_FORBIDDEN)) && binding.otpView.root.isVisible
        ) {
            binding.otpView.root.visibility = View.GONE
            binding.layoutLogin.root.visibility = View.VISIBLE
            binding.layoutLogin.password.setText("")
            otpResendTimer?.cancel()
            displayMessagePopup(message ?: getString(R.string.requestDetails_error))
        } else {
            displayMessagePopup(message ?: getString(R.string.requestDetails_error))
        }
    }

    /**
     * Asks the user to accept the server's certificate, naming loginViewModel.serverAddress in the
     * message.
     */
    private fun showTrustCertificateAlert() {
        val customDialogFragment = CustomDialogFragment().apply {
            setTitle(this@LoginActivity.getString(R.string.accept_website_certificate_title))
            setMessage(
                this@LoginActivity.getString(R.string.no_license_certificate_msg1)
                        + loginViewModel.serverAddress
                        + this@LoginActivity.getString(R.string.no_license_certificate_meg2)
            )
            setPositiveMsg(this@LoginActivity.getString(R.string.accept_button))
            setNegativeMsg(this@LoginActivity.getString(R.string.sdp_common_cancel))
            setCancelOnTouchOutside(true)
            // Accepting rechecks connectivity, then requests login properties again, passing false
            // where the other calls pass sdpUtil.isAllowCertValidation.
            setPositiveListener { _, _ ->
                if (!sdpUtil.checkNetworkConnection()) {
                    sdpUtil.showNetworkErrorSnackbar(binding.root)
                    return@setPositiveListener
                }
                loginViewModel.getLoginProperties(false)
            }
        }
        customDialogFragment.show(supportFragmentManager, "trust_certificate_dialog")
    }

    /**
     * On the older path the domain is typed freely: the field is cleared, editable by touch and
     * has its clear button.
     */
    private fun showDomainFieldForV1() {
        binding.layoutLogin.apply {
            domainLayout.visibility = View.VISIBLE
            etDomain.text?.clear()
            domainLayout.hint = getString(R.string.domain_hint)
            etDomain.visibility = View.VISIBLE
            etDomain.isEnabled = true
            etDomain.isFocusableInTouchMode = true
            etDomain.isClickable = true
            clearDomain.visibility = View.VISIBLE
        }
    }

    /**
     * For v3 the field is not focusable in touch mode. A tap therefore opens no keyboard and
     * reaches the click listener that setDomainSpinner installs to open the domain sheet.
     */
    private fun showDomainFieldForV3() {
        binding.layoutLogin.apply {
            domainLayout.visibility = View.VISIBLE
            etDomain.visibility = View.VISIBLE
            etDomain.isEnabled = true
            etDomain.isFocusableInTouchMode = false
            etDomain.isClickable = true
            clearDomain.visibility = View.GONE
        }
    }

    /**
     * Public, and called from every login field's text watcher. The domain clear button is managed
     * only for non-v3 builds, where the domain is typed.
     */
    fun setClearButtonVisibility() {
        setClearButtonVisibility(binding.layoutLogin.userName, binding.layoutLogin.clearUserName)

        if (!appDelegate.isLoginV3Build) {
            setClearButtonVisibility(binding.layoutLogin.etDomain, binding.layoutLogin.clearDomain)
        }
    }

    /**
     * Validates the server field, rebuilds the API interface for the parsed address and stores it,
     * then asks for the server's login properties. Each failure resets the progress state and
     * isServerSaved and stops before any request is made.
     */
    private fun saveServer() {
        with(binding.layoutServerSettings) {
            // Whitespace-only input counts as empty.
            if (etServer.text.toString().trim().isEmpty()) {
                serverLayout.error = getString(R.string.server_validation)
                sdpUtil.shakeAnimation(this@LoginActivity, serverLayout)
                sdpUtil.setEditTextListener(etServer)
            } else {
                // validateUrl fills serverAddress and samlAccount; the client below is built from
                // serverAddress.
                if (!validateUrl()) {
                    loginViewModel.updateProgressBar.postValue(false)
                    loginViewModel.isServerSaved = false
                    return@saveServer
                }
                try {
                    // An IllegalArgumentException while building the client is reported through
                    // messageLiveData's "error" branch instead of reaching the user as a crash.
                    loginViewModel.apiInterface = (
                            ApiClient.getClient(
                                    loginViewModel.serverAddress,
                                    GsonUtil.getGson()
                            ).create(ApiInterface::class.java)
                    )
                    // The address is persisted only after a client was built from it.
                    sdpUtil.setServer(loginViewModel.serverAddress)

                } catch (e: IllegalArgumentException) {
                    loginViewModel.messageLiveData.postValue(Pair("error", e.message.toString()))
                    loginViewModel.updateProgressBar.postValue(false)
                    loginViewModel.isServerSaved = false
                    return@saveServer
                }
                serverLayout.isErrorEnabled = false
                // The answer arrives through the view model's LiveData observers registered in
                // liveDataObserver.
                loginViewModel.getLoginProperties(sdpUtil.isAllowCertValidation)
            }
        }
    }

    private fun validateUrl(): Boolean {
        try {
            binding.layoutServerSettings.etServer.text.toString().toHttpUrl()
            val protocol =
                    binding.layoutServerSettings.etServer.text.toString().split("://")[0]
            val serverAndDomain =
                    binding.layoutServerSettings.etServer.text.toString().split("://")[1]
            if (serverAndDomain
                            .split("/").size > 1
            ) {
                loginViewModel.samlAccount = (
                    serverAndDomain
                        .split("/")[1]
                )
                loginViewModel.serverAddress = (
                    protocol
                            + "://"
                            + serverAndDomain
                            .split("/")[0])
            } else {
                loginViewModel.serverAddress = binding.layoutServerSettings.etServer.text.toString()
                loginViewModel.samlAccount = null
            }

        } catch (e: Exception) {
            displayMessagePopup(e.message)
            hideProgressBar()
            return false
        }
        return true
    }

    /**
     * Applies a v3 login-properties result. It stores password-encryption data and auth-type flags
     * on appDelegate and the view model and sets the SAML button, then rebuilds the domain pickers
     * and fills default domain and user name.
     */
    private fun setServerPropertiesV3(result: LoginProperties.Result) {

        result.loginProps.apply {
            with(binding) {
                appDelegate.setPasswordEncryptionData(result.loginProps.passwordEncryption)
                disableUsernameLayoutError()
                appDelegate.setIsLoginV3Build(true)
                appDelegate.setIsAdLoginEnabled(authTypes.adAuth.isEnabled)
                appDelegate.setIsLocalLoginEnabled(authTypes.localAuth.isEnabled)
                appDelegate.setIsLDAPLoginEnabled(authTypes.ldapAuth.isEnabled)
                appDelegate.setIsV3HeaderSupported(isV3HeaderSupported)
                loginViewModel.isLocalAuthEnabled = authTypes.localAuth.isEnabled
                loginViewModel.dynamicUserAdditionEnabled = dynamicUserAddition
                // The SAML button appears only for an enabled SAML auth whose request URL is
                // non-empty and contains "?id="; otherwise it is hidden even with SAML enabled.
                if (authTypes.samlAuth.isEnabled && !authTypes.samlAuth.reqUrl.isNullOrEmpty() && authTypes.samlAuth.reqUrl.contains("?id=")) {
                    binding.layoutLogin.saml.visibility = View.VISIBLE
                } else {
                    binding.layoutLogin.saml.visibility = View.GONE
                }
                loginViewModel.reqUrl = result.loginProps.authTypes.samlAuth.reqUrl ?: ""
                loginViewModel.localDomainsList.clear()
                // A null list becomes a single empty entry, which setLocalDomainSpinner treats as
                // empty.
                loginViewModel.localDomainsList.addAll(domainProps.domainsList ?: arrayListOf(""))
                // Posting a lone empty entry resets the main picker. postValue is asynchronous, so
                // if this post and the one below are both pending when the main thread runs,
                // observers get only the later list.
                loginViewModel.domainsLiveData.postValue(arrayListOf(""))
                // With domain listing the user picks the domain from a sheet, so the hint is just
                // the user name. Without it the user types domain and name together, which
                // authenticate splits on the backslash.
                if (domainProps.domainListing) {
                    layoutLogin.usernameLayout.hint =
                        getString(R.string.sdp_msp_username)
                    loginViewModel.isDomainListingEnabled = true
                    loginViewModel.isDomainFilteringEnabled = domainProps.domainFiltering
                    // An empty server list hides the picker instead of posting it.
                    if (domainProps.domainsList.isEmpty()) {
                        hideDomainSpinner()
                    } else {
                        hideLocalDomainSpinner()
                        loginViewModel.domainsLiveData.postValue(domainProps.domainsList as ArrayList<String>)
                    }
                } else {
                    // The hint shows the expected typed form: domain, backslash, user name.
                    layoutLogin.usernameLayout.hint =
                        getString(R.string.domain_hint) + "\\" + getString(R.string.sdp_msp_username)
                    layoutLogin.userName.setText("")
                    loginViewModel.isDomainListingEnabled = false
                    loginViewModel.isDomainFilteringEnabled = false
                    hideLocalDomainSpinner()
                    // Called directly rather than through LiveData, so the placeholder is applied
                    // before the default domain and user name below.
                    setDomainSpinner(arrayListOf(""))
                }
                // Runs only once a server is saved, and may request domains matching the current
                // user name.
                getDefaultDomain()
                if (layoutLogin.userName.text.toString().isEmpty()) {
                    getDefaultUsername()
                }
            }
        }
    }

    /**
     * Completes a login from the post-login response. The build number and maps flag are stored
     * first. Builds 10600 to 10603 are then refused, with their token cleared, before identity,
     * accounts and roles are stored. Only builds from 10600 up continue from here to the maps and
     * request-list step.
     */
    private fun setLoginProperties(loginProperties: Any) {
        // The cast throws ClassCastException for any other type.
        val response = loginProperties as PostLoginPropertiesResponse
        appDelegate.buildNumber = response.result.buildNumber
        // A null maps flag keeps the previous appDelegate value.
        if (response.result.maps.enabled != null) {
            appDelegate.isMapsEnabled = response.result.maps.enabled.toBoolean()
        }

        if (appDelegate.buildNumber.toInt() in 10600..10603) {
            appDelegate.setAuthoken(null)
            displayMessagePopup(getString(R.string.upgrade_server_build_error_message))
            return
        }
        appDelegate.technicianId = response.result.id
        permissions.isRequesterLogin = !(response.result.isTechnician)
        appDelegate.setCurrencySymbol(response.result.baseCurrency.symbol)

        appDelegate.setRequesterName(response.result.name)
        appDelegate.setGlobalAccountId(response.result.globalAccountId)
        // The login e-mail is the user-name field as typed; the user e-mail comes from the
        // response, empty when absent.
        appDelegate.setLoginEmailId(binding.layoutLogin.userName.text.toString())
        appDelegate.setUserEmailId(response.result.emailId?.toString() ?: "")
        appDelegate.setAccountList(
            Gson().toJson(
                response.result.permittedaccounts,
                Permittedaccounts::class.java
            )
        )
        // Roles are flattened by stripping the brackets from their list text: a value printing as
        // [A, B] is stored as "A, B" and then split on commas for parseRoles.
        appDelegate.permissionDetails = (response.result.roles.toString().replace("[", "").replace("]", ""))
        appDelegate.setIsRequesterLogin(!(response.result.isTechnician))
        val permissionDetailsArray = appDelegate.permissionDetails.split(",") as ArrayList<String>
        permissions.parseRoles(permissionDetailsArray)
        if (appDelegate.buildNumber.toInt() >= 10600) {
            isMapEnabledForTheTechnician()
        }
        // The current account is reset to the default fetch account name and id from string
        // resources.
        sdpUtil.setCurrentAccount(getString(R.string.sdp_msp_default_fetch_account))
        sdpUtil.setCurrentAccountId(getString(R.string.sdp_msp_default_fetch_account_id))
    }

    /**
     * Older path: stores the build number, builds the logo URL by appending loginLogoUrl to
     * appDelegate.serverUrl, and loads it.
     */
    private fun setServerProperties(serverDetails: LogoResponse.Operation.Details) {
        appDelegate.buildNumber=serverDetails.buildNumber
        appDelegate.serverLogoUrl = appDelegate.serverUrl+serverDetails.loginLogoUrl
        setLogo()
    }

    @SuppressLint("CheckResult")
    private fun loadBGColor(url: String) {
        Glide.with(this)
            .asBitmap()
            .load(url)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(object : CustomTarget<Bitmap>() {

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    val palette = Palette.from(resource).generate()

                    val defaultColor = if (palette.dominantSwatch != null) {
                        if (palette.dominantSwatch!!.hsl[2] <= 0.5) {
                            resources.getColor(R.color.white)
                        } else {
                            resources.getColor(R.color.cyanblue)
                        }
                    } else {
                        resources.getColor(R.color.white)
                    }
                    loginViewModel.backgroundColor = defaultColor
                    val view = findViewById<LinearLayout>(R.id.logo_layout)
                    view.setBackgroundColor(loginViewModel.backgroundColor)
                    appDelegate.serverLogoBackgroundUrl = loginViewModel.backgroundColor
                }

                // The bitmap is only read for its palette and never kept, so there is nothing to
                // release.
                override fun onLoadCleared(placeholder: Drawable?) {
                }

            })
    }

    @SuppressLint("CheckResult")
    private fun setLogo() {
        with(Glide.with(this).load(appDelegate.serverLogoUrl).skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)) {
            into(binding.sdpLogo)
        }
        loadBGColor(appDelegate.serverLogoUrl)
        // Applies the colour saved from an earlier load at once; the asynchronous callback in
        // loadBGColor replaces it when the new bitmap has been analysed.
        binding.logoLayout.setBackgroundColor(appDelegate.serverLogoBackgroundUrl)
    }

    /**
     * Copies the stored server settings into the view model, then lets an optional
     * login.properties file override them. When storage read permission is not granted it is
     * requested with code 10 instead, and the file is not read here.
     */
    private fun loadServerDetails() {
        loginViewModel.serverAddress = sdpUtil.serverUrl
        loginViewModel.domain = sdpUtil.domain
        loginViewModel.port = sdpUtil.serverPort
        loginViewModel.protocol = sdpUtil.serverProtocol
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this@LoginActivity,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                10
            )
        } else {
            loadServerFromFile()
        }
    }

    /**
     * Both fields treat the keyboard Done action or a hardware Enter key as submit. Returning
     * false leaves the event unconsumed, so default handling continues.
     */
    private fun setEditorActionListener() {
        binding.layoutServerSettings.etServer.setOnEditorActionListener(OnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)
            ) {
                saveServer()
            }
            false
        })
        binding.layoutLogin.password.setOnEditorActionListener(OnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)
            ) {
                processLogin()
            }
            false
        })
    }

    private fun loadServerFromFile() {
        val props = Properties()
        val baseDir = Environment.getExternalStorageDirectory().toString()
        val file = File(baseDir, "sdp_msp" + File.separator + "login.properties")
        try {
            val input = FileReader(file)
            // use closes the reader even when load throws.
            input.use { props.load(BufferedReader(it)) }
            loginViewModel.port = (
                props.getProperty(
                    getString(R.string.port_key),
                    loginViewModel.port
                )
            )
            loginViewModel.protocol = (
                props.getProperty(
                    getString(R.string.protocol_key),
                    loginViewModel.protocol
                )
            )
            loginViewModel.serverAddress = (
                props.getProperty(
                    getString(R.string.server_key),
                    loginViewModel.protocol
                            + "://" + loginViewModel.serverAddress
                            + ":" + loginViewModel.port
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the login box and settings button and hides server settings; the processing indicator
     * is made INVISIBLE, so it keeps its space.
     */
    private fun openLogin(view: View?) {
        binding.configurationFab.visibility = View.VISIBLE
        binding.layoutLogin.loginBox.visibility = View.VISIBLE
        binding.layoutServerSettings.serverConfigurationLayout.visibility = View.GONE
        binding.layoutLogin.submit.visibility = View.VISIBLE
        binding.layoutServerSettings.processing.visibility = View.INVISIBLE
    }

    /**
     * Shows server settings with the settings button hidden. Details are loaded before the field
     * is filled, so the field shows the stored or file-supplied address.
     */
    private fun openConfiguration() {
        binding.configurationFab.visibility = View.GONE
        loadServerDetails()
        updateServerSettingsUi()
        binding.layoutServerSettings.serverConfigurationLayout.visibility = View.VISIBLE
        binding.layoutLogin.loginBox.visibility = View.GONE
    }

    private fun updateServerSettingsUi() {
        with(binding.layoutServerSettings) {
            if (loginViewModel.samlAccount.isNullOrEmpty()) {
                etServer.setText(loginViewModel.serverAddress)
            } else {
                etServer.setText(
                    loginViewModel.serverAddress
                            + "/"
                            + loginViewModel.samlAccount
                )
            }
            etServer.visibility = View.VISIBLE
        }
    }

    /**
     * Public click handlers with the View-parameter signature; the view argument itself is not
     * used.
     */
    fun clearUserName(view: View) {
        binding.layoutLogin.userName.text?.clear()
    }

    fun clearPassword(view: View) {
        binding.layoutLogin.password.text?.clear()
    }

    fun clearDomain(view: View) {
        binding.layoutLogin.etDomain.text?.clear()
    }

    fun saveServerSettings(view: View) {
        // Shows the processing indicator before saving; hideProgressBar hides it again on the
        // error and response paths.
        binding.layoutServerSettings.processing.visibility = View.VISIBLE
        saveServer()
    }

    private fun hideProgressBar() {
        // Affects only the server-settings indicator and Save button; the login button's loading
        // state follows updateProgressBar.
        binding.layoutServerSettings.processing.visibility = View.GONE
        binding.layoutServerSettings.save.visibility = View.VISIBLE
    }

    fun proceedToLogin(view: View) {
        processLogin()
    }

    private fun setClearButtonVisibility(textInputEditText: TextInputEditText, clearButton: ImageView) {
        // Visible for any non-empty text, whitespace included.
        if (textInputEditText.text.toString().length > 0) {
            clearButton.visibility = View.VISIBLE
        } else {
            clearButton.visibility = View.GONE
        }
    }

    /**
     * With both fine and coarse location granted, it records the permission and, if location
     * services are on, fetches the location and opens the request list; with services off it
     * offers the settings popup.
     */
    private fun getPermissionForLocation() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            appDelegate.setLocationPermission(true)
            if (locationAvailable()) {
                getLocation()
                startRequestActivity()
            } else {
                showLocationServiceDeniedPopUp()
            }
        } else {
            // Only fine location is requested, with request code 11.
            ActivityCompat.requestPermissions(this@LoginActivity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 11)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 4002 is the request code proceedToSamlLogin uses. The ErrorMsgSAML extra, null when
        // absent, is shown whatever the resultCode.
        if (requestCode == 4002) {
            displayMessagePopup(data?.getStringExtra("ErrorMsgSAML"))
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Shows an error dialog whose OK runs cancelMFAMode, so the user returns to the login box only
     * after acknowledging.
     */
    private fun showTimeOurError(message: String?) {
        getAlertDialog(R.string.sdp_msp_error, message).apply {
            setPositiveButton(R.string.sdp_msp_ok) { _, _ ->
                cancelMFAMode()
            }
            showDialog(this)
        }
    }

    private fun showLocationServiceDeniedPopUp() {
        // Not cancelable, so the user must choose. Settings opens the system location settings
        // with request code 100, and Cancel goes on to the request list without a location.
        AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
            .setMessage(R.string.gps_location_not_turned_on)
            .setPositiveButton(R.string.sdp_msp_menu_settings) { _, _ ->
                startActivityForResult(
                    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                    100
                )
            }
            .setCancelable(false)
            .setNegativeButton(R.string.sdp_msp_cancel) { _, _ ->
                startRequestActivity()
            }
            .show()
    }

    /**
     * With no cached status filters, or an empty task filter cursor, FetchFilters loads them in
     * the background and navigates in onPostExecute. Otherwise request filters are refreshed and
     * navigation happens at once. Every build opens RequestListActivity; only 10604 and above
     * clear the SAML flag first.
     */
    private fun startRequestActivity() {
        if (!permissions.isRequesterLogin) {
            appDelegate.accountList
        }
        val cursorStatusFilterView = sdpUtil.getFilterViewCursor(true)
        val cursorTaskFilterView = sdpUtil.getTaskfilter(true)
        val isFiltersMissing = cursorStatusFilterView == null || cursorStatusFilterView.count == 0 || cursorTaskFilterView.count == 0
        // Both cursors are closed here; only the computed flag is used afterwards.
        cursorStatusFilterView?.close()
        cursorTaskFilterView?.close()
        if (isFiltersMissing) {
            FetchFilters(this).execute()
        } else {
            // The status string it returns is not used on this path.
            fetchRequestFilters()
            if (appDelegate.buildNumber.toInt() >= 10604) {
                val intent = Intent(this@LoginActivity, RequestListActivity::class.java)
                appDelegate.isSAMLAuthentication(false)
                startActivity(intent)
                finish()
            } else {
                val intent = Intent(this@LoginActivity, RequestListActivity::class.java)
                startActivity(intent)
                finish()
            }

        }
    }

    /**
     * Stores the trimmed user name and password in the view model as a side effect. It then fails
     * on an empty value, on the domain prompt still selected, or on a shown but blank captcha; a
     * password of two spaces trims to "" and fails.
     */
    private fun isValidCredentials(): Boolean {
        loginViewModel.username = binding.layoutLogin.userName.text.toString().trim()
        loginViewModel.password = binding.layoutLogin.password.text.toString().trim()
        return !(loginViewModel.username == ""
                || loginViewModel.password == "" || loginViewModel.selectedDomain == getString(R.string.domain_prompt_text) || checkCaptchaField())
    }

    /**
     * true means input is absent: the captcha is on screen and its text is null or blank. isShown
     * also requires every ancestor to be visible.
     */
    private fun checkCaptchaField(): Boolean {
        if (binding.layoutLogin.captchaImageLayout.isShown) {
            return binding.layoutLogin.captchaTextView.text.isNullOrBlank()
        }
        return false
    }

    /**
     * Validates, checks the network, then authenticates. On a validation failure it marks only the
     * first field at fault, in the order user name, password, domain, captcha.
     */
    private fun processLogin() {
        with(binding.layoutLogin) {
            if (isValidCredentials()) {
                if (!sdpUtil.checkNetworkConnection()) {
                    sdpUtil.showNetworkErrorSnackbar(userName)
                    return@processLogin
                }
                // Clears earlier field errors before the request, so a retry does not show stale
                // messages.
                disableUsernameLayoutError()
                authenticate()
            } else if (userName.text.toString().isEmpty() ||
                password.text.toString().isEmpty() ||
                etDomain.text.toString() == getString(R.string.domain_prompt_text) ||
                captchaTextView.text.toString().isEmpty()
            ) {
                if (userName.text.toString().isEmpty()) {
                    usernameLayout.error = getString(R.string.username_validation)
                    sdpUtil.shakeAnimation(this@LoginActivity, usernameLayout)
                    sdpUtil.setEditTextListener(userName)
                } else if (password.text.toString().isEmpty()) {
                    passwordLayout.error = getString(R.string.password_validation)
                    sdpUtil.shakeAnimation(this@LoginActivity, passwordLayout)
                    sdpUtil.setEditTextListener(password)
                } else if (userName.text.toString().isEmpty()
                    && password.text.toString().isEmpty()
                ) {
                    usernameLayout.error = getString(R.string.login_validation)
                    sdpUtil.shakeAnimation(this@LoginActivity, binding.parentLay)
                    sdpUtil.setEditTextListener(userName)
                    sdpUtil.setEditTextListener(password)
                } else if (loginViewModel.selectedDomain == getString(R.string.domain_prompt_text)) {
                    domainLayout.error = getString(R.string.domain_validation)
                    sdpUtil.shakeAnimation(this@LoginActivity, domainLayout)
                } else if (checkCaptchaField()) {
                    captchaInputLayout.error = getString(R.string.captcha_validation)
                    sdpUtil.shakeAnimation(this@LoginActivity, captchaInputLayout)
                    sdpUtil.setEditTextListener(captchaTextView)
                }
            }
        }
    }

    /**
     * Builds the request from the fields and picks the call. The password is RSA-encrypted when a
     * key exists on a v3 build. The user name and domain come from the picker or from a
     * backslash-separated entry, and authType and domain filtering are set before the v3 or older
     * authenticate call.
     */
    private fun authenticate() {
        with(binding.layoutLogin) {
            if (appDelegate.pwdEncryptionKey != null && loginViewModel.isLoginV3Build) {
                // Falls back to the typed password when encryptClearText returns null. Both
                // branches use the untrimmed field text, replacing the trimmed password stored by
                // isValidCredentials.
                loginViewModel.password = (encryptClearText(password.text.toString())
                        ?: password.text.toString())
            } else {
                loginViewModel.password = password.text.toString()
            }
            var domainName = ""
            if (loginViewModel.isDomainListingEnabled) {
                loginViewModel.username = userName.text.toString()
                domainName = loginViewModel.selectedDomain
            } else {
                val arr = userName.text.toString().split(
                    "\\"
                )
                if (arr.size > 1) {
                    loginViewModel.username = arr[1]
                    domainName = arr[0]
                } else {
                    loginViewModel.username = userName.text.toString()
                }
            }
            if (appDelegate.isLdapLoginEnabled || appDelegate.isAdLoginEnabled) {
                // With LDAP or AD enabled the view model maps the selected domain to an auth type;
                // otherwise the local auth key is used.
                loginViewModel.authType = loginViewModel.getAuthTypeBySelectedDomain()
            } else {
                loginViewModel.authType = getString(R.string.local_auth_key)
            }
            // AD logins with dynamic user addition skip domain filtering; all others take the
            // server's domainFiltering flag, false when no properties are loaded.
            if (loginViewModel.authType == getString(R.string.ad_auth_key) && loginViewModel.dynamicUserAdditionEnabled) {
                loginViewModel.isDomainFilteringEnabled = false
            } else {
                loginViewModel.isDomainFilteringEnabled = (
                    loginViewModel.loginPropertiesLiveData.value?.result?.loginProps?.domainProps?.domainFiltering
                        ?: false
                )
            }

            if (appDelegate.isLoginV3Build) {
                // Captcha text is sent only while the captcha field is shown, null otherwise.
                val captchaText = if (captchaTextView.isShown) captchaTextView.text?.toString() else null
                // A listed domain other than the local and LDAP entries goes out as domainName.
                // With listing on and the local or LDAP entry selected, the secondary local-domain
                // choice is sent instead.
                if ((loginViewModel.selectedDomain != getString(R.string.local_authentication)
                            && loginViewModel.selectedDomain != getString(R.string.ldap_authentication_domain))
                    || !loginViewModel.isDomainListingEnabled
                ) {
                    loginViewModel.authenticateV3(
                        loginViewModel.username.trim(),
                        loginViewModel.password,
                        domainName,
                        captchaText
                    )
                } else {
                    loginViewModel.authenticateV3(
                        loginViewModel.username.trim(),
                        loginViewModel.password,
                        loginViewModel.selectedLocalDomain.toString(),
                        captchaText
                    )
                }
            } else {
                // The older call gets the domain field text, or null when it is blank.
                val domain = if (etDomain.text
                        .toString()
                        .trim().isNotEmpty()
                ) etDomain.text.toString()
                else null
                loginViewModel.authenticate(
                    loginViewModel.username.trim(),
                    loginViewModel.password,
                    domain
                )
            }
        }
    }

    /**
     * Registers only for technicians on build 9416 or later, through the older device URL; a v3 login registers
     * its device from the request list (mobile_devices), and this runs on the main thread for v3 builds.
     */
    @Throws(ResponseFailureException::class)
    private fun registerNotification() {
        if (!Permissions.isRequesterLogin && !appDelegate.isLoginV3Build) {
            if (appDelegate.buildNumber.toInt() >= 9416) {
                sdpUtil.registerNotification()
                sdpUtil.setNotificationCount(sdpUtil.gcmBadge)
            }
        }
    }

    /**
     * Enabled maps go through the location step, which ends in startRequestActivity; otherwise
     * navigation is immediate.
     */
    private fun isMapEnabledForTheTechnician() {
        if (appDelegate.isMapsEnabled) {
            getPermissionForLocation()
        } else {
            startRequestActivity()
        }
    }

    /**
     * Persists request filters on a background executor, though the saved list is read on the
     * calling thread. An empty store receives the whole fetched list. Otherwise, with fetched ids
     * 1 and 2 and saved ids 2 and 3, the insert gets fetched 1 and saved 3.
     */
    fun saveNewFilters(
        filtersList: ArrayList<RequestFilters>,
        filtersCommonViewModel: FiltersCommonViewModel
    ) {
        // A null database manager or DAO gives an empty saved list, and the inserts below then do
        // nothing.
        val savedFiltersList = filtersCommonViewModel.dataBaseManager?.requestsFiltersDao()?.getAllFiltersLists() ?: ArrayList()
        if (savedFiltersList.isEmpty()) {
            Executors.newCachedThreadPool().execute {
                filtersCommonViewModel.dataBaseManager?.requestsFiltersDao()?.insertRequestFilters(filtersList)
            }
        } else {
            // keep only filters whose id occurs once across the fetched and saved lists
            val filtersListToUpdate = (filtersList + savedFiltersList).groupBy { it.id }
                .filterValues { groupedFiltersList ->
                    groupedFiltersList.size == 1
                }.flatMap { filteredFiltersList ->
                    filteredFiltersList.value
                }
            Executors.newCachedThreadPool().execute {
                filtersCommonViewModel.dataBaseManager?.requestsFiltersDao()?.apply {
                    insertRequestFilters(filtersListToUpdate)
                }
            }
        }
    }

    /**
     * Any status other than the success key, compared ignoring case, logs the session out and
     * clears the token, and from build 10500 also removes the stored location; a null status
     * counts as failure. Success registers for notifications.
     */
    internal fun validateFilterStatusMessage(statusMessage: String?) {
        when {
            !statusMessage.equals(getString(R.string.success_api_key), true) -> {
                sdpUtil.logoutServer()
                sdpUtil.setAuthToken(null)
                if (appDelegate.buildNumber.toInt() >= 10500) {
                    removeTheLocation()
                }
            }
            else -> registerNotification()
        }
    }

    @Throws(ResponseFailureException::class)
    private fun getFinalTask(): String {
        var statusMessage = ""
        if (appDelegate.buildNumber.toInt() < 10604) {
            statusMessage = sdpUtil.fetchCustomViews(false)
            if (appDelegate.buildNumber.toInt() >= 10512) {
                sdpUtil.fetchTaskFilterV3Views(false)
            } else {
                sdpUtil.fetchTaskfilterViews(false)
            }
            validateFilterStatusMessage(statusMessage)
        } else {
            statusMessage = fetchRequestFilters()
        }
        return statusMessage
    }

    /**
     * Hands a mutable holder to the callback so it can record the status. The method returns
     * whatever the holder contains when getFiltersList returns, "" if nothing was written by then.
     * The view model comes from ViewModelProvider, scoped to this activity.
     */
    private fun fetchRequestFilters(): String {
        val statusMessage = Ref.ObjectRef<String>().apply { element = "" }
        val filtersCommonViewModel = ViewModelProvider(this)[FiltersCommonViewModel::class.java]
        filtersCommonViewModel.getFiltersList(3, FetchRequestFiltersCallback(statusMessage, this, filtersCommonViewModel))
        return statusMessage.element
    }

    /**
     * Re-evaluates the domain lists as the user name changes, through a debounced watcher tied to
     * the lifecycle; nothing happens until a server is saved.
     */
    private fun fetchDomains() {
        binding.layoutLogin.userName.addTextChangedListener(
            OnDebouncedTextWatcher(lifecycle) {
                if (loginViewModel.isServerSaved) {
                    if (it.toString()
                            .trim().isNotEmpty()
                    ) {
                        // Only v3 logins refresh from the server, and only when filtering and
                        // listing are both on after the adjustments below.
                        if (appDelegate.isLoginV3) {
                            // AD with dynamic user addition and a non-local domain turns filtering
                            // off; a server without local login turns it off too, overriding the
                            // server property.
                            if (appDelegate.isAdLoginEnabled && loginViewModel.selectedDomain != getString(R.string.local_authentication) && loginViewModel.dynamicUserAdditionEnabled) {
                                loginViewModel.isDomainFilteringEnabled = false
                            } else {
                                loginViewModel.isDomainFilteringEnabled = (
                                    loginViewModel.loginPropertiesLiveData.value?.result?.loginProps?.domainProps?.domainFiltering ?: false
                                )
                            }
                            if (!appDelegate.isLocalLoginEnabled()) {
                                loginViewModel.isDomainFilteringEnabled = false
                            }

                            if (loginViewModel.isDomainFilteringEnabled && loginViewModel.isDomainListingEnabled) {
                                loginViewModel.getDomains(it)
                            }
                        }
                    } else {
                        // A cleared user name resets the pickers. With filtering, a local
                        // selection gets an empty local list and, without AD, the main list
                        // becomes just not_in_domain_v3. Without filtering both lists are restored
                        // from localDomainsList.
                        if (loginViewModel.isDomainFilteringEnabled && loginViewModel.isDomainListingEnabled) {
                            if (loginViewModel.selectedDomain == getString(R.string.local_authentication)) {
                                loginViewModel.localDomainsLiveData.postValue(arrayListOf(""))
                            } else if (!appDelegate.isAdLoginEnabled) {
                                loginViewModel.domainsLiveData.postValue(arrayListOf(getString(R.string.not_in_domain_v3)))
                            }
                        } else {
                            if (loginViewModel.selectedDomain == getString(R.string.local_authentication)) {
                                loginViewModel.localDomainsLiveData.postValue(loginViewModel.localDomainsList)
                            } else {
                                loginViewModel.domainsLiveData.postValue(loginViewModel.localDomainsList)
                            }
                        }

                    }
                }

            }
        )
    }

    /**
     * Opens the picker sheet at the current position, or at not_in_domain_v3 on the demo server;
     * an empty list opens nothing, though the callback is still attached. A pick stores domain and
     * position and fills the field. For v3, a local or LDAP pick loads or shows the secondary
     * list, and any other pick hides it.
     */
    private fun showDomainBottomSheet(domainsList: ArrayList<String>) {
        SelectFilterBottomSheetFragment.newInstance(
            5,
            getDomainSelectedPosition(loginViewModel.selectedDomainPosition, domainsList),
            domainsList
        ).apply {
            if (domainsList.isNotEmpty()) {
                show(supportFragmentManager, tag)
            }
        }.setOnLocalFilterSelectedCallback {
            loginViewModel.selectedDomain = domainsList[it]
            loginViewModel.selectedDomainPosition = it
            binding.layoutLogin.etDomain.setText(domainsList[loginViewModel.selectedDomainPosition])

            if (appDelegate.isLoginV3) {
                if (loginViewModel.selectedDomain == getString(R.string.local_authentication) || loginViewModel.selectedDomain == getString(R.string.ldap_authentication_domain)) {
                    loginViewModel.isDomainFilteringEnabled = (
                        loginViewModel.loginPropertiesLiveData.value?.result?.loginProps?.domainProps?.domainFiltering ?: false
                    )
                    if (loginViewModel.isDomainFilteringEnabled) {
                        loginViewModel.getDomains(binding.layoutLogin.userName.text.toString())
                    } else {
                        setLocalDomainSpinner(loginViewModel.localDomainsList)
                    }
                } else {
                    hideLocalDomainSpinner()
                }
            } else {
                hideLocalDomainSpinner()
            }
            if (loginViewModel.selectedDomain != getString(R.string.domain_prompt_text)) {
                binding.layoutLogin.domainLayout.isErrorEnabled = false
            }
        }
    }

    /**
     * On the demo server forces the not_in_domain_v3 entry, appending it when absent, so the
     * passed list changes in place: [A, B] becomes [A, B, not_in_domain_v3] and 2 is returned.
     * Elsewhere the given position comes back unchanged.
     */
    private fun getDomainSelectedPosition(selectedDomainPosition: Int, domainsList: ArrayList<String>): Int {
        if (appDelegate.serverUrl.isDemoServer) {
            if (domainsList.contains(getString(R.string.not_in_domain_v3))) {
                return domainsList.indexOf(getString(R.string.not_in_domain_v3))
            } else {
                domainsList.add(getString(R.string.not_in_domain_v3))
                return domainsList.indexOf(getString(R.string.not_in_domain_v3))
            }
        }
        return selectedDomainPosition
    }

    /**
     * Rebuilds loginViewModel.domainsList from the input by auth settings, then selects an entry
     * and shows or hides the picker. For v3, LDAP plus local login collapses the list to the LDAP
     * entry, and AD without listing collapses it to the AD entry. The local entry stays only when
     * local auth runs beside LDAP or AD, and a prompt leads when listing is on and local is
     * present. With local and AD on and listing on, [D1, D2] becomes [prompt, D1, D2, local],
     * selecting the prompt that isValidCredentials rejects.
     */
    private fun setDomainSpinner(domainsList: ArrayList<String>) {
        loginViewModel.selectedDomainPosition = 0
        loginViewModel.domainsList.clear()
        loginViewModel.domainsList.addAll(domainsList)
        // remove drops only the first empty placeholder.
        if (loginViewModel.domainsList.contains("")) {
            loginViewModel.domainsList.remove("")
        }

        if (appDelegate.isLoginV3) {
            if (appDelegate.isLdapLoginEnabled && appDelegate.isLocalLoginEnabled) {
                loginViewModel.domainsList.clear()
                loginViewModel.domainsList.add(getString(R.string.ldap_authentication_domain))
            } else {
                loginViewModel.domainsList.remove(getString(R.string.ldap_authentication_domain))
            }
            if (appDelegate.isAdLoginEnabled) {
                if (!loginViewModel.isDomainListingEnabled) {
                    loginViewModel.domainsList.clear()
                    loginViewModel.domainsList.add(getString(R.string.ad_authentication_domain))
                } else {
                    loginViewModel.domainsList.remove(getString(R.string.ad_authentication_domain))
                }
            }
            if (loginViewModel.isLocalAuthEnabled && (appDelegate.isLdapLoginEnabled || appDelegate.isAdLoginEnabled)) {
                if (!loginViewModel.domainsList.contains(getString(R.string.local_authentication))) {
                    loginViewModel.domainsList.add(getString(R.string.local_authentication))
                }
            } else {
                loginViewModel.domainsList.remove(getString(R.string.local_authentication))
            }
            if (appDelegate.isLdapLoginEnabled || appDelegate.isAdLoginEnabled) {
                if (appDelegate.isAdLoginEnabled && !loginViewModel.dynamicUserAdditionEnabled) {
                    loginViewModel.domainsList.remove(getString(R.string.not_in_domain_v3))
                }
            } else if (!loginViewModel.domainsList.contains(getString(R.string.not_in_domain))
                && !loginViewModel.domainsList.contains(getString(R.string.not_in_domain_v3)) && !loginViewModel.isDomainFilteringEnabled && loginViewModel.isDomainListingEnabled
            ) {
                loginViewModel.domainsList.add(getString(R.string.not_in_domain_v3))
            }
            if (loginViewModel.isDomainListingEnabled) {
                if (loginViewModel.domainsList.size >= 1 &&
                    !loginViewModel.domainsList.contains(getString(R.string.domain_prompt_text)) &&
                    loginViewModel.domainsList.contains(getString(R.string.local_authentication))
                ) {
                    loginViewModel.domainsList.add(0, getString(R.string.domain_prompt_text))
                } else {
                    loginViewModel.domainsList.remove(getString(R.string.domain_prompt_text))
                }
            }
        } else {
            // Older builds: with AD the local entry leads and not_in_domain_v3 is dropped; without
            // AD the list is emptied, so no domain picker is shown.
            if (appDelegate.isAdLoginEnabled) {
                if (!loginViewModel.domainsList.contains(getString(R.string.local_authentication))) {
                    loginViewModel.domainsList.add(0, getString(R.string.local_authentication))
                }
                if (loginViewModel.domainsList.contains(getString(R.string.not_in_domain_v3))) {
                    loginViewModel.domainsList.remove(getString(R.string.not_in_domain_v3))
                }
            } else {
                loginViewModel.domainsList.clear()
            }
        }

        // A stored position past the end falls back to 0; the demo-server override is applied in
        // both cases.
        if (!loginViewModel.domainsList.isEmpty()) {
            loginViewModel.selectedDomainPosition = getDomainSelectedPosition(loginViewModel.selectedDomainPosition, loginViewModel.domainsList)
            if (loginViewModel.selectedDomainPosition <= loginViewModel.domainsList.size - 1) {
                binding.layoutLogin.etDomain.setText(loginViewModel.domainsList[loginViewModel.selectedDomainPosition])
            } else {
                loginViewModel.selectedDomainPosition = 0
                binding.layoutLogin.etDomain.setText(loginViewModel.domainsList[getDomainSelectedPosition(loginViewModel.selectedDomainPosition, loginViewModel.domainsList)])
            }
            loginViewModel.selectedDomain = loginViewModel.domainsList[loginViewModel.selectedDomainPosition]
        } else {
            binding.layoutLogin.etDomain.setText("")
        }
        // Replaces the click listener on each call; it opens the sheet only for v3 builds,
        // matching the non-focusable field set by showDomainFieldForV3.
        binding.layoutLogin.etDomain.setOnClickListener {
            if (appDelegate.isLoginV3Build) {
                showDomainBottomSheet(loginViewModel.domainsList)
            }
        }

        // The picker shows only for a non-empty list when the server's own list is not known to be
        // empty. With no login properties loaded the size is null, which is not 0, so the picker
        // shows.
        if (loginViewModel.domainsList.size > 0 && loginViewModel.loginPropertiesLiveData.value?.result?.loginProps?.domainProps?.domainsList?.size != 0) {
            showDomainSpinner()
        } else {
            hideDomainSpinner()
        }
    }

    /**
     * On the demo server it preselects not_in_domain_v3 and fills fixed demo credentials; on any
     * other server only the password is cleared.
     */
    private fun setDemoServerCreds() {
        if (appDelegate.serverUrl.isDemoServer) {
            binding.layoutLogin.etDomain.setText(getString(R.string.not_in_domain_v3))
            loginViewModel.selectedDomain = getString(R.string.not_in_domain_v3)
            binding.layoutLogin.password.setText("demo")
            binding.layoutLogin.userName.setText("demo")
        } else {
            binding.layoutLogin.password.text?.clear()
        }
    }

    /**
     * Cleans the passed list in place: a lone empty placeholder and the local, LDAP and AD labels
     * are removed, and not_in_domain_v3 may be added when the main field shows the local or LDAP
     * entry. Since it edits the caller's list, passing loginViewModel.localDomainsList changes
     * that list too. It then clamps the saved position, shows the chosen entry, and shows the
     * picker only for a non-empty list with listing on for v3.
     */
    private fun setLocalDomainSpinner(localDomainsList: ArrayList<String>) {

        if (localDomainsList.size == 1 && localDomainsList.contains("")) {
            localDomainsList.clear()
        }
        if (localDomainsList.contains(getString(R.string.local_authentication))) {
            localDomainsList.remove(getString(R.string.local_authentication))
        }

        if (localDomainsList.contains(getString(R.string.ldap_authentication_domain))) {
            localDomainsList.remove(getString(R.string.ldap_authentication_domain))
        }

        if (localDomainsList.contains(getString(R.string.ad_authentication_domain))) {
            localDomainsList.remove(getString(R.string.ad_authentication_domain))
        }

        if (loginViewModel.isDomainFilteringEnabled && loginViewModel.isDomainListingEnabled) {
            // With filtering, an emptied list gets not_in_domain_v3 when local or LDAP is chosen
            // in the main field, so a filtered result of [local] becomes [] and then
            // [not_in_domain_v3].
            if (localDomainsList.isEmpty() && !localDomainsList.contains(getString(R.string.not_in_domain_v3))) {
                if (binding.layoutLogin.etDomain.text.toString() == getString(R.string.local_authentication)) {
                    localDomainsList.add(getString(R.string.not_in_domain_v3))
                } else if (binding.layoutLogin.etDomain.text.toString() == getString(R.string.ldap_authentication_domain)) {
                    localDomainsList.add(getString(R.string.not_in_domain_v3))
                }
            }
        } else {
            // Without filtering, only a local choice with listing on adds the entry.
            if (!localDomainsList.contains(getString(R.string.not_in_domain_v3))) {
                if (binding.layoutLogin.etDomain.text.toString() == getString(R.string.local_authentication)) {
                    if (loginViewModel.isDomainListingEnabled) localDomainsList.add(getString(R.string.not_in_domain_v3))
                }
            }
        }
        // Clamps a position left over from a longer list: position 3 with two entries becomes 0.
        if (loginViewModel.selectedLocalDomainPosition >= localDomainsList.size) {
            loginViewModel.selectedLocalDomainPosition = 0
        }
        if (localDomainsList.size > 0) {
            binding.layoutLogin.localDomain.setText(
                localDomainsList[loginViewModel.selectedLocalDomainPosition]
            )
        }
        if (localDomainsList.size > 0) {
            binding.layoutLogin.localDomain.setText(
                localDomainsList[loginViewModel.selectedLocalDomainPosition]
            )
            loginViewModel.selectedLocalDomain = localDomainsList[loginViewModel.selectedLocalDomainPosition]
        }
        // The sheet gets this same list object, so later in-place edits to it are what the sheet
        // shows.
        binding.layoutLogin.localDomain.setOnClickListener {
            showLocalDomainSpinnerBottomSheet(localDomainsList)
        }

        if (localDomainsList.size > 0 && loginViewModel.isDomainListingEnabled && appDelegate.isLoginV3) {
            showLocalDomainSpinner()
        } else {
            hideLocalDomainSpinner()
        }
    }

    /**
     * Unlike the main domain sheet, this one opens even for an empty list. A pick stores position
     * and value and fills the field.
     */
    private fun showLocalDomainSpinnerBottomSheet(localDomainsList: ArrayList<String>) {
        SelectFilterBottomSheetFragment.newInstance(
            5,
            loginViewModel.selectedLocalDomainPosition,
            localDomainsList
        ).apply {
            show(supportFragmentManager, this.tag)
        }.setOnLocalFilterSelectedCallback {
            loginViewModel.selectedLocalDomainPosition = it
            loginViewModel.selectedLocalDomain = localDomainsList[it]
            binding.layoutLogin.localDomain.setText(localDomainsList[it])
        }
    }

    private fun hideDomainSpinner() {
        // Resetting the position makes the next list start at its first entry.
        loginViewModel.selectedDomainPosition = 0
        binding.layoutLogin.domainLayout.visibility = View.GONE
        binding.layoutLogin.etDomain.visibility = View.GONE
    }

    private fun showDomainSpinner() {
        binding.layoutLogin.domainLayout.visibility = View.VISIBLE
        binding.layoutLogin.etDomain.visibility = View.VISIBLE
    }

    private fun hideLocalDomainSpinner() {
        // Resetting the position makes the next local list start at its first entry.
        loginViewModel.selectedLocalDomainPosition = 0
        binding.layoutLogin.localDomainLayout.visibility = View.GONE
    }

    private fun showLocalDomainSpinner() {
        binding.layoutLogin.localDomainLayout.visibility = View.VISIBLE
    }

    /**
     * Clears error state on the user-name, password and domain layouts; the captcha layout keeps
     * its error.
     */
    private fun disableUsernameLayoutError() {
        with(binding.layoutLogin) {
            usernameLayout.isErrorEnabled = false
            passwordLayout.isErrorEnabled = false
            domainLayout.isErrorEnabled = false
        }
    }

    /**
     * Acts only after a server is saved. It clears both domain selections, then, with listing and
     * filtering on, either reposts localDomainsList for AD with dynamic user addition or requests
     * domains matching the current user name.
     */
    private fun getDefaultDomain() {
        if (loginViewModel.isServerSaved) {
            loginViewModel.selectedDomain = ""
            loginViewModel.selectedLocalDomain = ""
            if (loginViewModel.isDomainListingEnabled && loginViewModel.isDomainFilteringEnabled) {
                if (appDelegate.isAdLoginEnabled && loginViewModel.dynamicUserAdditionEnabled) {
                    loginViewModel.domainsLiveData.postValue(loginViewModel.localDomainsList)
                } else {
                    loginViewModel.getDomains(binding.layoutLogin.userName.text.toString())
                }
            }
        }
    }

    /**
     * Prefills the user name from sdpUtil.loginEmailId except after a SAML login. For v3 without
     * domain listing the field is emptied and the hint shows the domain, backslash, user form.
     * With no saved server the field is filled unless SAML was used, and otherwise left as it is.
     */
    private fun getDefaultUsername() {
        with(binding.layoutLogin) {
            if (loginViewModel.isServerSaved) {
                if (appDelegate.isLoginV3) {
                    if (loginViewModel.isDomainListingEnabled) {
                        if (!appDelegate.isSAMLAuthentication) {
                            userName.setText(sdpUtil.loginEmailId)
                        } else {
                            userName.setText("")
                        }

                    } else {
                        userName.setText("")
                        usernameLayout.hint =
                            getString(R.string.domain_hint) + "\\" + getString(R.string.sdp_msp_username)
                    }

                } else {
                    userName.setText(sdpUtil.loginEmailId)
                }
            } else {
                if (!appDelegate.isSAMLAuthentication) {
                    userName.setText(sdpUtil.loginEmailId)
                }
            }
        }
    }

    /**
     * Decodes appDelegate.pwdEncryptionKey from Base64 as an X.509 RSA public key, re-encodes the
     * parsed key to Base64 and passes it to encryptRSAToString, which parses it again and
     * encrypts. Only NoSuchAlgorithmException and InvalidKeySpecException are caught; after either
     * the result stays null and authenticate sends the typed password.
     */
    private fun encryptClearText(password: String?): String? {
        var encodePassword: String? = null
        try {
            val publicKey: ByteArray = Base64.decode(
                appDelegate.pwdEncryptionKey.toByteArray(Charsets.UTF_8),
                Base64.DEFAULT
            )
            val keySpec: KeySpec = X509EncodedKeySpec(publicKey)
            val keyFactory: KeyFactory = KeyFactory.getInstance("RSA")
            var pubKey = keyFactory.generatePublic(keySpec).encoded
            pubKey = Base64.encode(pubKey, Base64.DEFAULT)
            val encoded = String(pubKey, Charsets.UTF_8)
            encodePassword = encryptRSAToString(password, encoded)
        } catch (noSuchAlgorithmException: NoSuchAlgorithmException) {
            sdpUtil.handleException(noSuchAlgorithmException)
        } catch (invalidKeySpecException: InvalidKeySpecException) {
            sdpUtil.handleException(invalidKeySpecException)
        }
        return encodePassword
    }

    /**
     * Starts SAML login only when reqUrl holds a usable value; an empty value or the literal text
     * "null" shows guidance instead. The SAML screen opens for a result with request code 4002,
     * which onActivityResult handles.
     */
    fun proceedToSamlLogin(view: View) {
        if (loginViewModel.reqUrl.isEmpty() || loginViewModel.reqUrl == "null") {
            displayMessagePopup("Please append the account uri with server address after the port number  following \"/\".")
            return
        }
        val intent = Intent(this@LoginActivity, SamlLoginActivity::class.java)
        intent.putExtra("saml_url", loginViewModel.reqUrl)
        startActivityForResult(intent, 4002)
    }

    /**
     * Returns Any because the branches differ. A non-null captcha shows the layout, clears old
     * input and loads the image with GlideApp, yielding the Glide target; null hides the captcha
     * and yields Unit. The caller ignores the value.
     */
    private fun updateCaptchaView(captchaText: String?): Any {
        with(binding.layoutLogin) {
            return captchaText?.let {
                captchaImageLayout.visibility = View.VISIBLE
                captchaTextView.text?.clear()
                GlideApp.with(this@LoginActivity).asBitmap().load(it).into(captchaImageView)
            } ?: hideCaptchaView()
        }
    }

    /**
     * Acts only while the captcha is on screen, so a hidden captcha keeps its state.
     */
    private fun hideCaptchaView() {
        with(binding.layoutLogin) {
            if (captchaImageLayout.isShown) {
                captchaImageLayout.visibility = View.GONE
                captchaTextView.text?.clear()
            }
        }
    }

    fun clearServerURL(view: View) {
        binding.layoutServerSettings.etServer.text?.clear()
    }

    /**
     * Loads filters off the main thread through getFinalTask, then opens RequestListActivity on
     * the main thread and finishes the login screen. A ResponseFailureException becomes its
     * message, or "" without one; navigation does not depend on the result string.
     */
    class FetchFilters(private var mLoginActivity: LoginActivity) :
        AsyncTask<Void?, Void?, String>() {

        override fun doInBackground(vararg p0: Void?): String {
            return try {
                mLoginActivity.getFinalTask()
            } catch (responseFailureException: ResponseFailureException) {
                responseFailureException.message ?: ""
            }
        }

        override fun onPostExecute(result: String?) {
            // Reads the build number through AppDelegate.delegate rather than through the held
            // activity.
            if (AppDelegate.delegate.buildNumber.toInt() >= 10604) {
                val intent = Intent(mLoginActivity, RequestListActivity::class.java)
                mLoginActivity.appDelegate.isSAMLAuthentication(false)
                mLoginActivity.startActivity(intent)
                mLoginActivity.finish()
            } else {
                val intent = Intent(mLoginActivity, RequestListActivity::class.java)
                mLoginActivity.startActivity(intent)
                mLoginActivity.finish()
            }
        }
    }

    companion object {
        /**
         * Encrypts with the public key using OAEP with SHA-256 when appDelegate reports FIPS
         * compatibility, otherwise PKCS#1 v1.5 padding, and returns the ciphertext as Base64.
         * Base64.DEFAULT wraps its output into lines, so the final regex strips CR and LF to give
         * one line. Any exception goes to SDPUtil.handleException and yields "".
         */
        private fun encryptRSAToString(clearText: String?, publicKey: String): String {
            var encryptedBase64 = ""
            try {
                val keyFactory = KeyFactory.getInstance("RSA")
                // Trimming every character up to a space removes whitespace and control
                // characters, including the line breaks Base64.DEFAULT added in encryptClearText.
                val keySpec = X509EncodedKeySpec(
                    Base64.decode(publicKey.trim { it <= ' ' }.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
                )
                val key: Key = keyFactory.generatePublic(keySpec)

                // get an RSA cipher object
                val cipher: Cipher = if (AppDelegate.delegate.isFipsCompatible) {
                    Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding")
                } else {
                    Cipher.getInstance("RSA/ECB/PKCS1Padding")
                }

                // encrypt the plain text using the public key
                cipher.init(Cipher.ENCRYPT_MODE, key)
                val encryptedBytes = cipher.doFinal(clearText?.toByteArray(charset("UTF-8")))
                encryptedBase64 = String(Base64.encode(encryptedBytes, Base64.DEFAULT), Charsets.UTF_8)
            } catch (e: Exception) {
                SDPUtil.handleException(e)
            }
            return encryptedBase64.replace("(\\r|\\n)".toRegex(), "")
        }
    }
}
