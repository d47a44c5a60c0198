// Stand-in for the Play services tasks class com.google.android.gms.tasks.Task.
// Only already finished tasks exist here (see Tasks): a listener is called at once, on the calling thread.
package com.google.android.gms.tasks;

import android.support.annotation.NonNull;

public class Task<TResult> {

    private final boolean successful;
    private final TResult result;
    private final Exception exception;

    Task(boolean successful, TResult result, Exception exception) {
        this.successful = successful;
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public TResult getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    @NonNull
    public Task<TResult> addOnCompleteListener(@NonNull OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }
}
