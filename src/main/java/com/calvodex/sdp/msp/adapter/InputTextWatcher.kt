/*
 * Text watcher that copies each edit of a template text field into its data item and into the
 * adapter's input data under the field's key and UDF flag.
 */
package com.calvodex.sdp.msp.adapter

import android.text.Editable
import com.calvodex.sdp.msp.model.RequestTemplateDataSet
import com.calvodex.sdp.msp.util.SimpleTextWatcher

internal class InputTextWatcher(
    private val dataItem: RequestTemplateDataSet,
    private val jsonKey: String?,
    private val adapter: RequestTemplateAdapter,
    private val isUdf: Boolean
) : SimpleTextWatcher() {

    override fun afterTextChanged(s: Editable?) {
        // The data item keeps the raw text; only the value passed on is changed.
        dataItem.defaultValue = s?.toString()
        // The description is sent with its line breaks as HTML
        if (jsonKey == "description" && s != null && s.toString().isNotEmpty()) {
            // For example, "a\nb" is sent as "a<br>b".
            adapter.constructInputData(jsonKey,s.toString().replace("\n","<br>"), isUdf)
        }else{
            adapter.constructInputData(jsonKey, s?.toString(), isUdf)
        }
    }
}
