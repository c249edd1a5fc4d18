/*
 * Has no layout of its own: in onCreate it reads the two extras, starts an ACTION_VIEW intent for
 * the file URI with a MIME type guessed from the file name, and finishes in every case.
 */
package com.calvodex.sdp.msp.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.calvodex.sdp.msp.R;

/**
 * Opened from a finished download's notification: shows the downloaded file ("file_uri", named
 * "file_name") in an app that can view it, then closes.
 */
public class NotificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String fileName = getIntent().getStringExtra("file_name");
        String fileUri = getIntent().getStringExtra("file_uri");
        if (fileUri != null) {
            // Spaces are encoded because getFileExtensionFromUrl gives an empty extension for
            // names with characters outside its URL pattern. For example, "My report.PDF" becomes
            // "My%20report.PDF", which gives "PDF" and then "pdf". A null name becomes the text
            // "null", which has no extension.
            String extension = MimeTypeMap.getFileExtensionFromUrl(String.valueOf(fileName).replace(" ", "%20"));
            Intent view = new Intent(Intent.ACTION_VIEW);
            view.setDataAndType(Uri.parse(fileUri), MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase()));
            // The viewing app gets read access to the URI. A new task is needed because this
            // activity finishes at once.
            view.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(view);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, R.string.no_application_found_error_message, Toast.LENGTH_LONG).show();
            }
        }
        // Reached whether or not a viewer started, or whether a URI was given at all.
        finish();
    }
}
