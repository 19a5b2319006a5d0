// Stand-in for Firebase Authentication's user: the real SDK is not served here; this holds the id of
// the local anonymous user made by FirebaseAuth.signInAnonymously().
package com.google.firebase.auth;

/**
 * The signed-in user. Only its id is kept.
 */
public final class FirebaseUser {

    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
