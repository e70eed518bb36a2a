package com.hhixtech.lib.httpapi;

/**
 * The answer to an HttpApiUtils request, delivered on the main thread.
 */
public interface ResultCallBack {
    /** data is the envelope's data as JSON text (empty when it has none). */
    void onSuccess(String url, String data, String message);

    /** code is the envelope's or the HTTP error code, or -1 when no answer came. */
    void onFailure(int code, String message, Throwable t, ProxyInfo proxyInfo);
}
