/*
 * Builds view models with the standard AndroidViewModelFactory for the given application; it adds
 * no behaviour of its own.
 */
package com.ralnevio.documentreader.api.internal.viewmodel.rfid;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

public class RfidViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {

    public RfidViewModelFactory(@NonNull Application application) {
        super(application);
    }
}
