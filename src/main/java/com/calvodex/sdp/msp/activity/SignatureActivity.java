/*
 * Lets the user draw a signature, preloading one already stored in sdpUtil, and hands a cropped
 * copy back to SignOff. captureSign checks the drawing for ink with trimStartBitmap and crops the
 * white border with trimBitmap. It then stores the PNG as a Base64 string in sdpUtil and finishes
 * with result code 500, the code SignOff checks. Leaving through back or up sets no result, so
 * SignOff ignores it.
 */
package com.calvodex.sdp.msp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.viewbinding.ViewBinding;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.databinding.LayoutSignoffPopupBinding;
import com.calvodex.sdp.msp.view.SignatureView;

import java.io.ByteArrayOutputStream;

public class SignatureActivity extends BaseActivity {
    private SignatureView signatureView;
    private ActionBar ab;
    private Bitmap imageBitmap;
    /**
     * Base64 signature read from sdpUtil in initScreen; null leaves the pad as it starts.
     */
    private String bitmap = null;
    private LayoutSignoffPopupBinding layoutSignoffPopupBinding;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        layoutSignoffPopupBinding = LayoutSignoffPopupBinding.inflate(getLayoutInflater());
        initScreen();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up acts like back, so no result reaches SignOff.
            case android.R.id.home:
                onBackPressed();

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public ViewBinding getBinding() {
        return layoutSignoffPopupBinding;
    }

    public void initScreen() {
        setContentView(layoutSignoffPopupBinding.getRoot());
        bitmap = sdpUtil.getSignature();
        ab = getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        ab.setTitle(R.string.sdp_msp_signoff_signature);
        signatureView = findViewById(R.id.signature_view);
        openSignPad();
    }

    public void openSignPad() {
        try {

            // Decoded bitmaps are immutable by default, so the pad gets a mutable ARGB_8888 copy;
            // a string that fails to decode ends in an exception that is only logged.
            if (bitmap != null) {
                imageBitmap = decodeBase64(bitmap);
                Bitmap myBitmap = imageBitmap.copy(Bitmap.Config.ARGB_8888, true);
                signatureView.setBitmap(myBitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearSign(View v) {
        // Does nothing before initScreen has found the view.
        if (signatureView != null)
            signatureView.clearCanvas();
    }

    public Bitmap decodeBase64(String input) {
        byte[] decodedByte = Base64.decode(input, Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    //encode base 64
    public String encodeToBase64(Bitmap image) {
        ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOS);
        byte[] trim = byteArrayOS.toByteArray();
        // NO_WRAP keeps the string on one line, matching decodeBase64 here and in SignOff.
        return Base64.encodeToString(trim, Base64.NO_WRAP);
    }

    /**
     * Finds the first column of the bitmap that holds a non-white pixel
     *
     * @param bmp bitmap
     * @return that column minus one, or -1 if the bitmap is blank
     */
    private int trimStartBitmap(Bitmap bmp) {
        int imgHeight = bmp.getHeight(), imgWidth = bmp
                .getWidth(); // Get dimension of bitmap
        int smallX = -1; // Denotes trimmed image boundaries
        int[] pixels = new int[imgHeight * imgWidth];

        bmp.getPixels(pixels, 0, imgWidth, 0, 0, imgWidth, imgHeight);
        // Find smallest x
        for (int x = 0; x <= imgWidth - 1 && smallX == -1; x++) {
            for (int y = 0; y <= imgHeight - 1; y++) {
                // -1 is the ARGB int of opaque white; the scan goes column by column, so the first
                // column found is the leftmost one with ink.
                if (pixels[x + (y * imgWidth)] != -1) {
                    smallX = x - 1;
                    break;
                }
            }
        }
        // captureSign treats a -1 result as an empty pad.
        return smallX;
    }

    /**
     * Trims the white border off the provided bitmap
     *
     * @param bmp bitmap
     * @return trimmed bitmap
     */
    private Bitmap trimBitmap(Bitmap bmp) {
        int imgHeight = bmp.getHeight(), imgWidth = bmp
                .getWidth(); // Get dimension of bitmap
        int smallX = -1, largeX = -1, smallY = -1, largeY = 0; // Denotes trimmed
        // image boundaries
        int[] pixels = new int[imgHeight * imgWidth];

        bmp.getPixels(pixels, 0, imgWidth, 0, 0, imgWidth, imgHeight);
        // Find smallest x
        for (int x = 0; x <= imgWidth - 1 && smallX == -1; x++) {
            for (int y = 0; y <= imgHeight - 1; y++) {
                if (pixels[x + (y * imgWidth)] != -1) {
                    smallX = x - 1;
                    break;
                }
            }
        }
        // Find largest x
        for (int x = imgWidth - 1; x > smallX && largeX == -1; x--) {
            for (int y = imgHeight - 1; y >= 0; y--) {
                if (pixels[x + (y * imgWidth)] != -1) {
                    largeX = x;
                    break;
                }
            }
        }
        // Find smallest y
        for (int y = 0; y <= imgHeight - 1 && smallY == -1; y++) {
            // Row scans look only between the columns found above.
            for (int x = smallX; x <= largeX; x++) {
                if (pixels[x + (y * imgWidth)] != -1) {
                    smallY = y - 1;
                    break;
                }
            }
        }
        // Find largest y
        for (int y = imgHeight - 1; y >= smallY && largeY == 0; y--) {
            for (int x = smallX; x <= largeX; x++) {
                if (pixels[x + (y * imgWidth)] != -1) {
                    largeY = y;
                    break;
                }
            }
        }
        // Keeps one white pixel around the ink where the bitmap allows: for a 100x50 bitmap with
        // ink in columns 10 to 60 and rows 5 to 20, smallX is 9, largeX 60, smallY 4 and largeY
        // 20, giving a 53x18 crop from (9,4); ink in the last column (largeX 99) makes the width
        // stop at the edge.
        bmp = Bitmap.createBitmap(bmp, smallX, smallY, (largeX != imgWidth
                && largeX + 1 != imgWidth ? largeX + 2 : imgWidth)
                - smallX, (largeY != imgHeight && largeY + 1 != imgHeight ? largeY + 2
                : imgHeight)
                - smallY);
        return bmp;
    }

    public void captureSign(View v) {
        if (!sdpUtil.checkNetworkConnection())
            sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity);
        else {
            // Works on a mutable copy so cropping leaves the pad's own bitmap untouched.
            imageBitmap = Bitmap.createBitmap(signatureView.getSignatureBitmap()).copy(Bitmap.Config.ARGB_8888, true);

            if (trimStartBitmap(signatureView.getSignatureBitmap()) != -1) {
                imageBitmap = trimBitmap(imageBitmap);
                String encodedImage = encodeToBase64(imageBitmap);
                sdpUtil.setSignature(encodedImage);
                // 500 is the result code SignOff checks before reading the stored signature.
                setResult(500, new Intent());
                finish();
            } else {
                sdpUtil.displayMessage(R.string.sdp_signature_empty);
            }
        }
    }


}
