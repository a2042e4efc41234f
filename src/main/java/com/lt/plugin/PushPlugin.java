/*
 * Contract for push plugins: start or stop with a context, and receive message text.
 */
package com.lt.plugin;

import android.content.Context;

public interface PushPlugin {

    void init(Context context);

    void stop(Context context);

    void onMessage(String message);
}
