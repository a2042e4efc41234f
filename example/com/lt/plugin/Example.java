/*
 * Runs one scripted session under Robolectric: the push channel is started on the built activity
 * before any call, then five page calls run in order through one printing callback. setListener
 * goes first so that the custom-message broadcast sent at the end has a listener to reach. Replies
 * and the broadcast are handled on the main looper, so nothing from the push prints until the
 * final idle.
 */
package com.lt.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's part: hosts the page's activity, starts the push channel and dispatches the page's
 * calls, printing each reply. Run with `mvn test -Dtest=Example`.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        // setup() takes the activity through create, start and resume, and get() returns it ready
        // to hand to dispatch.
        PluginActivity activity = Robolectric.buildActivity(PluginActivity.class).setup().get();
        // Done before any dispatch, as PluginManagerTest.setUp does too.
        PluginManager.getJPush().init(activity);
        JsCallback print = new JsCallback() {
            @Override
            public void reply(int code, String msg, boolean holdCallback) {
                System.out.println("reply code=" + code + " msg=" + msg + " hold=" + holdCallback);
            }
        };
        // Listener replies come back with hold set, so the same callback also receives the push
        // sent below.
        PluginManager.dispatch("j.setListener", new JSONObject(), activity, print, null);
        PluginManager.dispatch("j.getRegistrationID", new JSONObject(), activity, print, null);
        // Arguments are JSON objects read by key: alias here, a tags array on the next call.
        PluginManager.dispatch("j.setAlias", new JSONObject("{\"alias\": \"user42\"}"), activity, print, null);
        PluginManager.dispatch("j.addTags", new JSONObject("{\"tags\": [\"news\", \"sport\"]}"), activity, print, null);
        PluginManager.dispatch("j.getAllTags", new JSONObject(), activity, print, null);

        // As the push service would: a custom message for this app.
        activity.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .setPackage(activity.getPackageName())
                .putExtra("cn.jpush.android.MSG_ID", "m1")
                .putExtra("cn.jpush.android.MESSAGE", "Hello from the push service")
                .putExtra("cn.jpush.android.EXTRA", "{\"url\": \"https://example.com/news\"}"));
        // Runs queued main-looper work, which delivers the broadcast; without it the broadcast may
        // not be handled before run returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
