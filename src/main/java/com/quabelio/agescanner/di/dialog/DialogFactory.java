/*
 * Creates a non-cancelable ProgressDialog in the ThemeProgressDialog style, using the fragment's
 * current context, for ProgressDialogProvider to supply.
 */
package com.quabelio.agescanner.di.dialog;

import android.app.ProgressDialog;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.quabelio.agescanner.R;

public class DialogFactory {
    private Fragment fragment;

    public DialogFactory(Fragment fragment) {
        this.fragment = fragment;
    }

    Context getContext() {
        // Returns null while the fragment is not attached, so createProgressDialog must only run
        // after attach.
        return fragment.getContext();
    }

    ProgressDialog createProgressDialog() {
        ProgressDialog progressDialog = new ProgressDialog(getContext(), R.style.ThemeProgressDialog);
        progressDialog.setCancelable(false);
        return progressDialog;
    }
}
