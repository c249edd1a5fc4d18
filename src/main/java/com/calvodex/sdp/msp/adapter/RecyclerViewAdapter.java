/*
 * Adapts a list of items to a RecyclerView, with subclasses supplying each row's ViewHolder
 * through getViewHolder and binding it through the Binder interface. When the footer flag is on
 * and the list is not empty, getItemCount reports one extra row at the end. getItemViewType gives
 * that row one of two footer types, and onCreateViewHolder and onBindViewHolder then send it to
 * the load-more footer or the account footer instead of the subclass. Each change to the list
 * sends the matching RecyclerView notification and then calls the setEmptyView hook. Subclasses
 * fill in behaviour by overriding hasMoreRows, handleLoadMore, showInFooter and setEmptyView.
 */
package com.calvodex.sdp.msp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.sdp.msp.R;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerViewAdapter<T>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes for the two footers. Item rows get 0 from the base getItemViewType, so a
     * subclass override must not return 1 or 2 for an item, or that item would be inflated as a
     * footer.
     */
    private static final int FOOTER_VIEW_POSITION=1;
    private static final int ACCOUNT_FOOTER_VIEW_POSITION=2;



    /**
     * The constructors and the mutators copy elements into this list, so later changes to the
     * caller's list are not seen here.
     */
    private final ArrayList<T> items = new ArrayList<>();
    private final int layoutResourceId;
    /**
     * Defaults to false and is set only by the three- and four-argument constructors; it decides
     * whether getItemCount adds the footer row.
     */
    private boolean showFooterView;
    /**
     * Chooses which footer layout the extra row uses: the account footer when true, the load-more
     * footer otherwise.
     */
    private boolean isAccountFooterView=false;

    private boolean isLoadMoreProgress;

    public RecyclerViewAdapter(@LayoutRes int layoutResourceId,
                               @NonNull List<T> dataSet) {

        this.layoutResourceId = layoutResourceId;

        this.items.addAll(dataSet);


    }
    public RecyclerViewAdapter(@LayoutRes int layoutResourceId,
                               @NonNull List<T> dataSet,boolean showFooterView) {

        this.layoutResourceId = layoutResourceId;

        this.items.addAll(dataSet);

        this.showFooterView=showFooterView;


    }
    public RecyclerViewAdapter(@LayoutRes int layoutResourceId,
                               @NonNull List<T> dataSet,boolean showFooterView,boolean isAccountFooterView) {

        this.layoutResourceId = layoutResourceId;

        this.items.addAll(dataSet);

        this.showFooterView=showFooterView;
        this.isAccountFooterView=isAccountFooterView;


    }

    public RecyclerViewAdapter(@NonNull List<T> dataSet) {
        this.items.addAll(dataSet);
        this.layoutResourceId = 0;
    }


    @Override
    public int getItemViewType(int position) {
        // The footer sits one past the last item. For example, with 5 items and the footer on, the
        // count is 6 and position 5 gets a footer type.
        if (position == items.size()){
            if(isAccountFooterView)
                return ACCOUNT_FOOTER_VIEW_POSITION;
            else
                return FOOTER_VIEW_POSITION;

        }

        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if(viewType==FOOTER_VIEW_POSITION)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.requests_list_footer,parent,false);
            return new FooterViewHolder(view);
        }else if( viewType==ACCOUNT_FOOTER_VIEW_POSITION){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_accountdetails_footer,parent,false);
            return new AccountFooterViewHolder(view);
        }else {

            // Item rows all inflate the single layoutResourceId, without attaching to the parent,
            // and pass the view to the subclass.
            return getViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(layoutResourceId, parent, false), viewType);
        }
    }


    public
    @LayoutRes
    int getLayoutResourceId(int viewType) {
        return layoutResourceId;
    }


    public void setLoadMoreProgress(boolean isLoadMoreProgress) {
        this.isLoadMoreProgress = isLoadMoreProgress;
    }
   public void handleTapToLoadMore(final FooterViewHolder holder)
    {
        Context context = holder.itemView.getContext();

        holder.loadingText.setText(context.getString(R.string.sdp_msp_requests_loading_message));
        // The tap-to-load link appears only when hasMoreRows returns true. The base version
        // returns false, so the link stays hidden unless a subclass overrides it.
        holder.tapToLoadMore.setVisibility(hasMoreRows()?View.VISIBLE:View.GONE);

        // One is taken off to leave out the footer row itself: 20 items give a count of 21, and
        // "20" is shown.
        holder.listItemCountTextView.setText(
                String.format(context.getString(R.string.items_found),getItemCount()-1)
        );
        // The listener is set again on every bind, so it always refers to the holder being bound
        // now.
        holder.tapToLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleLoadMore(holder);
            }
        });

    }

    public void handleLoadMore(FooterViewHolder holder){

    }

    public void showInFooter(AccountFooterViewHolder holder){

    }

    public boolean hasMoreRows(){
        return false;
    }


    /**
     * Creates the ViewHolder for an inflated item view. The returned ViewHolder must implement {@link Binder}.
     *
     * @param view     The inflated view
     * @param viewType The view type of the item
     * @return A new instantiated ViewHolder
     */
    protected abstract RecyclerView.ViewHolder getViewHolder(@NonNull View view, int viewType);

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof RecyclerViewAdapter.FooterViewHolder){
            handleTapToLoadMore((FooterViewHolder) holder);
        }else if( holder instanceof RecyclerViewAdapter.AccountFooterViewHolder)
        {
            showInFooter((AccountFooterViewHolder) holder);
        }else {
            // Only reached for positions below items.size(), because the footer position is
            // handled above. A holder that does not implement Binder throws ClassCastException
            // here.
            T element = items.get(position);
            //noinspection unchecked
            ((Binder) holder).onBind(element, position);
        }
    }
    public void setEmptyView(){

    }
    @Override
    public int getItemCount() {
        // An empty list reports 0 even when the footer is on, so no footer shows with no items.
        // setEmptyView runs on every count query while the list is empty.
        int size = items.size();
        if (size == 0) {
            setEmptyView();
            return size;
        }
        return size+(showFooterView ? 1 : 0);
    }


    public void setItems(@NonNull List<T> items) {
        // The annotation does not stop a null at runtime, so it is rejected here before clear()
        // would empty the list.
        if (items == null)
            throw new IllegalArgumentException("Cannot set `null` item to the Recycler adapter"); //Don't try to add null item to a adapter

        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
        setEmptyView();

    }

    /**
     * Returns the live list. Changes made through it send no notifications and do not call
     * setEmptyView.
     */
    public List<T> getItems() {
        return items;
    }

    public T getItem(int position) {
        return items.get(position);
    }


    public void add(@NonNull T item) {
        if (item == null)
            throw new IllegalArgumentException("Cannot add null item to the Recycler adapter"); //Don't try to add null item to a adapter

        items.add(item);
        // The new item takes the last index, which moves the footer down by one.
        notifyItemInserted(items.size() - 1);
        setEmptyView();
    }


    public void addAll(@NonNull List<T> items) {
        //Null check added to avoid NPE
        if (items == null)
            throw new IllegalArgumentException("Cannot add `null` items to the Recycler adapter"); //Don't try to add null item to a adapter
        this.items.addAll(items);
        // The start index is the new size minus the number added. For example, 10 existing items
        // plus 5 new ones notify a range that starts at 10 with a count of 5.
        notifyItemRangeInserted(this.items.size() - items.size(), items.size());
        setEmptyView();
    }


    public void clear() {
        items.clear();
        notifyDataSetChanged();
        setEmptyView();
    }


    public void remove(T item) {
        // Only the first element equal to the item is removed. An item that is not found changes
        // nothing, and setEmptyView is not called.
        int position = items.indexOf(item);
        if (position > -1) {
            items.remove(position);
            notifyItemRemoved(position);
            setEmptyView();
        }
    }


    public boolean isEmpty() {
        return items.isEmpty();
    }


    /**
     * For displaying ViewHolder items from a layout
     *
     * @param <T> Class for in which you fill the data in the binding method
     */
    public interface Binder<T> {
        /**
         * You must override this method and bind the ViewHolder items
         *
         * @param element  The element from position you are supposed to bind the data with
         * @param position Position of the adapter
         */
        void onBind(T element, int position);

    }
    /**
     * Holds the views of the requests_list_footer layout. It is an inner class, so it is tied to
     * an adapter instance.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder{
        public View loadMoreLayout;
        public View loadMoreProgress ;
        public TextView loadingText;
        public TextView listItemCountTextView;
        public TextView tapToLoadMore;
        FooterViewHolder(View itemView){
            super(itemView);
            loadMoreLayout=itemView.findViewById(R.id.footer_load_more);
            loadMoreProgress=itemView.findViewById(R.id.footer_loading_requests);
            loadingText = itemView.findViewById(R.id.loading_text);
            listItemCountTextView=itemView.findViewById(R.id.footer_request_count);
            tapToLoadMore=itemView.findViewById(R.id.tap_to_load);
        }
    }
    /**
     * Holds the account footer's text and nested RecyclerView; the base class leaves filling them
     * to showInFooter.
     */
    public class AccountFooterViewHolder extends RecyclerView.ViewHolder{
        public TextView footerTextView;
        public RecyclerView subRv;

        AccountFooterViewHolder(View itemView){
            super(itemView);
            footerTextView=itemView.findViewById(R.id.account_footer);
            subRv=itemView.findViewById(R.id.active_contract_rv);
        }
    }
}
