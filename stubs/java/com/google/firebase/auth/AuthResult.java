// Stand-in for Firebase Authentication's sign-in result: the real SDK is not served here; this is
// the result type of the Task that FirebaseAuth.signInAnonymously() completes with.
package com.google.firebase.auth;

/**
 * Result of a finished sign-in. The app only checks whether the task succeeded, so it carries
 * nothing it reads.
 */
public final class AuthResult {

    AuthResult() {
    }
}
