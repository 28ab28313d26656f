package com.google.firebase.auth;

/**
 * Stand-in for a Firebase credential (see FirebaseAuth): without a backend nothing reads it.
 */
public class AuthCredential {

    AuthCredential() {
    }
}
