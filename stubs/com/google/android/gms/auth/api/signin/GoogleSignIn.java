/*
 * Stand-in for Google sign-in (the sign-in service is not served here). The account that the
 * sign-in screen returns is kept in the preferences of the application whose client opened it;
 * until then nobody is signed in.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    private static final String KEY_ACCOUNT = "account";
    private static Context application;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        application = activity.getApplicationContext();
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String id = preferences(context).getString(KEY_ACCOUNT, null);
        return id == null ? null : new GoogleSignInAccount(id);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(GoogleSignInAccount.EXTRA_ACCOUNT);
        if (id == null || application == null) {
            return new Task<>(null, new IllegalStateException("Sign-in was cancelled or failed"));
        }
        preferences(application).edit().putString(KEY_ACCOUNT, id).apply();
        return new Task<>(new GoogleSignInAccount(id), null);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }
}
