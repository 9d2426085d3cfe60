/*
 * Stand-in for Google Play services' Task (the sign-in service is not served here): a finished
 * task that holds either its result or the exception it failed with.
 */
package com.google.android.gms.tasks;

public class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    public Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Exception getException() {
        return exception;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        // Calls back at once; Play services post to the main thread.
        if (isSuccessful()) listener.onSuccess(result);
        return this;
    }
}
