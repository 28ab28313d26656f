package com.google.firebase.auth;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Firebase Authentication, which is not available here: there is no Firebase
 * backend, so nobody is ever signed in and every sign-in attempt completes unsuccessfully.
 */
public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public interface AuthStateListener {
        void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth);
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** Always null: no user can be signed in without a backend. */
    public FirebaseUser getCurrentUser() {
        return null;
    }

    public void signOut() {
    }

    /** A task that has already failed, since no backend can check the credential. */
    public Task<AuthResult> signInWithCredential(@NonNull AuthCredential credential) {
        return Tasks.forException(new IllegalStateException("No Firebase backend in this build"));
    }
}
