/*
 * Detects when a linearly laid out list has been scrolled to its end and asks a subclass to fetch
 * the next page. Each scroll event compares the visible child count and first visible position
 * against a total from getTotalCount, then calls loadMoreItems only when the subclass hooks
 * isLoading and hasMoreRows allow it. fetchedItemsCount remembers the total at which a load last
 * fired, so repeated scroll events at the same end do not trigger again. prevItemCount spots a
 * shrinking list so that loading can fire again after a refresh.
 */
package com.calvodex.sdp.msp.adapter

import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

abstract class PaginationScrollListener(private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {

    private var fetchedItemsCount = 0
    private var prevItemCount = 0

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val visibleItemCount = layoutManager.childCount
        val totalItemCount = getTotalCount(recyclerView)
        val firstVisibleItemPosition: Int = layoutManager.findFirstVisibleItemPosition()

        // When the total drops, for example from 40 to 20 after a refresh, the guard resets so the
        // end of the shorter list can trigger a load.
        if (prevItemCount > totalItemCount) {
            fetchedItemsCount = 0
        }

        if (!isLoading() && hasMoreRows()) {
            // Example: 5 visible rows from position 15 with a total of 20 gives 20 >= 20 and 0 <
            // 20, so a load fires. The guard then holds 20 until the total grows. A first position
            // of -1 means none is visible and is excluded.
            if (visibleItemCount + firstVisibleItemPosition >= totalItemCount && firstVisibleItemPosition >= 0 && fetchedItemsCount < totalItemCount) {
                loadMoreItems()
                fetchedItemsCount = totalItemCount
            }
        }
        prevItemCount = totalItemCount
    }

    private fun getTotalCount(recyclerView: RecyclerView): Int {
        return when(val adapter = recyclerView.adapter) {
            null -> 0
            is ConcatAdapter -> {
                // Only the first (content) adapter counts; later ones are loading/footer adapters
                val loadingAdapter = adapter.adapters[0]
                // For a ListAdapter the submitted list size is used instead of itemCount.
                if (loadingAdapter is ListAdapter<*, *>) loadingAdapter.currentList.size else loadingAdapter.itemCount
            }
            else -> adapter.itemCount
        }
    }

    protected abstract fun loadMoreItems()

    protected abstract fun isLoading(): Boolean

    protected abstract fun hasMoreRows(): Boolean
}
