/*
 * Reusable alert dialog fragment. Callers fill in the title, a message or custom view, button
 * labels, listeners and flags through setters before showing it, and onCreateDialog turns that
 * state into an AlertDialog through SDPUtil's builder. The instance is retained across
 * configuration changes. So onDestroyView detaches the custom view and drops the dialog, and the
 * next onCreateDialog builds a fresh dialog around the same view. onResume adds a back-key hook
 * when a listener is set, and onDismiss also calls the negative listener.
 */
package com.calvodex.sdp.msp.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.util.SDPUtil;

public class CustomDialogFragment extends AppCompatDialogFragment {

    /**
     * Holds the dialog built by onCreateDialog; getDialog returns this field, so it is null before
     * creation and after onDestroyView.
     */
    protected AlertDialog dialog;
    private View customView;
    private String title;
    private String message;
    private CharSequence positiveMsg;
    private DialogInterface.OnClickListener positiveListener;
    private CharSequence negativeMsg;
    private DialogInterface.OnClickListener negativeListener;
    /**
     * Defaults: both buttons are shown and outside taps cancel, while cancelable stays false
     * unless setCancelable is called.
     */
    private boolean cancelOnTouchOutside = true;
    private boolean showNegative = true;
    private boolean showPositive = true;
    private boolean cancelable;
    /**
     * Package-visible back-key callback that onResume installs; while it is null, the back key
     * keeps the dialog's default behavior.
     */
    OnBackButtonListener onBackButtonListener = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance is what keeps the setter state across rotation, since none of
        // that state is written to the bundle.
        this.setRetainInstance(true);
    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message keeps the retained dialog from sending its dismiss notice
        // as the view is torn down.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        // A view can have only one parent; detaching it lets the next onCreateDialog pass it to
        // setView again without addView rejecting it.
        if (getCustomView() != null) {
            ViewParent customViewParent = (getCustomView()).getParent();
            if (customViewParent != null) {
                ((ViewGroup) customViewParent).removeView(getCustomView());
            }
        }
        dialog = null;
        super.onDestroyView();
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The host activity must be an AppCompatActivity, or this cast throws.
        final AlertDialog.Builder builder = SDPUtil.INSTANCE.getBuilder(title, (AppCompatActivity) getActivity());
        builder.setCancelable(cancelable);
        if (showPositive) {
            builder.setPositiveButton(getPositiveMsg(), getPositiveListener());
        }
        if (showNegative) {
            builder.setNegativeButton(getNegativeMsg(), getNegativeListener());
        }
        // A custom view replaces the message, so a message set alongside a custom view is not
        // shown.
        if (getCustomView() == null) {
            builder.setMessage(getMessage());
        } else {
            builder.setView(getCustomView());
        }
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        // The dialog is already shown here, before it is returned to the fragment machinery.
        dialog.show();
        return dialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Uses commit, so calling show after the host's state has been saved throws; the
        // transaction then runs asynchronously.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commit();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Calls the negative listener with BUTTON_NEGATIVE whenever this fragment hears of a
        // dismissal, so a caller's negative handler also runs when the dialog is cancelled.
        if (negativeListener != null) {
            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        }
        super.onDismiss(dialog);
    }

    @Nullable
    @Override
    public Dialog getDialog() {
        // Replaces the base lookup with this class's own field.
        return dialog;
    }

    public CharSequence getTitle() {
        return title;
    }

    @Nullable
    @SuppressWarnings("all")
    public View getCustomView() {
        return customView;
    }

    public void setCustomView(View customView) {
        // Set this before showing; the same view is reused by every dialog rebuilt for this
        // instance.
        this.customView = customView;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setShowNegative(boolean showNegative) {
        this.showNegative = showNegative;
    }

    public void setShowPositive(boolean showPositive) {
        this.showPositive = showPositive;
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // Stores the flag and passes it to super, which reapplies it to the dialog. It takes effect
        // when onCreateDialog builds the dialog.
        this.cancelable = cancelable;
        super.setCancelable(cancelable);
    }

    public void setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
        this.cancelOnTouchOutside = cancelOnTouchOutside;
    }

    @NonNull
    public CharSequence getPositiveMsg() {
        // A null label falls back to the OK string resource, which needs the fragment attached to
        // resolve.
        if (positiveMsg != null) {
            return positiveMsg;
        } else {
            return getString(R.string.sdp_msp_ok);
        }
    }

    public void setPositiveMsg(CharSequence positiveMsg) {
        this.positiveMsg = positiveMsg;
    }

    @NonNull
    public CharSequence getNegativeMsg() {
        // Same fallback as the positive label, using the cancel string.
        if (negativeMsg != null) {
            return negativeMsg;
        } else {
            return getString(R.string.sdp_msp_cancel);
        }
    }

    public void setNegativeMsg(CharSequence negativeMsg) {
        this.negativeMsg = negativeMsg;
    }

    public DialogInterface.OnClickListener getPositiveListener() {
        return positiveListener;
    }

    public void setPositiveListener(DialogInterface.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public DialogInterface.OnClickListener getNegativeListener() {
        return negativeListener;
    }

    public void setNegativeListener(DialogInterface.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    public interface OnBackButtonListener {
        void onBackButtonPressed();
    }

    /**
     * Takes effect at the next onResume, since the key hook is installed only there.
     */
    public void setonBackButtonListener(OnBackButtonListener listener) {
        this.onBackButtonListener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
        final Dialog dialog = getDialog();
        // Both must exist: without a listener the back key is left to the dialog, and without a
        // dialog there is nothing to hook.
        if (onBackButtonListener != null && dialog != null) {
            dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consumes the back key, calls the listener and dismisses the dialog; other
                    // keys return false and keep their normal handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (onBackButtonListener != null) {
                            onBackButtonListener.onBackButtonPressed();
                            dialog.dismiss();
                        }
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
    }
}
