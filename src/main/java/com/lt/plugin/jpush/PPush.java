/*
 * Implements push through the JPush SDK and exposes its channel, alias and tag operations to
 * scripts via PluginManager.dispatch. Alias and tag requests are asynchronous. Each takes the next
 * number from a static counter, stores the script callback under it in callbacks, and passes the
 * number to the SDK. The result then arrives in JPMReceiver carrying that same number. Incoming
 * messages reach onMessage, which forwards them to the callback saved by setListener.
 * PluginManager caches one PPush instance, so the broadcast receiver and the scripts reach the
 * same listener.
 */
package com.lt.plugin.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.lt.plugin.JsCallback;
import com.lt.plugin.PluginActivity;
import com.lt.plugin.PluginManager;
import com.lt.plugin.PushPlugin;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推送插件
 */
public class PPush implements PushPlugin {
    /**
     * Shared by all alias and tag requests. It starts at 1 and grows by one per request, so
     * pending requests get distinct keys.
     */
    private static int nextSequence = 1;
    /**
     * Package-visible so JPMReceiver can look up and remove entries. An entry stays here until its
     * result arrives.
     */
    final static HashMap<Integer, JsCallback> callbacks = new HashMap<>(1);
    private JsCallback listener = null;

    @Override
    public void init(Context context) {
        JPushInterface.init(context);
    }

    @Override
    public void stop(Context context) {
        JPushInterface.stopPush(context);
    }

    @Override
    public void onMessage(String json) {
        // holdCallback true keeps the listener usable for later messages. With no listener set,
        // the message goes nowhere.
        PluginManager.reply(0, json, listener, true);
    }

    // 设置接收消息回调
    public void setListener(JSONObject ins, PluginActivity activity, JsCallback callback) {
        listener = callback;
    }

    // 设置通道状态
    public void stopPush(JSONObject ins, PluginActivity context, JsCallback callback) {
        // Sends no reply; the callback is unused here and in resumePush.
        JPushInterface.stopPush(context);
    }

    public void resumePush(JSONObject ins, PluginActivity context, JsCallback callback) {
        JPushInterface.resumePush(context);
    }

    public void isPushStopped(JSONObject ins, PluginActivity context, JsCallback callback) {
        PluginManager.replyBoolean(JPushInterface.isPushStopped(context), callback);
    }

    public void getRegistrationID(JSONObject ins, PluginActivity context, JsCallback callback) {
        PluginManager.replyString(JPushInterface.getRegistrationID(context), callback);
    }

    // 设置别名
    public void setAlias(JSONObject ins, PluginActivity context, JsCallback callback) {
        int num = nextSequence++;
        callbacks.put(num, callback);
        JPushInterface.setAlias(context, num, ins.optString("alias"));
    }

    public void deleteAlias(JSONObject ins, PluginActivity context, JsCallback callback) {
        int num = nextSequence++;
        callbacks.put(num, callback);
        JPushInterface.deleteAlias(context, num);
    }

    public void getAlias(JSONObject ins, PluginActivity context, JsCallback callback) {
        int num = nextSequence++;
        callbacks.put(num, callback);
        JPushInterface.getAlias(context, num);
    }

    // 设置标签
    public void setTags(JSONObject ins, PluginActivity context, JsCallback callback) {
        // An absent or empty tags array sends no request and registers no callback, so the script
        // gets no reply. addTags and deleteTags follow the same rule.
        Set<String> tags = parseTags(ins);
        if (null != tags && tags.size() > 0) {
            int num = nextSequence++;
            callbacks.put(num, callback);
            JPushInterface.setTags(context, num, tags);
        }
    }

    public void addTags(JSONObject ins, PluginActivity context, JsCallback callback) {
        Set<String> tags = parseTags(ins);
        if (null != tags && tags.size() > 0) {
            int num = nextSequence++;
            callbacks.put(num, callback);
            JPushInterface.addTags(context, num, tags);
        }
    }

    public void deleteTags(JSONObject ins, PluginActivity context, JsCallback callback) {
        Set<String> tags = parseTags(ins);
        if (null != tags && tags.size() > 0) {
            int num = nextSequence++;
            callbacks.put(num, callback);
            JPushInterface.deleteTags(context, num, tags);
        }
    }

    public void cleanTags(JSONObject ins, PluginActivity context, JsCallback callback) {
        int num = nextSequence++;
        callbacks.put(num, callback);
        JPushInterface.cleanTags(context, num);
    }

    public void getAllTags(JSONObject ins, PluginActivity context, JsCallback callback) {
        int num = nextSequence++;
        callbacks.put(num, callback);
        JPushInterface.getAllTags(context, num);
    }

    // 从参数中读取标签
    private Set<String> parseTags(JSONObject ins) {
        // Entries are collected into a set, so repeated tags collapse; for example, ["a","a","b"]
        // becomes {"a","b"}. Returns null for a missing or empty array.
        JSONArray tags = ins.optJSONArray("tags");
        if (null != tags && tags.length() > 0) {
            HashSet<String> tagList = new HashSet<>(tags.length());
            for (int i = 0; i < tags.length(); i++) {
                tagList.add(tags.optString(i));
            }
            return tagList;
        }
        return null;
    }
}
