/*
 * Stand-in for Google sign-in's account (the sign-in service is not served here). The sign-in
 * screen hands it back as the string extra EXTRA_ACCOUNT of its result intent.
 */
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {
    public static final String EXTRA_ACCOUNT = "com.google.android.gms.auth.api.signin.ACCOUNT";

    /**
     * Holds only the id; the real account also carries the email and display name.
     */
    private final String id;

    GoogleSignInAccount(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
