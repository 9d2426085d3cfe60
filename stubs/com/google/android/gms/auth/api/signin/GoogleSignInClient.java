/*
 * Stand-in for Google sign-in's client (the sign-in service is not served here): its intent opens
 * the sign-in screen.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public final class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.SIGN_IN";

    /**
     * Takes no GoogleSignInOptions, unlike the real client, which is built from them.
     */
    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }
}
