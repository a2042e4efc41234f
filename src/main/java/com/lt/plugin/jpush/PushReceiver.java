/*
 * Handles JPush broadcasts by action. Custom messages and notifications both become a JSON object
 * with messageId, payload and extra. That object is forwarded to the cached JPush plugin's
 * onMessage and from there to the script listener. Custom messages use the message text as
 * payload, while notifications use the alert text. Opening a notification reads a "url" field from
 * the extra JSON and hands it to PluginUtils.openUri. Registration, rich-push, connection and
 * other actions are only logged, with bundleToString giving a readable dump of the extras.
 */
package com.lt.plugin.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lt.plugin.PluginManager;
import com.lt.plugin.PluginUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息接收
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Broadcasts without extras are ignored entirely, including their logging.
        if (bundle == null) return;
        Log.d("JPush", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.d("JPush", "[MyReceiver] 接收Registration Id : " + regId);
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            // JSONObject.put declares JSONException, hence the try. A failure here is only
            // printed.
            try {
                JSONObject obj = new JSONObject();
                obj.put("messageId", bundle.getString("cn.jpush.android.MSG_ID"));
                obj.put("payload", bundle.getString("cn.jpush.android.MESSAGE"));
                obj.put("extra", bundle.getString("cn.jpush.android.EXTRA"));
                PluginManager.getJPush().onMessage(obj.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 接收到推送下来的通知: " + bundle.getString("cn.jpush.android.ALERT"));
            try {
                JSONObject obj = new JSONObject();
                obj.put("messageId", bundle.getString("cn.jpush.android.MSG_ID"));
                obj.put("payload", bundle.getString("cn.jpush.android.ALERT"));
                obj.put("extra", bundle.getString("cn.jpush.android.EXTRA"));
                PluginManager.getJPush().onMessage(obj.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Read with getInt, so a missing key yields 0.
            int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Log.d("JPush", "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 用户点击打开了通知");
            Uri url = null;
            // Nothing is opened when extra is missing or empty. When extra parses but has no
            // "url", url stays null and openUri is still called with it.
            String notificationExtra = bundle.getString("cn.jpush.android.EXTRA", null);
            if (!TextUtils.isEmpty(notificationExtra)) {
                try {
                    // Malformed extra JSON throws here and is caught below, so openUri is skipped.
                    JSONObject json = new JSONObject(notificationExtra);
                    // 尝试打开某个URL
                    String uriText = json.optString("url", null);
                    if (!TextUtils.isEmpty(uriText)) {
                        url = Uri.parse(uriText);
                    }
                    PluginUtils.openUri(context, url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // Read from the intent rather than the bundle, and false when absent.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w("JPush", "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d("JPush", "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Builds the log text with one line per key. The notification id and connection flag are read
     * with their own types because they are not strings. The extra JSON is expanded into one line
     * per inner key; for example, {"url":"x"} gives "key:cn.jpush.android.EXTRA, value: [url -
     * x]". An empty extra is skipped with an info log, and an unparseable extra logs an error and
     * adds nothing.
     */
    private static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i("JPush", "This message has no Extra data");
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e("JPush", "Get message extra JSON error!");
                }
            } else {
                // Any other key is read as a string.
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
