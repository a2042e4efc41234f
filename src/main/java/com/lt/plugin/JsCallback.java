package com.lt.plugin;

/**
 * Carries a plugin's reply back to the page's JavaScript; handed in by the caller of dispatch.
 */
public interface JsCallback {
    /**
     * holdCallback keeps the callback usable for further replies.
     */
    void reply(int code, String msg, boolean holdCallback);
}
