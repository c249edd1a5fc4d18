/*
 * Runs the screen for editing one asset. The screen reads the asset id and title from the
 * launching intent and binds EditAssetViewModel to the layout, so the view model holds all field
 * state. Each input field opens a chooser, search dialog or date picker. Each of these reports the
 * picked value back into the view model's LiveData through a callback. Every network result
 * arrives on one LiveData and is routed by its apiName. On save, the typed UDF values are copied
 * into the view model's field lists first, then validation runs, and only a valid form is
 * submitted. A successful edit finishes the screen with RESULT_OK.
 */
package com.calvodex.sdp.msp.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.InputFilter
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.adapter.AssetUdfFieldsAdapter
import com.calvodex.sdp.msp.databinding.ActivityEditAssetBinding
import com.calvodex.sdp.msp.fragment.AccountsListBottomSheet
import com.calvodex.sdp.msp.fragment.DepartmentChooserFragment
import com.calvodex.sdp.msp.fragment.PickListChooserFragment
import com.calvodex.sdp.msp.fragment.ProductChooserFragment
import com.calvodex.sdp.msp.fragment.SearchDialogFragment
import com.calvodex.sdp.msp.fragment.UserChooserFragment
import com.calvodex.sdp.msp.model.AddProductResponse
import com.calvodex.sdp.msp.model.AssetResponse
import com.calvodex.sdp.msp.model.AssetStateResponse
import com.calvodex.sdp.msp.model.MetaInfoResponse
import com.calvodex.sdp.msp.model.Product
import com.calvodex.sdp.msp.model.SDPObject
import com.calvodex.sdp.msp.model.SDPUser
import com.calvodex.sdp.msp.model.SDPUserModel
import com.calvodex.sdp.msp.model.WorkstationResponse
import com.calvodex.sdp.msp.model.associatedToAssetString
import com.calvodex.sdp.msp.model.associatedToUserString
import com.calvodex.sdp.msp.model.selectDepartmentModel
import com.calvodex.sdp.msp.model.selectUserModel
import com.calvodex.sdp.msp.network.ResourceState
import com.calvodex.sdp.msp.view.DatePickerFragment
import com.calvodex.sdp.msp.viewmodel.EditAssetViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The Hilt Gradle plugin generates Hilt_EditAssetActivity as a subclass of BaseActivity, and this
 * class extends that generated base to get injection.
 */
@AndroidEntryPoint(BaseActivity::class)
class EditAssetActivity: Hilt_EditAssetActivity() {

    /**
     * Lazy, so the view model is first obtained inside initScreen after super.onCreate.
     * ViewModelProvider(this) returns the same instance across configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(EditAssetViewModel::class.java)
    }

    /**
     * Assigned only in initScreen, so getBinding throws UninitializedPropertyAccessException if
     * the base class calls it before onCreate finishes.
     */
    private lateinit var binding: ActivityEditAssetBinding

    override fun getBinding(): ViewBinding = binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initScreen()
    }

    private fun initScreen(){

        // The id is handed to the view model before the layout is inflated, and it may be null
        // when the extra is absent.
        viewModel.setAssetId(intent.getStringExtra("asset_id"))
        binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_asset)
        binding.viewmodel = viewModel
        // An absent "name" extra gives an empty title rather than null.
        initActionBar(intent.getStringExtra("name")?: "")
        liveDataObserver()
        // Gives data-binding expressions a lifecycle so LiveData bound in the layout updates the
        // views.
        binding.lifecycleOwner = this
        setBarcodeIconTouchListener()
        setOnClickListeners()
    }

    private fun initActionBar(title: String){
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.title = title
        // Each account change updates the subtitle. The account row is shown only when the current
        // account is the global account (appDelegate.globalAccountId) and is hidden for any other
        // account.
        viewModel.currentAccount.observe(this) {
            supportActionBar?.subtitle = it.name
            if(it.id == appDelegate.globalAccountId) {
                binding.accountLayout.visibility = View.VISIBLE
            } else {
                binding.accountLayout.visibility = View.GONE
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        menuInflater.inflate(R.menu.action_done_menu, menu)
        menu.findItem(R.id.save_done_menu).isVisible = true
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Home behaves like Back. Save does nothing but show a snackbar when offline. Otherwise the
     * typed asset UDF values, and for workstations also the workstation UDF values, are copied
     * into the view model before validation reads them.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        } else if (item.itemId == R.id.save_done_menu) {
            if (!sdpUtil.checkNetworkConnection()) {
                sdpUtil.showNetworkErrorSnackbar(binding.parentLayout)
            } else {

                updateUdfFieldData()

                if (viewModel.isWorkstation) {
                    updateUdfFieldData(isWorkstation = true)
                }

                runEditAssetTask()
            }
        }
        // The super result is returned whichever item was pressed.
        return super.onOptionsItemSelected(item)
    }

    private fun runEditAssetTask(){
        // validateFields returns a pair of validity and message. An invalid form only shows the
        // message, and no edit request is sent.
        val (isValid, error) = viewModel.validateFields()
        if(!isValid) displayMessagePopup(error) else viewModel.editAsset()
    }

    /**
     * Integer codes pick the field and must match the codes the view model's bundle, selection and
     * callback methods expect. Department chooser: 1 is department, 2 is used-by. Search dialog: 1
     * is vendor, 2 is site, 4 is state. Date picker: 1 is acquisition, 2 is expiry, 3 is warranty
     * expiry.
     */
    private fun setOnClickListeners(){

        binding.etEaDepartment.setOnClickListener {
            openDepartmentChooserFragment(1, viewModel.currentAccount.value?.id)
        }

        binding.etEaUsedByAsset.setOnClickListener {
            openDepartmentChooserFragment(2, viewModel.currentAccount.value?.id)
        }

        binding.etEaAccount.setOnClickListener {
            openAccountChooserFragment()
        }

        binding.etEaUser.setOnClickListener {
            openUsersChooserFragment()
        }

        binding.etEaAssociatedTo.setOnClickListener {
            onAssociatedToClicked()
        }

        binding.etEaVendor.setOnClickListener {
            openSearchDialogFragment(1)
        }

        binding.etEaSite.setOnClickListener {
            openSearchDialogFragment(2, viewModel.fetchAccountId)
        }

        binding.etEaProduct.setOnClickListener {
            openProductChooserFragment()
        }

        binding.etEaState.setOnClickListener {
            openSearchDialogFragment(4)
        }

        binding.etEaAcquisitionDate.setOnClickListener {
            openDatePickerFragment(1)
        }

        binding.etEaExpiryDate.setOnClickListener {
            openDatePickerFragment(2)
        }

        binding.etEaWarrantyExpiryDate.setOnClickListener {
            openDatePickerFragment(3)
        }
    }

    private fun openAccountChooserFragment(){
        // The callback acts only when the picked account differs from the current one. It then
        // resets department and user to placeholders, because those belonged to the old account.
        // It also stores fetchAccountId so that later site searches are scoped to the new account.
        AccountsListBottomSheet(ArrayList(), true).also {
            it.setLogoutCallback { errorMessage ->
                showLogOutErrorDialog(errorMessage ?: getString(R.string.session_timeout_error_msg))
            }
            it.setDataFetchCallback(viewModel.associateAccount.value?.second?.id) { accountObject ->
                if(accountObject.id  != viewModel.associateAccount.value?.second?.id) {
                    resetDepartmentAndUser()
                    viewModel.fetchAccountId = accountObject.id
                    binding.etEaAccount.setText(accountObject.name)
                    viewModel.associateAccount.postValue(true to accountObject)
                }
            }
            // Callbacks are attached first, but the sheet is shown only when online.
            if(!sdpUtil.checkNetworkConnection()) {
                sdpUtil.showNetworkErrorSnackbar(binding.parentLayout)
            } else {
                it.show(supportFragmentManager, null)
            }
        }
    }

    /**
     * postValue delivers on the main thread later, so observers see the placeholder models after
     * this method returns.
     */
    private fun resetDepartmentAndUser() {
        viewModel.department.postValue(true to selectDepartmentModel)
        viewModel.user.postValue(true to selectUserModel)
    }

    /**
     * The callback wraps the picked department, or empty id and name when null, and passes it to
     * the view model with the type code. If the department has a site, an asset without a site
     * adopts it silently, a different site triggers a confirmation dialog, and an equal site
     * changes nothing.
     */
    private fun openDepartmentChooserFragment(type: Int, accountId: String?){
        val departmentFragment = DepartmentChooserFragment(accountId).also {
            it.arguments = viewModel.getDepartmentDialogBundle(type)
            it.setLogoutCallback { errorMessage ->
                showLogOutErrorDialog(errorMessage ?: getString(R.string.session_timeout_error_msg))
            }
            it.setDataFetchCallback(viewModel.getDepartmentFragSelectedItem(type)) { sdpUserDepartment ->
                viewModel.getDepartmentFragmentCallback(
                    SDPUserModel.Department(
                        id = sdpUserDepartment?.id ?: "",
                        name = sdpUserDepartment?.name ?: ""
                    ), type
                )
                if(sdpUserDepartment?.site != null) {
                    val site = sdpUserDepartment.site
                    if (viewModel.isAssetSiteIsNull()) {
                        viewModel.site.postValue(site)
                    } else if (!viewModel.isSitesEqual(site)) {
                        showChangeSiteDialog(site, sdpUserDepartment.name)
                    }
                }
            }
        }
        if(!sdpUtil.checkNetworkConnection()) {
            sdpUtil.showNetworkErrorSnackbar(binding.parentLayout)
        } else {
            departmentFragment.show(supportFragmentManager, null)
        }
    }

    private fun openUsersChooserFragment() {
        val userChooserFragment = UserChooserFragment(viewModel.currentAccount.value?.id).also {
            it.arguments = viewModel.getSelectUserBundle()
            // The callback acts only on a different user. It sets that user, moves the account to
            // the user's account (possibly null), and clears the department. When the user has a
            // department, it replaces the cleared one. Both department posts use postValue, so
            // observers may only receive the later value. The site handling is the same as in the
            // department chooser.
            it.setDataFetchCallback(viewModel.user.value?.second) { sdpUserModel ->
                if(viewModel.user.value?.second != sdpUserModel) {
                    viewModel.user.postValue(true to sdpUserModel)
                    val account = sdpUserModel?.account
                    viewModel.associateAccount.postValue(true to account)
                    viewModel.department.postValue(true to selectDepartmentModel)
                    sdpUserModel?.department?.let { department ->
                        val sdpUserDepartment = SDPUser.User.Department(id = department.id ?: "", name = department.name ?: "")
                        viewModel.department.postValue(true to sdpUserDepartment)
                        if(department.site != null) {
                            val site = SDPObject(id = department.site?.id ?: "", name = department.site?.name ?: "")
                            if (viewModel.isAssetSiteIsNull()) {
                                viewModel.site.postValue(site)
                            } else if (!viewModel.isSitesEqual(site)) {
                                showChangeSiteDialog(site, department.name)
                            }
                        }
                    }
                }
            }
        }
        if(!sdpUtil.checkNetworkConnection()) {
            sdpUtil.showNetworkErrorSnackbar(binding.parentLayout)
        } else {
            userChooserFragment.show(supportFragmentManager, null)
        }
    }

    private fun openProductChooserFragment(){
        val productDialogFragment = ProductChooserFragment().also {
            it.setArguments(viewModel.getProductDialogBundle())
            it.setLogoutCallback {
                showLogOutErrorDialog(it ?: getString(R.string.session_timeout_error_msg))
            }
            // A product created inside the chooser is sent to viewModel.addProduct only when
            // online. Its result comes back on editAssetModuleNetworkState under
            // "/api/v3/products".
            it.setAddProductCallback {
                if(sdpUtil.checkNetworkConnection()) {
                    if (it != null) {
                        viewModel.addProduct(it)
                    }
                } else {
                    sdpUtil.showNetworkErrorSnackbar(binding.root)
                }
            }
            // Only the id and name of the picked product are copied into a new Product. A null
            // pick leaves the current product unchanged.
            it.setDataFetchCallback(viewModel.product.value!!.id, null) { product, _ ->
                if(product != null) {
                    viewModel.product.postValue(Product(id = product.id, name = product.name))
                }
            }
        }
        if(sdpUtil.checkNetworkConnection()) {
            productDialogFragment.show(supportFragmentManager, null)
        } else {
            sdpUtil.showNetworkErrorSnackbar(binding.root)
        }
    }

    private fun openDatePickerFragment(type: Int){
        // The view model supplies the picker's id, the displayed date string and the date in
        // millis for this type code. The picker then returns an ISO date string that the view
        // model stores under the same code.
        val (id, dateString, dateMillis )= viewModel.getDateFragmentValues(type)
        val datePickerFragment = DatePickerFragment(
            this,
            id,
            dateString,
            dateMillis
        )
        datePickerFragment.getDateValueFromDatePicker = { isoDate ->
            viewModel.getCallBackForDatePickerFragment(isoDate, type)
        }
        datePickerFragment.show(supportFragmentManager, null)
    }

    /**
     * Two checks run in order. If association is not possible at all, a message naming the asset
     * option is shown. For a component, a message naming the user option is shown. Only otherwise
     * does the pick list open.
     */
    private fun onAssociatedToClicked(){
        if(!viewModel.isAssetAssociationPossible) {
            sdpUtil.showSnackbar(binding.parentLayout, String.format(getString(R.string.sdp_assets_association_is_not_possible_message), associatedToAssetString))
        } else if(viewModel.isComponent) {
            sdpUtil.showSnackbar(binding.parentLayout, String.format(getString(R.string.sdp_assets_association_is_not_possible_message), associatedToUserString))
        } else {
            openPickListChooserFragment()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request codes 1021 or 1024 with RESULT_OK and non-null data fill the barcode field,
        // taken from the "scanned_assets" extra. super runs in every case.
        if (((requestCode == 1021 || requestCode == 1024) && resultCode == RESULT_OK) && data != null) {
            binding.etEaBarcode.setText(data.getStringExtra("scanned_assets"))
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * This dialog is shown without a network check, unlike the other choosers. The returned
     * fragment is ignored by every caller here.
     */
    private fun openSearchDialogFragment(type: Int, account: String? = null): SearchDialogFragment{
        val searchDialogFragment = SearchDialogFragment(account).also {
            it.arguments = viewModel.getSearchDialogBundle(type)
            it.setDataFetchCallback(viewModel.getSelectedValueForSearchDialogFragment(type)) { sdpObject ->
                viewModel.getCallBackForSearchDialogFragment(sdpObject, type)
            }
            it.setLogoutCallback {
                showLogOutErrorDialog(it ?: getString(R.string.session_timeout_error_msg))
            }
            it.show(supportFragmentManager, null)
        }
        return searchDialogFragment
    }

    private fun openPickListChooserFragment(){
        // The two options are given locally with "hit_api" false. The chosen one goes to
        // associatedTo, whose observer runs ownerShipFieldsObserver.
        val pickListChooserFragment = PickListChooserFragment(null).also {
            it.arguments = Bundle().apply {
                putBoolean("hit_api", false)
                putStringArrayList("list_values", arrayListOf(associatedToUserString, associatedToAssetString))
            }
            it.setLogoutCallback { errorMessage ->
                showLogOutErrorDialog(errorMessage ?: getString(R.string.session_timeout_error_msg))
            }
            it.setDataFetchCallback(viewModel.associatedTo.value?.second) { item ->
                viewModel.associatedTo.postValue(true to item)
            }
        }
        if(!sdpUtil.checkNetworkConnection()) {
            sdpUtil.showNetworkErrorSnackbar(binding.parentLayout)
        } else {
            pickListChooserFragment.show(supportFragmentManager, null)
        }
    }

    private fun liveDataObserver(){

        // Every state change with a non-empty id fetches that state's details. The reply is
        // handled under "/api/v3/assets/state" and sets the ownership flags.
        viewModel.state.observe(this) {
            if(!it.id.isNullOrEmpty()) {
                viewModel.getAssetStateDetails(it.id!!)
            }
        }
        // A fresh adapter is built on each non-empty emission, including re-posts from
        // updateUdfFieldData. A null or empty list leaves the views as they are.
        viewModel.assetUdfFieldData.observe(this) {
            if(!it.isNullOrEmpty()){
                AssetUdfFieldsAdapter().apply {
                    setFieldListItem(it)
                    binding.assetUdfRecyclerView.visibility = View.VISIBLE
                    binding.assetUdfHeader.visibility = View.VISIBLE
                    binding.assetUdfRecyclerView.adapter = this
                    binding.assetUdfRecyclerView.setHasFixedSize(true)
                }
            }
        }

        viewModel.workstationUdfFieldData.observe(this) {
            if(!it.isNullOrEmpty()) {
                AssetUdfFieldsAdapter().apply {
                    setFieldListItem(it)
                    binding.workstationUdfRecyclerView.visibility = View.VISIBLE
                    binding.workstationUdfHeader.visibility = View.VISIBLE
                    binding.workstationUdfRecyclerView.adapter = this
                    binding.workstationUdfRecyclerView.setHasFixedSize(true)
                }
            }
        }

        // Every emission first dismisses the progress dialog. The apiName strings must match the
        // view model's exactly: some start with "/" and some do not.
        viewModel.editAssetModuleNetworkState.observe(this) { response ->
            dismissProgressDialog()
            when(response.state) {
                ResourceState.SUCCESS -> {
                    when(response.apiName) {
                        "edit_asset" -> onAssetEditSucceeded()
                        "/api/v3/products" -> {
                            binding.etEaProduct.setText((response.data as AddProductResponse).product?.name)
                            viewModel.product.value = (response.data as AddProductResponse).product
                        }
                        "/api/v3/assets/metainfo" -> {
                            // Field constraints are derived from the metainfo first, then the
                            // asset UDF definitions. Workstation UDF definitions are read only for
                            // workstation assets.
                            viewModel.getFieldConstraints((response.data as MetaInfoResponse).metaInfo?.fields)
                            (response.data as MetaInfoResponse).metaInfo?.fields?.udfFields?.fields?.let { fields ->
                                viewModel.setUdfFields(fields)
                            }
                            if(viewModel.isWorkstation) {
                                (response.data as MetaInfoResponse).metaInfo?.fields?.wsUdfFields?.fields?.let { fields ->
                                    viewModel.setUdfFields(fields, isWorkstationUdfField = true)
                                }
                            }
                        }
                        "api/v3/assets/{id}" -> {
                            // The fetched asset is handed to the view model, which fills the bound
                            // fields.
                            viewModel.setAssetDetails((response.data as AssetResponse).asset)
                        }
                        "/api/v3/assets/state" -> {
                            // The state's ownership flags must be set before updateOwnershipFields
                            // reads them.
                            viewModel.requiresOwnership = (response.data as AssetStateResponse).state.requiresOwnership
                            viewModel.mandateOwnership = (response.data as AssetStateResponse).state.mandateOwnership
                            viewModel.updateOwnershipFields()
                        }
                        "api/v3/workstation/{id}" -> {
                            viewModel.setWorkstationUdfFields((response.data as WorkstationResponse).mWorkstation.wsUdfFields)
                        }
                    }
                }
                // An error without an exception is silently ignored.
                ResourceState.ERROR -> {
                    response.exception?.let {
                        viewModel.handleFailure(it)
                    }
                }
                else -> {
                    dismissProgressDialog()
                }
            }
        }

        viewModel.associatedTo.observe(this) {
            viewModel.ownerShipFieldsObserver(it)
        }

        viewModel.fieldConstraints.observe(this) {
            setFieldConstraints(it)
        }

        viewModel.showErrorMessage.observe(this) {
            // The pair's second element is the message text, and its first is passed as the
            // popup's second argument.
            displayMessagePopup(it.second, it.first)
        }

        viewModel.showProgress.observe(this) {
            if (it) showProgressDialog() else dismissProgressDialog()
        }
    }

    /**
     * Maps field keys to maximum lengths held as strings. For example, "barcode" to "30" limits
     * the barcode field to 30 characters. Each present key replaces that field's whole filter
     * array, dropping any filters from the layout. The value must parse as an Int, otherwise toInt
     * throws NumberFormatException. Absent keys and a null map leave the fields unchanged.
     */
    private fun setFieldConstraints(fieldConstraints: HashMap<String,String>?) {
        if (fieldConstraints != null) {
            fieldConstraints["name"]?.let {
                binding.assetNameEt.filters = arrayOf(InputFilter.LengthFilter(it.toInt()))
            }
            fieldConstraints["barcode"]?.let {
                binding.etEaBarcode.filters = arrayOf(InputFilter.LengthFilter(it.toInt()))
            }
            fieldConstraints["location"]?.let {
                binding.etEaLocation.filters = arrayOf(InputFilter.LengthFilter(it.toInt()))
            }
            fieldConstraints["org_serial_number"]?.let {
                binding.etOrgSerialNumber.filters = arrayOf(InputFilter.LengthFilter(it.toInt()))
            }
            fieldConstraints["asset_tag"]?.let {
                binding.etEaAssetTag.filters = arrayOf(InputFilter.LengthFilter(it.toInt()))
            }
        }
    }

    private fun onAssetEditSucceeded(){
        Intent().also { intent ->
            intent.putExtra("is_edited_asset", true)
            // The caller gets a flag saying the asset was edited plus its id, so it can refresh
            // that asset.
            intent.putExtra("asset_id", viewModel.mAssetId)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    private fun setBarcodeIconTouchListener(){
        // Opens the scanner when the barcode icon at the end of the field is tapped
        binding.etEaBarcode?.setOnTouchListener { view, event ->
            val editText = view as EditText
            if (event.action == MotionEvent.ACTION_UP) {
                // compoundDrawables[2] is the end-side drawable. A lift counts as an icon tap when
                // x lies within one drawable width of the right edge and y within one drawable
                // height of the vertical centre. With width 600, height 100 and a 48px icon, that
                // means x at least 552 and y from 2 to 98.
                if (event.x >= (editText.width - editText.compoundDrawables[2].bounds.width())
                    && event.y >= editText.height / 2 - editText.compoundDrawables[2].bounds.height()
                    && event.y <= editText.height / 2 + editText.compoundDrawables[2].bounds.height()
                ) { hideKeyboard(this)
                    openScannerActivity()
                }
            }
            // performClick runs on every touch event, and its result decides whether the event is
            // consumed.
            view.performClick()
        }
    }

    fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // A window token is needed to hide the keyboard. When nothing has focus, a new unattached
        // View is used in its place.
        imm.hideSoftInputFromWindow((activity.currentFocus ?: View(activity)).windowToken, 0)
    }

    private fun openScannerActivity(){
        // The scanner starts directly only if the camera permission is already granted. Otherwise
        // the util is flagged and permission is requested with code 1014.
        if (checkSelfPermission(Manifest.permission.CAMERA)
            == PackageManager.PERMISSION_GRANTED) {
            startCamera()
        } else { sdpUtil.setFromRequestPermissionDialog(true)
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), 1014)
        }
    }

    private fun startCamera() {
        // Without Google Play Services nothing happens. The 1021 request code is the one
        // onActivityResult accepts.
        if (sdpUtil.isGooglePlayServicesAvailable()) {
            val intent = Intent(this, ScannerActivity::class.java)
            intent.putExtra("is_get_barcode", true)
            intent.putExtra("is_scan_asset", true)
            startActivityForResult(intent, 1021)
        }
    }

    /**
     * Only Yes posts the new site. No, and the dialog being non-cancelable, keep the asset's
     * current site.
     */
    private fun showChangeSiteDialog(site: SDPObject?, ownerName: String?) {
        val message = String.format(getString(R.string.sdp_assets_change_asset_site_content), ownerName)
        getAlertDialog(android.R.string.dialog_alert_title, message).also {
            it.setPositiveButton(getString(R.string.sdp_msp_yes)) { _, _ ->
                viewModel.site.postValue(site)
            }
            it.setNegativeButton(getString(R.string.sdp_msp_no), null)
            it.setCancelable(false)
            it.show()
        }
    }

    /**
     * Copies what the user typed back into the view model's field objects. Each EditText is found
     * by the field name used as its tag, and only views currently in the RecyclerView are found.
     * Fields without a found view keep their old defaultValue.
     */
    private fun updateUdfFieldData(isWorkstation: Boolean = false) {
        val fields = if (isWorkstation) {
            viewModel.workstationUdfFieldData.value
        } else {
            viewModel.assetUdfFieldData.value
        }
        if(!fields.isNullOrEmpty()) {
            for(i in fields.indices) {
                var editText: EditText? = null
                editText = if (isWorkstation) {
                    binding.workstationUdfRecyclerView.findViewWithTag(fields[i].fieldName)
                } else {
                    binding.assetUdfRecyclerView.findViewWithTag(fields[i].fieldName)
                }
                editText?.let {
                    // The placeholder select text and blank input both become null, which clears
                    // the field's value.
                    val value = if (it.text.toString() != getString(R.string.sdp_msp_select_message) && it.text.toString().trim() != "") {
                        // The field type is compared including the literal quote characters.
                        // Datetime text is stored as epoch millis in string form.
                        if (fields[i].type == "\"datetime\"") {
                            getTimeInMillis(it.text.toString().trim()).toString()
                        } else {
                            it.text.toString()
                        }
                    } else {
                        null
                    }
                    fields[i].defaultValue = value
                }
            }

            // The same list is posted back after being changed in place, which re-triggers its
            // observer.
            if(isWorkstation) {
                viewModel.workstationUdfFieldData.postValue(fields)
            } else {
                viewModel.assetUdfFieldData.postValue(fields)
            }
        }
    }

    private fun getTimeInMillis(time: String): Long {
        // Parses with the app's date format in the default locale. Text that does not parse makes
        // parse throw ParseException, and a null date yields 0.
        val inputFormat = SimpleDateFormat(sdpUtil.getString(R.string.date_format), Locale.getDefault())
        val date = inputFormat.parse(time)
        return date?.time ?: 0
    }
}
