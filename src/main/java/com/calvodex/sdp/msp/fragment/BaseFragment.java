/*
 * Base fragment that holds at most one progress-style dialog at a time. Each show method first
 * dismisses the current dialog and then replaces it. The dialog is also dismissed when the
 * fragment pauses or its view is destroyed, so it does not outlive the screen. The logout variant
 * reuses the same field and the same dismiss path.
 */
package com.calvodex.sdp.msp.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.util.SDPUtil;

public class BaseFragment extends Fragment {
    /**
     * Shared by both show methods; the reference stays after dismissal, which is why
     * dismissProgressDialog checks isShowing.
     */
    private ProgressDialog progressDialog;

    public BaseFragment() {
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissProgressDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissProgressDialog();
    }

    public void showProgressDialog() {
        dismissProgressDialog();

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(getString(R.string.sdp_msp_requests_loading_message));
        // With back and outside taps both disabled, the dialog stays until dismissProgressDialog
        // runs.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public void showLogOutErrorDialog(String message) {
        dismissProgressDialog();
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // Cancelling is disabled, so this OK button is the only way the user can close the dialog:
        // it logs out through SDPUtil and then closes the dialog.
        progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.sdp_msp_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                SDPUtil.INSTANCE.logout(getActivity(), false);
                dismissProgressDialog();
            }
        });
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        // Does nothing when no dialog was ever shown or the current one is already closed.
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
