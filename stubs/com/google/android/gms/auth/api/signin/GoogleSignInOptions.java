/*
 * Stand-in for Google sign-in's options (the sign-in service is not served here).
 */
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions();

    /**
     * Requests no scopes, unlike the real games default.
     */
    private GoogleSignInOptions() {
    }
}
