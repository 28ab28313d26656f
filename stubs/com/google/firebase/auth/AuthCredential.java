package com.google.firebase.auth;

/**
 * Stand-in for a Firebase credential (see FirebaseAuth): it only carries the Google tokens.
 */
public class AuthCredential {

    private final String idToken;
    private final String accessToken;

    AuthCredential(String idToken, String accessToken) {
        this.idToken = idToken;
        this.accessToken = accessToken;
    }
}
