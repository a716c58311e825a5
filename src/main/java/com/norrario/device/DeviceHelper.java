/*
 * Wraps a Context and loads the native DeviceId library at class load, so native getUUID can run.
 */
package com.norrario.device;

import android.content.Context;
import android.content.ContextWrapper;

public class DeviceHelper extends ContextWrapper {

    static {
        System.loadLibrary("DeviceId");
    }
    public DeviceHelper(Context base) {
        super(base);
    }

    public native String getUUID();

}
