/*
 * Exposes the Android SIP configure and use permission names as string constants under a nested
 * permission class.
 */
package com.dramelor;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String CONFIGURE_SIP="android.permission.CONFIGURE_SIP";
        public static final java.lang.String USE_SIP="android.permission.USE_SIP";
    }
}
