/*
 * Collects the fields for a new asset (account, site, product type, product, location,
 * description) together with a list of scanned codes, and submits them through AssetViewModel. The
 * view model fetches each list, and one LiveData observer routes every response by its API name
 * either to a picker sheet or to a default value. Picker callbacks write each choice both into the
 * text fields and into the view model's selectedFieldValues map, which later requests read. At
 * start-up the screen restores any form saved in the AddAssetFormData singleton, then chains an
 * account fetch into a site fetch to prefill defaults. Leaving to scan more saves the form into
 * that singleton, and a finished add opens a summary screen and clears it.
 */
package com.calvodex.sdp.msp.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewbinding.ViewBinding
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.reflect.TypeToken
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.adapter.SelectedScannedValuesAdapter
import com.calvodex.sdp.msp.databinding.ActivityAddAssetBinding
import com.calvodex.sdp.msp.fragment.AccountsListBottomSheet
import com.calvodex.sdp.msp.fragment.ProductChooserFragment
import com.calvodex.sdp.msp.fragment.SelectFilterBottomSheetFragment
import com.calvodex.sdp.msp.model.AccountsListV3Response
import com.calvodex.sdp.msp.model.AddProductResponse
import com.calvodex.sdp.msp.model.AssetAddFormData
import com.calvodex.sdp.msp.model.FailedAssetModel
import com.calvodex.sdp.msp.model.NewProductTypeListModel
import com.calvodex.sdp.msp.model.PostPutAssetResponse
import com.calvodex.sdp.msp.model.ProductNameResponse
import com.calvodex.sdp.msp.model.ProductTypeResponse
import com.calvodex.sdp.msp.model.SDPObject
import com.calvodex.sdp.msp.model.ScannedAssetModel
import com.calvodex.sdp.msp.model.SitesResponse
import com.calvodex.sdp.msp.network.ResourceState
import com.calvodex.sdp.msp.persistence.AddAssetFormData
import com.calvodex.sdp.msp.util.GsonUtil
import com.calvodex.sdp.msp.util.setMandatory
import com.calvodex.sdp.msp.viewmodel.AssetViewModel
import com.fensaza.scanner_library.utils.ScannerMode
import dagger.hilt.android.AndroidEntryPoint
import java.io.Serializable

@AndroidEntryPoint(BaseActivity::class)
class AddAssetActivity : Hilt_AddAssetActivity(), AddAssetInterface {
    private lateinit var binding: ActivityAddAssetBinding
    /**
     * Created on first access, so the view model is not touched before onCreate; every later read
     * returns the same instance.
     */
    private val viewModel by lazy {
        ViewModelProvider(this)[AssetViewModel::class.java]
    }
    private lateinit var scannedAssetsAdapter: SelectedScannedValuesAdapter
    private lateinit var selectBottomSheetFragment: SelectFilterBottomSheetFragment
    /**
     * Shared form store that outlives this activity; it is null-checked before writes, so the code
     * allows it to be absent.
     */
    val addAssetFormData = AddAssetFormData.getInstance()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All setup runs here, in the order fixed by initScreen.
        initScreen()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.add_action, menu)
        val itemAdd = menu.findItem(R.id.menuAdd)
        itemAdd.setIcon(R.drawable.ic_select_tickgrey)
        itemAdd.setTitle(R.string.sdp_msp_save)
        itemAdd.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        // The add item is restyled as a save action with a grey tick, shown on the bar when there
        // is room.
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        } else if (item.itemId == R.id.menuAdd) {
            // Submission sends only location, description and the derived asset type; the other
            // choices travel through the view model's own state.
            if (isAssetFormValid()) {
                viewModel.addAsset(
                    binding.layoutAddAsset.location.text.toString(),
                    binding.layoutAddAsset.description.text.toString(),
                    assetType
                )
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Chooses the resource key by the product type's visible text: "Workstation" or "Server" give
     * workstations_key, and any other text, including the placeholder, gives assets_key.
     */
    private val assetType: String
        get() {
            val productType = binding.layoutAddAsset.productType.text.toString()
            return if (productType == "Workstation" || productType == "Server") getString(R.string.workstations_key) else getString(
                R.string.assets_key
            )
        }

    /**
     * Uses short-circuit &&, so when the product type is still unset only its layout shows an
     * error, and the product name is checked only after a type is chosen.
     */
    private fun isAssetFormValid(): Boolean {
        val layoutAddAsset = binding.layoutAddAsset
        return isMandatoryFilled(
            layoutAddAsset.productType,
            layoutAddAsset.productTypeLayout
        ) && isMandatoryFilled(layoutAddAsset.productName, layoutAddAsset.productNameLayout)
    }

    /**
     * A field counts as empty while its text still equals the select placeholder. For example,
     * type "Server" with name still on the placeholder returns false and puts the mandatory-field
     * error on the name layout.
     */
    private fun isMandatoryFilled(
        editText: TextInputEditText,
        textInputLayout: TextInputLayout
    ): Boolean {
        var isValid = true
        // The error is set here but not cleared on success; picker callbacks such as
        // constructInputData turn it off.
        if (editText.text.toString() == getString(R.string.sdp_msp_select_message)) {
            isValid = false
            textInputLayout.error = getString(R.string.fill_mandatory_fields_message)
        }
        return isValid
    }

    override fun onBackPressed() {
        // Scanned codes are held only in the view model, so leaving with any of them asks for
        // confirmation first.
        if (viewModel.scannedAssetList.size > 0) {
            showDiscardDialog()
        } else super.onBackPressed()
    }

    private fun onClickListeners() {
        val layoutAddAsset = binding.layoutAddAsset
        layoutAddAsset.productName.setOnClickListener {
            // Products depend on the chosen type, so the product picker stays closed until a type
            // is picked.
            if (layoutAddAsset.productType.text.toString() == getString(R.string.sdp_msp_select_message)) {
                layoutAddAsset.productTypeLayout.error =
                    getString(R.string.sdp_msp_select_product_type_message)
            } else getProductNames()
        }
        layoutAddAsset.productType.setOnClickListener { getProductType() }
        layoutAddAsset.site.setOnClickListener {
            // Sites are listed per account, so the site picker needs an account id in
            // selectedFieldValues first.
            if (viewModel.selectedFieldValues[getString(R.string.account_input_api_key)].isNullOrEmpty()) {
                layoutAddAsset.accountNameLayout.error =
                    getString(R.string.sdp_msp_selectAccount_message)
            } else getSites()
        }
        // Reading accountList runs its getter, which starts the account fetch.
        layoutAddAsset.account.setOnClickListener { accountList }
        layoutAddAsset.addAsServicetag.setOnCheckedChangeListener { _, isChecked ->
            viewModel.isServiceTag = isChecked
        }
    }

    /**
     * The getter has no value to return; reading it starts the fetch and shows the progress
     * dialog.
     */
    private val accountList: Unit
        get() {
            viewModel.getAccountsList(null)
            showProgressDialog(getString(R.string.sdp_msp_fetching_account))
        }

    /**
     * The default false leaves the response as a normal picker result; callers pass true when a
     * site should be filled without user choice.
     */
    private fun getSites(isInitCall: Boolean = false) {
        viewModel.getSiteListResponse(null, isInitCall)
        showProgressDialog(getString(R.string.sdp_msp_fetching_sites))
    }

    private fun getProductNames() {
        val selectProductFragment = ProductChooserFragment()
        // The view model supplies the fragment's arguments, so the chooser opens with the current
        // form context.
        selectProductFragment.arguments = viewModel.getProductDialogBundle()
        selectProductFragment.setLogoutCallback {
            showLogOutErrorDialog(it ?: getString(R.string.session_timeout_error_msg))
        }
        // A product typed in the chooser is created through the view model; its response arrives
        // in the "/api/v3/products" branch of the observer.
        selectProductFragment.setAddProductCallback {
            if (sdpUtil.checkNetworkConnection()) {
                if (it != null) {
                    viewModel.addProduct(it)
                }
            } else showSnackBar(true)
        }
        // The stored product id is handed in so the chooser can mark the current pick.
        selectProductFragment.setDataFetchCallback(
            viewModel.selectedFieldValues[getString(R.string.product_name_key)],
            null,
            { sdpObject, dataList ->
                viewModel.productName = SDPObject(
                    sdpObject?.id ?: "0",
                    sdpObject?.name ?: getString(R.string.sdp_msp_select_message)
                )
                // Passes the pick's index in the chooser's own list, so constructInputData reads
                // the same object back.
                constructInputData(
                    "api/v3/assets/products",
                    dataList,
                    dataList.indexOf(sdpObject)
                )
            })
        if (sdpUtil.checkNetworkConnection()) {
            selectProductFragment.show(supportFragmentManager, null)
        } else {
            showSnackBar(true)
        }
    }

    private fun openBottomSheet(
        apiName: String,
        dataList: ArrayList<SDPObject>?
    ) {
        // The current choice is found by equality in the fetched list. If it is not in the list,
        // indexOf gives -1; the fallback 0 applies only when the list itself is null.
        val selectedPosition: Int =
            dataList?.indexOf(getSelectedFilterPosition(apiName)) ?: 0
        // The sheet shows plain names only, so a picked position maps back to dataList by index.
        val selectData: ArrayList<String> = dataList?.toStringList() ?: arrayListOf()
        selectBottomSheetFragment = SelectFilterBottomSheetFragment.newInstance(
            6,
            selectedPosition,
            selectData
        )
        selectBottomSheetFragment.show(
            supportFragmentManager,
            selectBottomSheetFragment.tag
        )
        // The callback runs on a pick: constructInputData updates the field text and ids, then
        // setSelectedValue stores the whole object used to mark the choice next time.
        selectBottomSheetFragment.setOnLocalFilterSelectedCallback { selectPosition: Int ->
            constructInputData(
                apiName,
                dataList,
                selectPosition
            )
            dataList?.get(selectPosition)?.let { setSelectedValue(apiName, it) }
        }
    }

    /*
    * This method is used to store the selected value into viewModel
    * */
    fun setSelectedValue(
        apiName: String,
        sdpObject: SDPObject
    ) {
        // Keeps the object for each picker and also its id under the matching key, so
        // getSelectedFilterPosition and the request map stay in step.
        when (apiName) {
            "api/v3/sites" -> {
                viewModel.site = sdpObject
                viewModel.selectedFieldValues[getString(R.string.site_key)] = sdpObject.id
            }

            "api/v3/assets/product_types" -> {
                viewModel.productType = sdpObject
                viewModel.selectedFieldValues[getString(R.string.product_type_key)] =
                    sdpObject.id
            }

            "api/v3/assets/products" -> {
                viewModel.productName = sdpObject
                viewModel.selectedFieldValues[getString(R.string.product_name_key)] =
                    sdpObject.id
            }
            else -> {
                SDPObject("0", getString(R.string.sdp_msp_select_message))
            }
        }
    }

    /**
     * Despite the name, returns the selected object itself; openBottomSheet turns it into a
     * position.
     */
    private fun getSelectedFilterPosition(apiName: String): SDPObject {
        return when (apiName) {
            "api/v3/sites" -> viewModel.site
            "api/v3/assets/product_types" -> viewModel.productType
            "api/v3/assets/products" -> viewModel.productName
            else -> {
                SDPObject("0", getString(R.string.sdp_msp_select_message))
            }
        }
    }

    fun constructInputData(
        apiName: String,
        dataList: ArrayList<SDPObject>?,
        selectedPosition: Int
    ) {
        // Unknown API names leave the form unchanged.
        when (apiName) {
            "api/v3/assets/product_types" -> {
                binding.layoutAddAsset.productType.setText(dataList?.get(selectedPosition)?.name)
                // Compared before the new id is stored, so the follow-up steps run only on a real
                // change. For example, going from type id "3" to "5" resets the product, while
                // picking "3" again keeps it.
                if (viewModel.selectedFieldValues[getString(R.string.product_type_key)] != dataList?.get(
                        selectedPosition
                    )?.id
                ) {
                    val isProductTypeWorkStationOrServer =
                        dataList?.get(selectedPosition)?.name == "Workstation" || dataList?.get(
                            selectedPosition
                        )?.name == "Server"
                    // The service-tag switch appears only for the two product types that also
                    // choose the workstations key in assetType.
                    binding.layoutAddAsset.addAsServicetag.visibility =
                        if (isProductTypeWorkStationOrServer) View.VISIBLE else View.GONE
                    // A product picked for the previous type may not belong to the new one, so it
                    // goes back to the placeholder.
                    resetProductName()
                }
                viewModel.selectedFieldValues[getString(R.string.product_type_key)] =
                    dataList?.get(selectedPosition)?.id
                // Clears any mandatory error left by isMandatoryFilled or the product-name click
                // check.
                binding.layoutAddAsset.productTypeLayout.isErrorEnabled = false
            }
            "api/v3/assets/products" -> {
                binding.layoutAddAsset.productName.setText(dataList?.get(selectedPosition)?.name)
                viewModel.selectedFieldValues[getString(R.string.product_name_key)] =
                    dataList?.get(selectedPosition)?.id
            }
            "api/v3/sites" -> {
                binding.layoutAddAsset.site.setText(dataList?.get(selectedPosition)?.name)
                viewModel.selectedFieldValues[getString(R.string.site_key)] =
                    dataList?.get(selectedPosition)?.id
            }
        }
    }

    /**
     * Keeps the list order, so index i in the sheet is index i in the source list.
     */
    private fun ArrayList<SDPObject>.toStringList(): ArrayList<String> {
        val arrayList: ArrayList<String> = arrayListOf()
        for (i in indices) {
            arrayList.add(get(i).name)
        }
        return arrayList
    }

    private fun getProductType() {
        viewModel.getProductTypesList(null)
        showProgressDialog(getString(R.string.sdp_msp_fetching_product_types))
    }

    private fun readIntent() {
        // Each entry pairs a scanner mode with the scanned text.
        val scannedAssetList =
            intent.getSerializableExtra("scanned_assets") as ArrayList<Pair<ScannerMode, String>>
        viewModel.isScanAsset = intent.getBooleanExtra("is_scan_asset", false)
        // Saved form values are applied before the scan list, which the adapter then shows.
        loadFormOnResume()
        if (scannedAssetList.isNotEmpty()) {
            // Incoming codes are copied only into an empty list, so a view model that already
            // holds codes is not filled twice.
            if (viewModel.scannedAssetList.isEmpty()) viewModel.scannedAssetList.addAll(scannedAssetList)
            setScannedAssetsAdapter()
        }
    }

    private fun loadFormOnResume() {
        // Each saved value wins over the view model's value; with no saved data the view model's
        // values stay.
        val data = AddAssetFormData.getData()
        viewModel.productName = data?.productName ?: viewModel.productName
        viewModel.productType = data?.productType ?: viewModel.productType
        viewModel.account = data?.account ?: viewModel.account
        viewModel.site = data?.site ?: viewModel.site
        viewModel.location = data?.location ?: viewModel.location
        viewModel.comment = data?.comments ?: viewModel.comment
        // Mirrors the restored objects into the id map, because site gating and requests read ids
        // from there and not from the objects.
        viewModel.selectedFieldValues[getString(R.string.site_key)] = viewModel.site.id
        viewModel.selectedFieldValues[getString(R.string.account_input_api_key)] =
            viewModel.account.id
        viewModel.selectedFieldValues[getString(R.string.product_name_key)] =
            viewModel.productName.id
        viewModel.selectedFieldValues[getString(R.string.product_type_key)] =
            viewModel.productType.id
        viewModel.selectedFieldValues[getString(R.string.location_key)] = viewModel.location
        viewModel.selectedFieldValues[getString(R.string.comment_api_key)] = viewModel.comment

        // Text fields show names only, so they match the placeholder checks used for validation.
        binding.layoutAddAsset.account.setText(viewModel.account.name)
        binding.layoutAddAsset.productName.setText(viewModel.productName.name)
        binding.layoutAddAsset.productType.setText(viewModel.productType.name)
        binding.layoutAddAsset.site.setText(viewModel.site.name)
        binding.layoutAddAsset.location.setText(viewModel.location)
        binding.layoutAddAsset.description.setText(viewModel.comment)
    }

    private fun setScannedAssetsAdapter() {
        // The activity passes itself as the callback target for scanMoreAsset and
        // removeSelectedAssets.
        scannedAssetsAdapter = SelectedScannedValuesAdapter(
            context = this, iScanAssetInterface = this, isScanAsset = viewModel.isScanAsset
        )
        // Scanned codes show in two columns.
        binding.layoutAddAsset.rvAssetList.layoutManager =
            GridLayoutManager(this, 2)
        scannedAssetsAdapter.setScannedValues(viewModel.scannedAssetList)
        binding.layoutAddAsset.rvAssetList.adapter = scannedAssetsAdapter
    }

    private fun initScreen() {
        // Binding must exist before any step below, since each one reads views from it.
        binding = ActivityAddAssetBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setMandatoryFields()
        // readIntent restores saved values before listeners and observers are attached, so
        // restored text does not start any fetch.
        readIntent()
        initActionBar()
        onClickListeners()
        liveDataObservers()
        // Placeholder sheet so the lateinit field is set; openBottomSheet replaces it with a sheet
        // built for each list.
        selectBottomSheetFragment = SelectFilterBottomSheetFragment.newInstance(6)
        initFormValues()
    }

    private fun initFormValues() {
        // Start of the prefill chain: the true flag brings the accounts back through the
        // observer's "init_account" branch and not as a picker.
        viewModel.getAccountsList(null, true)
    }

    private fun setMandatoryFields() {
        val layoutAddAsset = binding.layoutAddAsset
        layoutAddAsset.productNameLayout.setMandatory(true)
        layoutAddAsset.productTypeLayout.setMandatory(true)
    }

    private fun initActionBar() {
        setSupportActionBar(binding.toolbar)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setHomeButtonEnabled(true)
        actionBar?.title = getString(R.string.sdp_add_assets)
    }

    override fun getBinding(): ViewBinding = binding

    private fun liveDataObservers() {
        viewModel.assetModuleNetworkState.observe(this) {
            // Every emission first closes the dialog, so a response or error never leaves a
            // spinner over the form.
            dismissProgressDialog()
            when (it.state) {
                ResourceState.SUCCESS -> {
                    // Each API name decides whether the data opens a picker, sets a default or
                    // finishes the add.
                    when (it.apiName) {
                        "api/v3/{type}" -> {
                            onAssetAdded(it.data as PostPutAssetResponse)
                            dismissProgressDialog()
                        }

                        "api/v3/accounts" -> {
                            val accountsList = (it.data as AccountsListV3Response).accounts
                            openAccountsBottomSheet(accountsList)
                        }
                        "api/v3/sites" -> {
                            val siteList =
                                (it.data as SitesResponse).sites as ArrayList<SDPObject>
                            // This makes the first site the current selection while the sheet is
                            // built, so getSelectedFilterPosition finds it and the sheet opens at
                            // position 0.
                            val previousSite = viewModel.site
                            siteList.firstOrNull()?.let { viewModel.site = it }
                            openBottomSheet(it.apiName, siteList)
                            viewModel.site = previousSite
                        }
                        "init_site" -> {
                            // Start-up site list: the first site is filled in when the list has
                            // any.
                            val siteList = (it.data as SitesResponse).sites as ArrayList<SDPObject>
                            setDefaultValue(
                                siteList,
                                binding.layoutAddAsset.site,
                                getString(R.string.site_key)
                            )
                        }
                        "api/v3/assets/products" -> {
                            // The list is shown in a picker; a pick goes through
                            // constructInputData and setSelectedValue.
                            val productList =
                                (it.data as ProductNameResponse).products as ArrayList<SDPObject>
                            openBottomSheet(it.apiName, productList)
                        }
                        "api/v3/assets/product_types" -> {
                            val productTypeList: List<SDPObject>?
                            if (sdpUtil.getBuildNumber() >= 15100){
                                productTypeList = (it.data as NewProductTypeListModel).module.map {
                                    SDPObject(it.id, it.displayPluralName)
                                }
                            } else productTypeList = (it.data as ProductTypeResponse).productTypes
                            openBottomSheet(it.apiName, productTypeList as ArrayList<SDPObject>)
                        }
                        "/api/v3/products" -> {
                            // Result of creating a product from the chooser; the new product
                            // becomes the selection at once.
                            val accountResponse = it.data as AddProductResponse
                            val product = accountResponse.product
                            binding.layoutAddAsset.productName.setText(product.name)
                            viewModel.selectedFieldValues[getString(R.string.product_name_key)] =
                                product.id
                            viewModel.productName = SDPObject(
                                product.id ?: "0",
                                product.name ?: getString(R.string.sdp_msp_select_message)
                            )
                        }
                        "init_account" -> {
                            val accountsList = (it.data as AccountsListV3Response).accounts
                            // A saved form account wins; the first account in the list is filled
                            // in only while no account is chosen.
                            viewModel.account = addAssetFormData?.getData()?.account ?: viewModel.account
                            if (viewModel.account.name == getString(R.string.sdp_msp_select_message)) setDefaultValue(
                                accountsList,
                                binding.layoutAddAsset.account,
                                getString(R.string.account_input_api_key)
                            )
                            // The second step of the prefill chain, fetching sites for the account
                            // now in the form.
                            viewModel.getSiteListResponse(null, true)
                        }
                        else -> dismissProgressDialog()
                    }
                }
                ResourceState.ERROR -> {
                    // An add request that fails may still carry a per-asset result body, so it
                    // goes to the summary flow and not to a plain popup.
                    if (it.apiName == "api/v3/{type}"){
                        parseAssetSummaryData(it.exception?.responseJson?.toString(), it.exception?.message)
                    } else {
                        displayMessagePopup(it.exception?.message)
                    }
                    dismissProgressDialog()
                }
                // Every loading state shows the adding-assets text, whichever request is running.
                ResourceState.LOADING -> showProgressDialog(getString(R.string.sdp_msp_adding_assets))
                else -> dismissProgressDialog()
            }
        }
    }

    private fun parseAssetSummaryData(errorResponse: String?, errorMessage: String?) {
        // A blank or missing body leaves only the message, with a generic error text when that is
        // null too.
        if (!errorResponse.isNullOrBlank()){
            // The error body is read with the success model, so the summary screen shows failed
            // and added assets alike.
            val data = GsonUtil.getGson().fromJson<PostPutAssetResponse>(errorResponse, object : TypeToken<PostPutAssetResponse>() {}.type)
            onAssetAdded(data)
        } else {
            displayMessagePopup(errorMessage ?: getString(R.string.requestDetails_error))
        }
    }

    /**
     * Used for both accounts and sites: the first entry fills the field and its id goes under
     * inputKey. A null or empty list leaves both unchanged.
     */
    private fun setDefaultValue(
        accountsList: ArrayList<SDPObject>?,
        textInputEditText: TextInputEditText,
        inputKey: String
    ) {
        if (accountsList?.isNotEmpty() == true) {
            textInputEditText.setText(accountsList[0].name)
            viewModel.selectedFieldValues[inputKey] = accountsList[0].id
        }
    }

    private fun openAccountsBottomSheet(accountsList: ArrayList<SDPObject>) {
        val selectAccountsFragment = AccountsListBottomSheet(
            accountsList,
            isFromAddAsset = true
        )
        // The current account id is passed so the sheet can mark it.
        selectAccountsFragment.setDataFetchCallback(viewModel.account.id, callback = {
            viewModel.account = it
            binding.layoutAddAsset.account.setText(it.name)
            if (viewModel.selectedFieldValues[getString(R.string.account_input_api_key)] != it.id) {
                viewModel.selectedFieldValues[getString(R.string.account_input_api_key)] = it.id
                viewModel.account = it
                resetSite()
                // Uses the same init flag as the start-up chain, so the site field is filled by
                // the observer and not through a picker.
                getSites(true)
            }
            binding.layoutAddAsset.accountNameLayout.isErrorEnabled = false
        })
        selectAccountsFragment.show(supportFragmentManager, selectAccountsFragment.tag)
    }

    /*
    * This method is used to scan more assets
    * */
    override fun scanMoreAsset(scannedValues: ArrayList<Pair<ScannerMode, String>>) {
        val intent = Intent(this, ScannerActivity::class.java)
        // The current scan list is sent along so scanning continues from these codes.
        intent.putExtra("scanned_assets",
            viewModel.scannedAssetList as Serializable
        )
        val viewModel = viewModel
        if (addAssetFormData != null){
            // Field text is read from the views, so typed location and description edits are kept
            // even though they are not synced to the view model.
            addAssetFormData.setData(AssetAddFormData(viewModel.account, viewModel.productType, viewModel.productName, viewModel.site, binding.layoutAddAsset.location.text.toString(), binding.layoutAddAsset.description.text.toString()))
        }
        hideKeyboard(this)
        startActivity(intent)
        // This screen closes, and the next start reads the saved form back through
        // loadFormOnResume.
        finish()
    }

    fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        //Find the currently focused view, so we can grab the correct window token from it.
        var view = activity.currentFocus
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            // A new view has no attached window, so its token is null; the hide call then only
            // uses the focused view's token when there is one.
            view = View(activity)
        }
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /*
    * This method is used to remove scanned assets and update adapter
    * */
    override fun removeSelectedAssets(position: Int) {
        // Position comes from the adapter and must be a valid index; the adapter gets the list
        // again so it redraws.
        viewModel.scannedAssetList.removeAt(position)
        scannedAssetsAdapter.setScannedValues(viewModel.scannedAssetList)
    }

    /*
    * Display error notification
    * */
    private fun showSnackBar(isNetworkError: Boolean = false, message: String? = null) {
        val parentLayout = binding.parentLayout
        // Network errors use the shared network snackbar, and other errors show the message with a
        // dismiss action.
        if (isNetworkError) sdpUtil.showNetworkErrorSnackbar(parentLayout) else showSnackbarWithDismiss(parentLayout, message, getString(R.string.sdp_msp_error))
    }

    private fun resetProductName() {
        binding.layoutAddAsset.productName.setText(getString(R.string.sdp_msp_select_message))
        // Null marks the product as unset in the request map, while the text goes back to the
        // placeholder that validation checks.
        viewModel.selectedFieldValues[getString(R.string.product_name_key)] = null
    }

    private fun resetSite(){
        binding.layoutAddAsset.site.setText(getString(R.string.sdp_msp_select_message))
        // Cleared when the account changes, since sites belong to one account.
        viewModel.selectedFieldValues[getString(R.string.site_key)] = null
    }

    private fun onAssetAdded(data: PostPutAssetResponse) {
        val addedAssets = arrayListOf<ScannedAssetModel>()
        val failedAssets = arrayListOf<FailedAssetModel>()

        // Only the first message of each status becomes a failed entry, and statuses with no
        // messages are skipped.
        data.responseStatus?.forEach {
            val messages = it.messages
            if (!messages.isNullOrEmpty()) {
                val message = messages[0]
                // Text after the first ':' of the message, trimmed
                val messageDetails = message.message?.let { text ->
                    text.substring(text.indexOf(":") + 1)
                }?.trim() ?: ""

                val uniqueFields: String? = message.field
                val isUniqueField = uniqueFields == "name" || uniqueFields != "barcode"
                val fieldValue: String? = if (isUniqueField) messageDetails else null
                failedAssets.add(
                    FailedAssetModel(
                        messageDetails,
                        message.message?.substringBefore(":") ?: getString(R.string.requestDetails_error),
                        fieldValue,
                        uniqueFields
                    )
                )
            }
        }

        // Each asset in the response becomes a summary entry with its barcode, name and id.
        data.assets?.forEach {
            addedAssets.add(
                ScannedAssetModel(
                    code = it.barcode,
                    name = it.name,
                    id = it.id
                )
            )
        }

        val intent = Intent(this, AddAssetSummaryActivity::class.java)
        intent.putExtra("added_assets", addedAssets as Serializable)
        intent.putExtra("failed_assets", failedAssets as Serializable)
        startActivity(intent)
        // The saved form is cleared only after the summary starts, so the next add begins empty.
        if (addAssetFormData != null) {
            addAssetFormData.clearData()
        }
        finish()
    }
}
