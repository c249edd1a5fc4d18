/*
 * Shows notes in a RecyclerView and lets a swipe open one note to reveal its delete control.
 * onItemDismiss records which note is open and the swipe direction, then rebinds every row.
 * onBindViewHolder highlights the open note and shows delete only when the permissions for own or
 * others' notes allow it. Delete taps go to the Notes screen's deleteNote with the row position,
 * and row taps go to the listener from setOnClickEventListener.
 */
package com.calvodex.sdp.msp.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.activity.Notes;
import com.calvodex.sdp.msp.interfaces.ItemTouchHelperAdapter;
import com.calvodex.sdp.msp.interfaces.OnClickEventListener;
import com.calvodex.sdp.msp.util.Permissions;

import java.util.ArrayList;

import org.json.JSONObject;

public class NotesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {
    private ArrayList<JSONObject> list;
    private View emptyView;
    private Notes notes;
    private int textViewResourceId;
    Permissions permissions = Permissions.INSTANCE;
    /**
     * Direction of the last swipe; a later swipe on the open note in a different direction closes
     * it.
     */
    private int currentDirection;
    /**
     * Id of the note whose delete control is open; empty means none is open.
     */
    private String currentNoteId="";

    OnClickEventListener mOnClickEventListener;

    public NotesAdapter(Notes notes, Activity activity, int textViewResourceId, ArrayList<JSONObject> userList) {
        this.textViewResourceId = textViewResourceId;
        this.list = userList;
        this.notes = notes;
    }

    public void setOnClickEventListener(final OnClickEventListener onClickEventListener) {
        this.mOnClickEventListener = onClickEventListener;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // 1000 is the footer view type
        if (viewType == 1000) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_swipe_list_footer, parent, false);
            return new FooterHolder(view);
        }
        final View view = LayoutInflater.from(parent.getContext()).inflate(textViewResourceId, parent, false);
        return new NotesHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holderObj, final int position) {
        try {
            if (holderObj instanceof NotesHolder) {
                final NotesHolder holder = (NotesHolder) holderObj;
                JSONObject note = list.get(position);
                final String noteId = note.optString("notesid");
                // Set again on every bind because a recycled holder may have had its listener
                // removed by the branch below.
                holder.itemView.setOnClickListener(holder);

                // Only the open note can show delete, and only if the user may delete it. Own
                // notes need the edit-delete-own permission, and others' notes need the
                // delete-others permission, with user names compared ignoring case.
                if (currentNoteId != null && currentNoteId.equals(noteId)) {
                    if (permissions.getUserName().equalsIgnoreCase(note.getString("username")) && permissions.getEditDeleteOwnNotes()) {
                        holder.deleteView.setVisibility(View.VISIBLE);
                        holder.backgroundView.setBackgroundResource(R.color.nav_drawer_sel);
                    } else if (!permissions.getUserName().equalsIgnoreCase(note.getString("username")) && permissions.getDeletingOthersNotes()) {
                        holder.deleteView.setVisibility(View.VISIBLE);
                        holder.backgroundView.setBackgroundResource(R.color.nav_drawer_sel);
                    } else {
                        holder.deleteView.setVisibility(View.GONE);
                        holder.backgroundView.setBackgroundResource(R.color.white);
                    }
                } else {
                    holder.deleteView.setVisibility(View.GONE);
                    holder.backgroundView.setBackgroundResource(R.color.white);
                    // Rows the user may not delete lose their click listener, so tapping them does
                    // nothing.
                    if (permissions.getUserName().equalsIgnoreCase(note.getString("username")) && !permissions.getEditDeleteOwnNotes()) {
                        ((NotesHolder) holderObj).itemView.setOnClickListener(null);
                    } else if (!permissions.getUserName().equalsIgnoreCase(note.getString("username")) && !permissions.getDeletingOthersNotes()) {
                        ((NotesHolder) holderObj).itemView.setOnClickListener(null);
                    }
                }

                String noteDateandTime = note.optString("date");
                holder.dateView.setText(noteDateandTime);
                holder.userView.setText(note.optString("username"));

                String description = note.optString("text");
                // Note text is HTML, rendered as styled text instead of raw markup.
                holder.descriptionView.setText(Html.fromHtml(description));

                // Requester logins get no delete handler; the control is made unclickable instead.
                if(permissions.isRequesterLogin()){
                    holder.deleteView.setClickable(false);
                }else{
                    holder.deleteView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            notes.deleteNote(position);
                        }
                    });
                }
                // onItemDismiss reads this tag to learn which note was swiped.
                holder.itemView.setTag(R.id.notes, noteId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setEmptyView(View view) {
        this.emptyView = view;
        // Sets visibility at once; getItemCount keeps it in step afterwards.
        view.setVisibility(getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemViewType(int position) {
        // A position equal to the list size maps to the footer type 1000; every other position
        // uses the default type.
        return list != null && position == list.size() ? 1000 : super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        }
        int count = list.size();
        // Each count query also updates the empty view, so it follows the list size without a
        // separate call.
        if (emptyView != null) {
            emptyView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        }
        return count;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Returning false refuses every drag move, so notes cannot be reordered.
        return false;
    }

    @Override
    public void onItemDismiss(RecyclerView.ViewHolder viewHolder, int swipeDirection, int position) {
        // Example: a left swipe on note A opens it. A right swipe on A then finds A open with a
        // different direction and clears the id, closing it. A left swipe on note B instead opens
        // B and closes A.
        if (viewHolder != null && viewHolder instanceof NotesHolder) {
            String noteId = (String) ((NotesHolder) viewHolder).getItemView().getTag(R.id.notes);
            // Swiping the open note back the other way closes it
            if (noteId != null && noteId.equals(currentNoteId) && currentDirection != swipeDirection) {
                noteId = "";
            }
            currentDirection = swipeDirection;
            setCurrentNoteId(noteId);
            // Rebinds all rows so the previously open note closes and the new one opens.
            notifyDataSetChanged();
        }
    }

    public String getCurrentNoteId() {
        return currentNoteId;
    }

    public void setCurrentNoteId(final String currentNoteId) {
        this.currentNoteId = currentNoteId;
    }

    /**
     * Holds one note row's views and forwards taps to the click listener with the holder's
     * position.
     */
    public class NotesHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView dateView, descriptionView, userView;
        View deleteView, itemView, backgroundView;

        public NotesHolder(View view) {
            super(view);
            dateView = view.findViewById(R.id.notes_time);
            descriptionView = view.findViewById(R.id.notes_description);
            userView = view.findViewById(R.id.user_name);
            deleteView = view.findViewById(R.id.delete);
            backgroundView = view.findViewById(R.id.container_layout);
            itemView = view;
            itemView.setOnClickListener(this);
        }

        public View getItemView() {
            return itemView;
        }

        @Override
        public void onClick(View view) {
            if (mOnClickEventListener != null) {
                mOnClickEventListener.onItemClick(view, getPosition());
            }
        }
    }

    public class FooterHolder extends RecyclerView.ViewHolder {
        public FooterHolder(View view) {
            super(view);
        }
    }
}
