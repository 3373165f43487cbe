/*
 * Lets a request report its start, and then either a typed result or an error message.
 */
package com.obdera.frame.callback;

public interface RequestCallback<T> {
    void onStart();

    void onSuccess(T result);

    void onError(String msg);
}
