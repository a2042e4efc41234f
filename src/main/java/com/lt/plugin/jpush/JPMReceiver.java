/*
 * Receives JPush results for alias and tag requests and answers the script callback that PPush
 * registered under the same sequence number. Each handler looks the sequence up in the shared
 * PPush.callbacks map. It removes the entry so each request is answered only once, then replies
 * with a string.
 */
package com.lt.plugin.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.lt.plugin.JsCallback;
import com.lt.plugin.PluginManager;

import java.util.Set;

import org.json.JSONArray;

/**
 * Receives alias and tag operation results from JPush
 */
public class JPMReceiver extends JPushMessageReceiver {

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        if (PPush.callbacks == null) return;
        int seq = jPushMessage.getSequence();
        if (!PPush.callbacks.containsKey(seq)) return;
        JsCallback callback = PPush.callbacks.get(seq);
        if (callback == null) return;
        PPush.callbacks.remove(seq);
        // On a nonzero error code the reply is an empty string with success code 0, not an error.
        String alias = "";
        if (jPushMessage.getErrorCode() == 0) {
            alias = jPushMessage.getAlias();
        }
        PluginManager.replyString(alias, callback);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
        if (PPush.callbacks == null) return;
        int seq = jPushMessage.getSequence();
        if (!PPush.callbacks.containsKey(seq)) return;
        JsCallback callback = PPush.callbacks.get(seq);
        if (null == callback) return;
        PPush.callbacks.remove(seq);
        // Errors and empty tag sets both reply "[]". Tags {"a","b"} reply as a JSON array such as
        // ["a","b"], in the set's iteration order.
        JSONArray r = new JSONArray();
        if (jPushMessage.getErrorCode() == 0) {
            Set<String> tags = jPushMessage.getTags();
            if (null != tags && tags.size() > 0) {
                for (String t : tags) {
                    r.put(t);
                }
            }
        }
        PluginManager.replyString(r.toString(), callback);
    }
}
