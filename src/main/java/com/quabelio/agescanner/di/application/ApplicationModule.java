/*
 * Wraps the Application so the dependency component can use it as a Context; getContext returns
 * that same instance.
 */
package com.quabelio.agescanner.di.application;

import android.app.Application;
import android.content.Context;

public final class ApplicationModule {
    private final Application application;

    public ApplicationModule(Application application) {
        this.application = application;
    }

    Context getContext() {
        return application;
    }

}
