// Stand-in for Google Play services (common.api): a result that is handed to a callback when it is ready.
package com.google.android.gms.common.api;

public interface PendingResult<R extends Result> {
    void setResultCallback(ResultCallback<? super R> callback);
}
