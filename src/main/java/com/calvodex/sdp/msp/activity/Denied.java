/*
 * Shows denied approval entries in a fragment. The constructor parses JSON strings into a static
 * list, and the view shows that list through ApprovalsAdapter, or shows an empty-state icon and
 * text when the list is empty. The email and the list are static, so every instance reads whatever
 * the last constructor call stored.
 */
package com.calvodex.sdp.msp.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.adapter.ApprovalsAdapter;
import com.calvodex.sdp.msp.util.SDPUtil;
import com.calvodex.sdp.msp.view.RobotoTextView;

import java.util.ArrayList;

import org.json.JSONObject;

public class Denied extends Fragment {

    private ApprovalsAdapter adapter;
    RecyclerView listView;
    public static String email;

    public static ArrayList<JSONObject> deniedList;
    SDPUtil sdpUtil = SDPUtil.INSTANCE;
    JSONObject obj;
    /**
     * Leaves the static fields as they are, so the view shows whatever list an earlier constructor
     * call built.
     */
    public Denied(){}
    public Denied(ArrayList<String> denied,String email_address){
        email = email_address;
        deniedList = new ArrayList<JSONObject>();
        // Each string is parsed on its own; one that is not valid JSON is printed and skipped, so
        // the list can be shorter than the input.
        for(int i=0;i < denied.size();i++){
            try {
                obj = new JSONObject(denied.get(i));
                deniedList.add(obj);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }
    private ApprovalsAdapter initializeAdapter(ArrayList<JSONObject> approvalsList){
        return  adapter = new ApprovalsAdapter(R.layout.list_item_approvals,approvalsList,email,getActivity());
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container
            , Bundle savedInstanceState) {
        View child = inflater.inflate(R.layout.fragment_denied,container, false);
        listView = child.findViewById(R.id.rv);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A non-empty list gets an adapter, while an empty one shows the icon and text and hides
        // the recycler view.
        if (deniedList.size() != 0) {
            listView.setAdapter(initializeAdapter(deniedList));
        } else {

            ImageView approvalIcon = child.findViewById(R.id.empty_image1);
            approvalIcon.setVisibility(View.VISIBLE);
            RobotoTextView no_Items = child.findViewById(R.id.no_items1);
            no_Items.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        return child;
    }

}
