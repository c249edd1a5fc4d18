/*
 * The caller sets the selection and callbacks through setDataFetchCallback and
 * setAddProductCallback before the sheet is shown. onViewCreated loads the unfiltered products for
 * the type, and search text reloads them after a 500 ms pause. Every answer reaches setProducts
 * through assetModuleNetworkState, which replaces products and the adapter items. Each bound row
 * marks itself by selectedId or selectedName, and a tap passes the item and products to the
 * callback. The add page passes a trimmed name to the add callback. Both paths close the sheet.
 */
package com.calvodex.sdp.msp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.adapter.RecyclerViewAdapter
import com.calvodex.sdp.msp.databinding.LayoutSelectProductFragmentBinding
import com.calvodex.sdp.msp.model.ProductNameResponse
import com.calvodex.sdp.msp.model.SDPObject
import com.calvodex.sdp.msp.network.ResourceState
import com.calvodex.sdp.msp.viewmodel.AssetViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * Bottom sheet listing the products of the product type given as "product_type_id", searched by name. A tap
 * reports the product with the shown list; the second page of the flipper names a new product to add.
 */
@AndroidEntryPoint(BaseBottomSheetDialogFragment::class)
class ProductChooserFragment : Hilt_ProductChooserFragment() {
    private lateinit var binding: LayoutSelectProductFragmentBinding
    private lateinit var viewModel: AssetViewModel
    private lateinit var adapter: RecyclerViewAdapter<SDPObject>
    /**
     * Replaced as a whole on every answer, so the callback always gets the list that is currently
     * shown.
     */
    private var products = arrayListOf<SDPObject>()
    private var selectedId: String? = null
    private var selectedName: String? = null
    /**
     * Null until set, so a tap then only closes the sheet.
     */
    private var dataFetchCallback: ((SDPObject?, ArrayList<SDPObject>) -> Unit)? = null
    private var addProductCallback: ((String?) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LayoutSelectProductFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument becomes an empty id, which is still sent to getProductList.
        val productTypeId = arguments?.getString("product_type_id") ?: ""
        // This fragment's own AssetViewModel, separate from any activity's instance.
        viewModel = ViewModelProvider(this)[AssetViewModel::class.java]
        adapter = getListAdapter()
        binding.recyclerListViewInclude.recyclerListView.adapter = adapter
        binding.emptyViewLayoutInclude.root.visibility = View.GONE
        // The flipper's child 0 is the product list and child 1 is the add-product form.
        binding.tvCreateProductButton.setOnClickListener { binding.vfProductFragment.displayedChild = 1 }
        binding.tvApBackButton.setOnClickListener { binding.vfProductFragment.displayedChild = 0 }
        binding.btApAddProduct.setOnClickListener {
            val name = binding.etApProductName.text?.toString()?.trim()
            // Blank or whitespace-only input, which is empty after trimming, sets an error on the
            // field and keeps the sheet open.
            if (name.isNullOrEmpty()) {
                binding.etApProductName.error = getString(R.string.fill_mandatory_fields_message)
            } else {
                addProductCallback?.invoke(name)
                dismiss()
            }
        }
        binding.searchLayout.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submitting does nothing more, since each text change already searches.
            override fun onQueryTextSubmit(query: String?): Boolean = true

            override fun onQueryTextChange(newText: String?): Boolean {
                initializeHandler()
                // Each keystroke drops any pending search and posts a new one, so only the text
                // left unchanged for 500 ms is queried. Typing "lap" quickly posts three times,
                // but only "lap" runs. isCancelled is checked when the post runs.
                handler.removeCallbacksAndMessages(null)
                handler.postDelayed({ if (!isCancelled) viewModel.getProductList(productTypeId, newText) }, 500)
                return true
            }
        })
        viewModel.assetModuleNetworkState.observe(viewLifecycleOwner) {
            // Hidden on every state the view model sends.
            binding.progressBar.visibility = View.GONE
            when (it.state) {
                ResourceState.SUCCESS -> setProducts((it.data as ProductNameResponse).products, null)
                ResourceState.EMPTY -> setProducts(emptyList(), getString(R.string.sdp_msp_no_data))
                ResourceState.ERROR -> {
                    checkErrorStatusCode(it.exception)
                    setProducts(emptyList(), it.exception?.message ?: getString(R.string.requestDetails_error))
                }
                else -> {}
            }
        }
        // The first load has no search text.
        viewModel.getProductList(productTypeId, null)
    }

    private fun setProducts(list: List<SDPObject>, emptyMessage: String?) {
        products = ArrayList(list)
        adapter.setItems(products)
        // A null emptyMessage means show the list. An empty SUCCESS answer therefore shows an
        // empty list without the empty view.
        binding.recyclerListViewInclude.recyclerListView.visibility = if (emptyMessage == null) View.VISIBLE else View.GONE
        binding.emptyViewLayoutInclude.root.visibility = if (emptyMessage == null) View.GONE else View.VISIBLE
        // Set to null when the list is shown, clearing any earlier message.
        binding.emptyViewLayoutInclude.noItems.text = emptyMessage
    }

    /**
     * Starts with no items; setProducts fills it.
     */
    private fun getListAdapter() = object : RecyclerViewAdapter<SDPObject>(R.layout.list_item_chooser_layout, listOf()) {
        override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder = ViewHolder(view)

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Binder<SDPObject> {
            val textView: TextView = itemView.findViewById(R.id.list_item_text_view)
            val isSelectedView: ImageView = itemView.findViewById(R.id.selected_item_image_view)

            override fun onBind(item: SDPObject, position: Int) {
                textView.text = item.name
                // The id wins when one is given. For example, with no id and selectedName
                // "Laptop", only rows named exactly "Laptop" are ticked.
                val selected = if (selectedId.isNullOrEmpty()) item.name == selectedName else item.id == selectedId
                isSelectedView.visibility = if (selected) View.VISIBLE else View.GONE
                itemView.setOnClickListener {
                    // Passes the whole shown list, which may be filtered by the search, together
                    // with the tapped item.
                    dataFetchCallback?.invoke(item, products)
                    dismiss()
                }
            }
        }
    }

    /** [selectedId] (or, without one, [selectedName]) marks the current product; [callback] gets the tapped one. */
    fun setDataFetchCallback(selectedId: String?, selectedName: String?, callback: (SDPObject?, ArrayList<SDPObject>) -> Unit) {
        // Read when rows bind, so set it before the list loads to have the mark appear.
        this.selectedId = selectedId
        this.selectedName = selectedName
        dataFetchCallback = callback
    }

    /** [callback] gets the name typed for a new product. */
    fun setAddProductCallback(callback: (String?) -> Unit) {
        addProductCallback = callback
    }
}
