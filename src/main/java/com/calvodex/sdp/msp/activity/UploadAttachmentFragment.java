/*
 * Shows a bottom sheet with two choices, files and camera. Tapping either one passes the tapped
 * view to the host activity through addAttachmentFragment, and the host acts on the choice.
 */
package com.calvodex.sdp.msp.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.calvodex.sdp.msp.R;

public class UploadAttachmentFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    private AddAttachment attachment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_upload_attachment_fragment, container, false);
        // The host activity must be an Attachments, or this cast throws ClassCastException.
        // Attachments must also be an AddAttachment for the assignment to compile.
        attachment = (Attachments) getActivity();
        view.findViewById(R.id.files).setOnClickListener(this);
        view.findViewById(R.id.camera).setOnClickListener(this);
        return view;
    }


    @Override
    public void onClick(View v) {
        attachment.addAttachmentFragment(v);
    }

    public interface AddAttachment {
        void addAttachmentFragment(View v);

    }
}
