/*
 * Shows the outcome of adding assets as a list of reasons and barcodes. onCreate inflates the
 * layout and reads the string list extra "add_asset_results". Each entry is parsed as JSON and
 * mapped to an AddAssetResult, and the list goes to FailedBarcodeAdapterKotlin. The toolbar is set
 * up last, with an up button that acts as back.
 */
package com.calvodex.sdp.msp.activity

import android.os.Bundle
import android.view.MenuItem

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding

import com.calvodex.sdp.msp.adapter.FailedBarcodeAdapterKotlin
import com.calvodex.sdp.msp.databinding.ActivityAddAssetResultsBinding
import com.calvodex.sdp.msp.model.AddAssetResult

import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

class AddAssetResultsActivity : BaseActivity(), FailedBarcodeAdapterKotlin.IOnFailedBarcodeClicked {

    lateinit var binding: ActivityAddAssetResultsBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initScreen()

    }
    /**
     * The content view must be set before readIntent, because setAdapter writes to views in
     * binding.
     */
    private fun initScreen() {
        binding = ActivityAddAssetResultsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        readIntent()
        initActionBar()
    }

    /**
     * binding is lateinit, so this works only after initScreen has run in onCreate.
     */
    override fun getBinding(): ViewBinding = binding

    private fun readIntent() {
        // Without the extra, no adapter is set and the list stays empty.
        if(intent.getStringArrayListExtra("add_asset_results") != null){

            val resultIntentData = intent.getStringArrayListExtra("add_asset_results") ?: arrayListOf()
            val resultJsonData = arrayListOf<JSONObject>()
            for(result in resultIntentData){
                try{
                resultJsonData.add(JSONObject(result))
            } catch (e: JSONException) {
                sdpUtil.handleException(e)
            }}
            val resultAssetList = resultJsonData.toAddAssetResultList()
             setAdapter(resultAssetList)

        }
    }

    private fun initActionBar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setHomeButtonEnabled(true)
        }
        supportActionBar?.title = "Add Assets Results"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up is routed to the back dispatcher so that it behaves like the system back action.
            onBackPressedDispatcher.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }


    private fun setAdapter(resultList: ArrayList<AddAssetResult>) {

        val failedBarcodeAdapterKotlin = FailedBarcodeAdapterKotlin(this, resultList, this)
        binding.layoutAddAssetResults.rvAssetListResult.layoutManager = LinearLayoutManager(this)
        binding.layoutAddAssetResults.rvAssetListResult.adapter = failedBarcodeAdapterKotlin
    }

    /**
     * optString does not throw on a missing key, so each parsed object yields one result, in input
     * order.
     */
    private fun ArrayList<JSONObject>.toAddAssetResultList(): ArrayList<AddAssetResult> {
        val addAssetResultList = arrayListOf<AddAssetResult>()
        for (i in this){
            addAssetResultList.add(
                AddAssetResult(
                    reason = i.optString("reason") ,
                    barcode = i.optString("barcode")
                )
            )
        }
        return addAssetResultList

    }

    override fun onBarcodeClicked(barcode: String?, field: String?) {

    }

    override fun showNoAssetMessage(message: String?) {
    }
}
