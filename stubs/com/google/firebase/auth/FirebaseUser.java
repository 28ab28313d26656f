package com.google.firebase.auth;

import android.net.Uri;

/**
 * Stand-in for the signed-in Firebase user (see FirebaseAuth): only the members the app reads.
 */
public abstract class FirebaseUser {

    public abstract String getUid();

    public abstract String getDisplayName();

    public abstract Uri getPhotoUrl();
}
