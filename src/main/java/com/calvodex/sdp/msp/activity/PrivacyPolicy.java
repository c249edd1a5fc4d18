/*
 * Loads the policy URL from resources into the layout's web view. Any options item returns to the
 * previous screen.
 */
package com.calvodex.sdp.msp.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.viewbinding.ViewBinding;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.databinding.LayoutPrivacyPolicyBinding;

/**
 * Shows the privacy policy page in a web view, opened from Settings.
 */
public class PrivacyPolicy extends BaseActivity {

    private LayoutPrivacyPolicyBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before getBinding can be asked for it.
        binding = LayoutPrivacyPolicyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(R.string.sdp_msp_settings_privacy_policy);
        // The address comes from a string resource, so it can change without a code change.
        binding.webPrivacyPolicy.loadUrl(getString(R.string.privacy_policy_url));
    }

    /**
     * Any selected item, home included, leads back to Settings.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Runs for every menu item, not only the home arrow, and always reports the item as
        // handled.
        onBackPressed();
        return true;
    }

    @Override
    public ViewBinding getBinding() {
        return binding;
    }
}
