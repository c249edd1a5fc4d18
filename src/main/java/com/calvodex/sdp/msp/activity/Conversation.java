/*
 * Fetches and lists the conversations of one request, and opens a detail screen for the one
 * tapped. onCreate reads the request id, sets the title, fills in the empty view and the click
 * listener, and starts GetConversation only when the network is up. The task stores its list in
 * conversation_arrayList; the click listener later hands that list and the tapped position to
 * ConversationDetails.
 */
package com.calvodex.sdp.msp.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.adapter.ConversationAdapter;
import com.calvodex.sdp.msp.util.ResponseFailureException;
import com.calvodex.sdp.msp.util.SDPUtil;

import java.util.ArrayList;
import java.util.Properties;

public class Conversation extends BaseActivity {
	String workerId = null;
	ListView conversationListView;
	SDPUtil sdpUtil = SDPUtil.INSTANCE;
	ArrayList<Properties> conversation_arrayList = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initscreen, whose title uses workerId; with no extras the id stays null.
		readIntent();
		initscreen();
		// Needs conversationListView, which initscreen sets.
		setEmptyView();
		setOnItemClickListener();
		// Offline no fetch starts, and the empty view already shows the no-network state.
		if (sdpUtil.checkNetworkConnection()) {
			new GetConversation().execute();
		}
		
	}

	private void initscreen() {
		setContentView(R.layout.layout_conversation);
		TextView titleTextView= findViewById(R.id.title_text);
		titleTextView.setText("#"+workerId+" - "+getString(R.string.sdp_msp_conversations_title));
		conversationListView = findViewById(R.id.conversationListView);
	}

	private void readIntent() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			workerId = bundle.getString("workerOrderId");
		}

	}

	private void setOnItemClickListener() {
		conversationListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {

						Intent i = new Intent(getBaseContext(),
								ConversationDetails.class);

						i.putExtra("workerOrderId", workerId);
						// Passes the whole list and the position, so the detail screen picks the
						// row itself.
						i.putExtra("CONVERSATION_ARRAYLIST",
								conversation_arrayList);
						i.putExtra("POSITION", position);
						startActivity(i);

					}
				});
	}
	
	private void setEmptyView() {
		View emptyView = findViewById(R.id.emptyView);
		ImageView emptyImage = (ImageView) emptyView
				.findViewById(R.id.empty_image);
		TextView noItemsText = (TextView) emptyView
				.findViewById(R.id.no_items);

		// Picks the picture and text from the network state at call time; onPostExecute calls this
		// again after loading.
		if (!sdpUtil.checkNetworkConnection()) {
			emptyImage.setImageResource(R.drawable.ic_no_network);
			noItemsText.setText(R.string.sdp_msp_no_network_connectivity);
		} else {
			emptyImage.setImageResource(R.drawable.ic_no_conversation);
			noItemsText.setText("No conversations");
		}
		conversationListView.setEmptyView(emptyView);
	}

	class GetConversation extends AsyncTask<Void, Void, ArrayList<Properties>> {
		/**
		 * Looked up when the task is built on the main thread in onCreate, so the views exist.
		 */
		View loadingview = findViewById(R.id.loading);
		View contentView = findViewById(R.id.content);
		String failureMessage = null;

		@Override
		protected void onPreExecute() {
			loadingview.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.INVISIBLE);
			super.onPreExecute();

		}

		@Override
		protected ArrayList<Properties> doInBackground(Void... paramT) {
			try {
				conversation_arrayList = sdpUtil.getAllConversations(workerId);
			} catch (ResponseFailureException e) {
				// Falls back to fixed text when the exception carries no message.
				failureMessage = e.getMessage() != null ? e.getMessage()
						: "Unable to load conversations";
				e.printStackTrace();
			}

			// On failure the field keeps its earlier value, which is null on the first load.
			return conversation_arrayList;

		}

		@Override
		protected void onPostExecute(ArrayList<Properties> result) {
			super.onPostExecute(result);
			loadingview.setVisibility(View.INVISIBLE);
			contentView.setVisibility(View.VISIBLE);
			
			// With a null result no adapter is set, so the list shows its empty view.
			if (result != null) {
				ConversationAdapter adapter = new ConversationAdapter(
						getBaseContext(),
						R.layout.list_item_conversation, result);

				conversationListView.setAdapter(adapter);
			}
			setEmptyView();
			// Must run after setEmptyView, or that call would overwrite the failure text.
			if (failureMessage != null) {
				((TextView) findViewById(R.id.emptyView).findViewById(R.id.no_items))
						.setText(failureMessage);
			}
		}
	}

	@Override
	public ViewBinding getBinding() {
		return null;
	}
}
