/*
 * Supplies a ProgressDialog from DialogFactory on every get and throws NullPointerException if the
 * factory returns null.
 */
package com.quabelio.agescanner.di.dialog;

import android.app.ProgressDialog;

import dagger.internal.Factory;

public final class ProgressDialogProvider implements Factory<ProgressDialog> {
    private final DialogFactory module;

    public ProgressDialogProvider(DialogFactory module) {
        this.module = module;
    }

    @Override
    public ProgressDialog get() {
        // There is no caching: two injections of ProgressDialog receive two separate dialogs.
        ProgressDialog progressDialog = module.createProgressDialog();
        if (progressDialog == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return progressDialog;
    }

    public static Factory<ProgressDialog> create(DialogFactory module) {
        return new ProgressDialogProvider(module);
    }
}
