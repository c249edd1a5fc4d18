/*
 * Lets the user attach a file, a gallery item or a new camera photo to a request.
 * onUpdateMenuHandle shows a three-option dialog and starts the matching activity for result,
 * using the camera, gallery or file request code. The caller then passes the returned result to
 * onActivityResult. That method turns it into an UploadModel, adds it to the caller's list, and
 * checks the combined size against the upload limit. Static fields connect the two steps: the
 * camera path and URI are set when the camera is launched and read back later. The last model and
 * size stay available through getCurrentUploadModel and getCurrentFileSize.
 */
package com.calvodex.sdp.msp.util;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.adapter.AttachmentAdapter;
import com.calvodex.sdp.msp.model.UploadModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * To handle image upload
 */
public class UploadUtil
{
    /**
     * Content URI handed to the camera app as EXTRA_OUTPUT; set only in openCameraIntent.
     */
    private static Uri photoURI;

    /**
     * Absolute path of the file the camera writes to; onActivityResult reads this to find the
     * photo, because the image comes back through the file and not through the result intent.
     */
    private static String cameraImageFilePath;
    /**
     * Overwritten by each successful result, so it only reflects the most recent attachment.
     */
    private static UploadModel uploadModel;
    /**
     * Size in bytes of the most recently measured item; onActivityResult adds it to the caller's
     * running total before checking the limit.
     */
    private static long size;
    private static SDPUtil util = SDPUtil.INSTANCE;

    /**
     *To open the Chooser to choose any one of the option to attach the documents
     */
    public static void onUpdateMenuHandle(final Activity aDelegate, final View aSnackBarAnchor) {

        // The tapped index selects from this array, and the branches below then compare the label
        // text to decide which action to take.
        final String[] optionsToAdd = {
                aDelegate.getString(R.string.sdp_msp_upload_option_file),
                aDelegate.getString(R.string.sdp_msp_upload_option_gallery),
                aDelegate.getString(R.string.sdp_msp_upload_option_camera)
        };

        final AlertDialog.Builder builder = new AlertDialog.Builder(aDelegate, R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setTitle(aDelegate.getString(R.string.sdp_msp_upload_from));
        builder.setItems(optionsToAdd, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int selectedOptionsIndex) {

                String selectedOption = optionsToAdd[selectedOptionsIndex];
                if (selectedOption.equals(aDelegate.getString(R.string.sdp_msp_upload_option_gallery))) {
                    // Gallery uses the same generic content picker as the file option on other
                    // devices; only the request code differs.
                    Intent pictureActionIntent = getGeneralIntentChooser();
                    aDelegate.startActivityForResult(pictureActionIntent, IntentKeys.REQ_GALLERY_CODE);

                } else if (selectedOption.equals(aDelegate.getString(R.string.sdp_msp_upload_option_camera))) {

                    // The permission is only checked here, never requested; if it is denied, the
                    // user is told to enable it in settings and the camera is not opened.
                    if (ActivityCompat.checkSelfPermission(aDelegate.getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                        builder.create().dismiss();

                        util.displayMessage(R.string.sdp_msp_permission_denied_enable_in_the_settings);
                    } else
                        openCameraIntent(aDelegate);

                } else if (selectedOption.equals(aDelegate.getString(R.string.sdp_msp_upload_option_file))) {

                    Intent attachFileIntent;
                    // Samsung devices get a custom chooser that lists each exported handler plus
                    // the built-in file manager action.
                    if (isSamSungMobile()) {
                        attachFileIntent = getIntentChoosers(aDelegate);
                    } else {
                        attachFileIntent = getGeneralIntentChooser();
                    }
                    startIntent(attachFileIntent, aDelegate, aSnackBarAnchor);
                }
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface)
            {
            }
        });
        dialog.show();
    }

    /**
     * To open the Default uri for capturing the photo
     */

    private static void openCameraIntent(Activity aActivity) {

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no camera app can handle the capture intent, nothing happens and no message is shown.
        if (takePictureIntent.resolveActivity(aActivity.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                // On IOException the error is handed to handleException, photoFile stays null, and
                // the camera is not launched.
                photoFile = createImageFile(aActivity);
            } catch (IOException e) {
                util.handleException(e);
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {

                // FileProvider.getUriForFile throws IllegalArgumentException unless a provider
                // with this authority is configured to cover the file's directory.
                photoURI = FileProvider.getUriForFile(aActivity,
                        aActivity.getPackageName() + ".provider",
                        photoFile);
                // With EXTRA_OUTPUT set, the camera app writes the full-size image to this file
                // instead of returning a small thumbnail.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                aActivity.startActivityForResult(takePictureIntent, IntentKeys.REQ_CAMERA_CODE);

            }
        }
    }

    /**
     * To create the file for capturing the photo
     */
    private static File createImageFile(Activity aDelegate) throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        // This is an app-specific directory. getExternalFilesDir can return null, and in that case
        // createTempFile falls back to the default temporary directory.
        File storageDir = aDelegate.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile inserts generated characters between the prefix and ".jpg", so two
        // captures in the same second still get different files.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Saved before returning, so that onActivityResult can reopen this file once the camera
        // finishes.
        cameraImageFilePath = image.getAbsolutePath();
        return image;
    }

    /**
     * To get the Url for the captured photo
     */
    public static Uri getPhotoURI() {
        return photoURI;
    }

    /**
     * To start the intent with way to handle the error if Exception occurs
     */
    private static void startIntent(Intent aIntent, Activity aDelegate, View aSnackBarAnchor) {

        try {
            // Wrapped so that having no app able to pick a file shows a snackbar instead of
            // crashing.
            aDelegate.startActivityForResult(aIntent, IntentKeys.REQ_FILE_CODE);
        } catch (ActivityNotFoundException e) {
            util.showSnackbar(aSnackBarAnchor, R.string.sdp_upload_noactivity_error);
        }
    }

    /**
     * To get whether it is samsung mobile
     */
    private static boolean isSamSungMobile() {
        String deviceManufacture = Build.MANUFACTURER;
        if (deviceManufacture != null) {
            if (deviceManufacture.equalsIgnoreCase("Samsung")) {
                return true;
            }
        }
        return false;
    }

    /**
     * To get the Intent which will display all the file options
     */
    private static Intent getGeneralIntentChooser() {
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        return intent;
    }

    /**
     * To get the List of activity which can perform the action
     */

    private static Intent getIntentChoosers(Activity aActivity) {
        // Builds one package-targeted copy of the open-document intent for each exported handler,
        // then adds Samsung's pick action. For example, handlers A and B give [A, B, pick]; A
        // becomes the chooser's main target, and B and pick become extra entries.
        List<Intent> intentList = new ArrayList<Intent>();
        Intent originalIntent = new Intent();
        originalIntent.addCategory(Intent.CATEGORY_OPENABLE);
        originalIntent.setType("*/*");
        originalIntent.setAction(Intent.ACTION_GET_CONTENT);
        List<ResolveInfo> resolutionList = aActivity.getPackageManager().queryIntentActivities(originalIntent, 0);

        for (ResolveInfo info : resolutionList) {
            // Activities that are not exported cannot be started by another app, so they are left
            // out.
            if (info.activityInfo.exported) {
                String packagename = info.activityInfo.packageName;
                Intent intent = new Intent();
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setPackage(packagename);
                intentList.add(intent);
            }
        }

        Intent sdcardIntent = new Intent();
        sdcardIntent.setAction("com.sec.android.app.myfiles.PICK_DATA");
        intentList.add(sdcardIntent);

        // Because the Samsung action is always added, the list holds at least one intent and
        // remove(0) has an element to take.
        Intent intent = Intent.createChooser(intentList.remove(0),
                aActivity.getString(R.string.sdp_upload_choose_file));

        intent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                intentList.toArray(new Parcelable[]{}));

        return intent;
    }


    /**
     * To handle the result of the activity
     */
    public static  String onActivityResult(final Activity aDelegate, int aRequestCode, int aResultCode, Intent aDataIntent, final ArrayList<UploadModel> aFilesToUpload, long aFileSize) {
        // Returned unchanged when neither branch applies, for example when the camera was
        // cancelled and no data intent came back.
        String result = aDelegate.getString(R.string.sdp_msp_upload_cancelled);
        // The camera branch runs only for a successful capture with a known file path; otherwise
        // control falls through to the data-intent branch below.
        if (aRequestCode == IntentKeys.REQ_CAMERA_CODE && aResultCode == Activity.RESULT_OK)
        {
            if(UploadUtil.cameraImageFilePath != null) {
                // Decodes the photo and rotates it upright according to its EXIF tag; a null
                // result means the file could not be decoded.
                Bitmap imageBitmap = handleExifInterfaceOrientation(UploadUtil.cameraImageFilePath);
                if (imageBitmap == null) {
                    return aDelegate.getString(R.string.sdp_upload_common_failure);
                }
                OutputStream os = null;
                try {
                    // Opened with append set to false, so the upright bitmap replaces the original
                    // file contents before the size is measured.
                    os = new FileOutputStream(UploadUtil.cameraImageFilePath, false);
                    imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    // For a file URI the content resolver returns no cursor, so getImageSize falls
                    // back to File.length on the rewritten file.
                    size = getImageSize(Uri.fromFile(new File(UploadUtil.cameraImageFilePath)));
                    // Returns true while the total stays within the limit. aFileSize is what is
                    // already attached, so 3 MB already attached plus a 2 MB photo checks 5 MB.
                    if(!util.isFileSizeNotExceedLimit(size+aFileSize))
                    {
                        result =  aDelegate.getString(R.string.sdp_msp_upload_failure_limit_exceeds);
                    }
                    else
                    {
                        uploadModel = new UploadModel(new File(UploadUtil.cameraImageFilePath).getName(), UploadUtil.cameraImageFilePath);
                        // A null list still reports success; the new model remains available
                        // through getCurrentUploadModel.
                        if(aFilesToUpload !=null)
                            aFilesToUpload.add(uploadModel);
                        result = aDelegate.getString(R.string.sdp_common_success);
                    }
                } catch (Exception e) {
                    result =  aDelegate.getString(R.string.sdp_upload_common_failure);
                } finally {
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e) {
                            util.handleException(e);
                        }
                    }
                }
                return result;
            }
        }
        if (aDataIntent != null) {

            Uri pathUri = null;
            // Called even when getData() is null; in that case the name becomes a generated "IMG_"
            // timestamp name.
            String title = getImageName(aDataIntent.getData());
            // Size is updated only when the intent carries data; otherwise the previous value of
            // size is used in the limit check below.
            if (aDataIntent.getDataString() != null) {
                pathUri = aDataIntent.getData();
                size = getImageSize(aDataIntent.getData());
            }

            if(!util.isFileSizeNotExceedLimit(size+aFileSize))
            {
                result = aDelegate.getString(R.string.sdp_msp_upload_failure_limit_exceeds);
            }
            else {
                // Within the limit but with no URI, success is reported without adding a model.
                if (pathUri != null) {
                    uploadModel = new UploadModel(title, pathUri);
                    if(aFilesToUpload != null)
                        aFilesToUpload.add(uploadModel);
                }
                result = aDelegate.getString(R.string.sdp_common_success);
            }
        }
        return result;
    }

    /**
     * To handle the Orientation of the Bitmap
     * @param aFilePath
     * @return Bitmap with its original orientation
     */
    private static Bitmap handleExifInterfaceOrientation(String aFilePath)
    {
        // Decoding can return null, for example for an unreadable file; that null goes back to the
        // caller unchanged.
        Bitmap bitmap = BitmapFactory.decodeFile(aFilePath);
        ExifInterface exif = null;
        int rotate = 0;
        try {

            exif = new ExifInterface(aFilePath);
            // Tags other than the three rotations (normal, undefined or mirrored values) leave
            // rotate at 0, and the decoded bitmap is returned as is; an unreadable EXIF block also
            // leaves it at 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }
        } catch (IOException e) {
            util.handleException(e);
        }

        if(rotate == 0 || bitmap == null)
        {
            return bitmap;
        }
        else
        {
            Matrix matrix = new Matrix();
            // Rotates about the centre; createBitmap sizes the output to the rotated bounds, so a
            // 4000x3000 image with a 90-degree tag comes back as 3000x4000.
            matrix.setRotate(rotate,bitmap.getWidth()/2,bitmap.getHeight()/2);
            return Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
        }
    }

    /**
     * To get the UploadModel instance with file's details
     */
    public static UploadModel getCurrentUploadModel() {
        return uploadModel;
    }

    public static long getCurrentFileSize()
    {
        return size;
    }

    /**
     * To get the name of the image
     * @param aImageUri
     * @return name of the image
     */


    public static String getImageName(Uri aImageUri) {
        // Placeholder value; getImageName(String) replaces it with a generated name when no real
        // name is found.
        String result = "title";
        if (aImageUri != null) {
            String uriScheme = aImageUri.getScheme();

               // For file URIs the name is the last path segment, so "/a/b/pic.png" gives
               // "pic.png"; a path without any slash keeps the placeholder.
               if (uriScheme.equalsIgnoreCase("file")) {
                   String path = aImageUri.getPath();
                   if(path != null)
                   {
                       int cut = path.lastIndexOf('/');
                       if (cut != -1) {
                           result = path.substring(cut + 1);
                       }
                   }
            } else if (uriScheme.equalsIgnoreCase("content")) {

                String displayColumn = OpenableColumns.DISPLAY_NAME;
                // For content URIs the provider's display name is read from the first row of the
                // cursor.
                Cursor cursor = getCursor(aImageUri, new String[]{displayColumn});
                if (cursor != null) {
                    try {
                        int title = cursor.getColumnIndexOrThrow(displayColumn);
                        cursor.moveToFirst();
                        result = cursor.getString(title);
                    } finally {
                        cursor.close();
                    }
                }
            }
        }
        // A real file named "title" (any letter case) is also replaced with a generated name.
        return getImageName(result);
    }

    private static Cursor getCursor(Uri aImageUri, String[] aProjectionColumns)
    {
        // Uses the application-wide delegate's resolver, so no Activity is needed to look up names
        // and sizes.
        return AppDelegate.delegate.getContentResolver()
                .query(aImageUri, aProjectionColumns, null, null, null);
    }

    /**
     * To get the name of image if not found or exception occurs then with its captured date
     */

    private static String getImageName(String aImageName) {
        String result = aImageName;
        if (aImageName.equalsIgnoreCase("title")) {
            Date dateVal = new Date(System.currentTimeMillis());
            // These deprecated Date getters use the local time zone, and the parts are not
            // zero-padded: 9:05:02 turns into "952" in the time part.
            int year = dateVal.getYear() + 1900;
            int month = dateVal.getMonth() + 1;
            int date = dateVal.getDate();
            int hour = dateVal.getHours();
            int minute = dateVal.getMinutes();
            int second = dateVal.getSeconds();
            result = "IMG_" + year + month + date + "_" + hour + minute + second + ".jpg";
        }
        return result;
    }

    /**
     * To get the image Size using uri
     */

    public static long getImageSize(Uri aImageUri) {
        long imageSize = 0;
        if (aImageUri != null) {

            // Reads the provider's SIZE column; if the cursor has no rows, the size stays 0.
            String sizeColumn = OpenableColumns.SIZE;
            Cursor cursor = getCursor(aImageUri, new String[]{sizeColumn});
            if (cursor != null) {
                try {
                    int columnIndex = cursor
                            .getColumnIndex(sizeColumn);
                    if (cursor.moveToFirst()) {
                        imageSize = cursor.getLong(columnIndex);
                    }
                } finally {
                    cursor.close();
                }
            }
            else
            {
                try {

                    // With no cursor, the URI path is treated as a local file; File.length gives 0
                    // for a missing file, and any exception leaves the size at 0.
                    String uriScheme = aImageUri.getPath();
                    File fileVal = new File(uriScheme);
                    imageSize = fileVal.length();
                } catch (Exception e) {
                    util.handleException(e);
                }
            }
        }
        return imageSize;
    }
    /**
     * To get the image size using Captured Image
     */

    public static long getImageSize(Bitmap aBitmap) {
        long imageSize;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Measures the JPEG-encoded size at full quality, not the bitmap's in-memory size; the
        // whole encoding is held in memory while it is counted.
        aBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        byte[] bitmapData = bos.toByteArray();
        imageSize = bitmapData.length;
        return imageSize;
    }

    /**
     * To add the view or to add the attachment
     */

    public static AttachmentAdapter addAttachmentView(UploadModel aUploadModel, Activity aDelegate,AttachmentAdapter aAttachmentAdapter, GridView aAttachmentContainer, View.OnClickListener aClickListener) {
        // The first attachment creates an adapter with a one-item list and sets it on the grid;
        // later ones are added to the existing adapter. Callers must keep the returned adapter and
        // pass it back, or the next call replaces the grid's contents.
        if(aAttachmentAdapter == null)
        {
            ArrayList<UploadModel> attachmentsList = new ArrayList<UploadModel>();
            attachmentsList.add(aUploadModel);
            aAttachmentAdapter = new AttachmentAdapter(aDelegate,R.layout.list_item_attachment, attachmentsList,aClickListener);
            aAttachmentContainer.setAdapter(aAttachmentAdapter);
        }
        else
        {
            aAttachmentAdapter.add(aUploadModel);
            aAttachmentAdapter.notifyDataSetChanged();
        }
        return aAttachmentAdapter;
    }
}
