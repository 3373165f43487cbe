package com.obdera.frame.callback;

/**
 * 请求回调，均在主线程调用
 */
public interface RequestCallback<T> {
    void onStart();

    void onSuccess(T result);

    void onError(String msg);
}
