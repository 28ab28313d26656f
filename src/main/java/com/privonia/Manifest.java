/*
 * Declares the app's cloud-to-device message permission name as a string constant.
 */
package com.privonia;

/**
 * Permissions android GCM
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.privonia.permission.C2D_MESSAGE";
    }
}
