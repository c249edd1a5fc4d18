/*
 * Shows either the acknowledgement page or the about page with the app version, chosen by the
 * ACKNOWLEDGEMENT boolean extra. Any action bar item returns to the previous screen. The inflated
 * binding is kept in a field so that getBinding can hand it to BaseActivity.
 */
package com.calvodex.sdp.msp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.viewbinding.ViewBinding;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.databinding.LayoutAboutBinding;
import com.calvodex.sdp.msp.databinding.LayoutAcknowledgementBinding;
import com.calvodex.sdp.msp.util.SDPUtil;

/**
 * This class will display about, acknowledgment page with the basic details.
 *
 */
public class Acknowledgement extends BaseActivity {

    private ViewBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);
        // The extra defaults to true, so an intent without it shows the acknowledgement page; only
        // an explicit false shows the about page.
        if(intent.getBooleanExtra("ACKNOWLEDGEMENT",true)){
            ab.setTitle(getString(R.string.sdp_msp_settings_acknowledgment));
            binding = LayoutAcknowledgementBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());
        }else {
            ab.setTitle(getString(R.string.sdp_msp_settings_about));
            binding = LayoutAboutBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());
            // Looked up after setContentView, since the version view exists only once the about
            // layout is attached.
            TextView version = findViewById(R.id.version);
            String appversion = getString(R.string.sdp_msp_version)+" "+SDPUtil.INSTANCE.getVersionName();
            version.setText(appversion);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        // Every item, not just home, triggers back navigation before the superclass handles it.
        super.onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Override method for binding the class;
     * @return binding
     * */
    @Override
    public ViewBinding getBinding(){
        return binding;
    }

    /**Opens the rate us page.
     *
     * @param view
     * */
    public void openRateUs(View view) {
        SDPUtil.INSTANCE.openRateUsPage(this);
    }
}
