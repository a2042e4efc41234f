/*
 * Checks PluginManager.dispatch end to end under Robolectric, with a fresh host activity and a
 * started push channel for each test. Every page call goes through call, which idles the main
 * looper so that work posted to the UI thread has finished before the assertions run. Replies are
 * kept as text. Errors shown to the user are read back as toasts. push imitates the push service
 * by broadcasting an intent to this app.
 */
package com.lt.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {
    /**
     * Shared by all calls within one test; JUnit builds a new instance per test, so the list
     * starts empty each time.
     */
    private final List<String> replies = new ArrayList<>();
    /**
     * reply(0, "a1", false) is recorded as "0 a1", and reply(0, "x", true) as "0 x held".
     */
    private final JsCallback recorder = (code, msg, hold) -> replies.add(code + " " + msg + (hold ? " held" : ""));
    private PluginActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(PluginActivity.class).setup().get();
        PluginManager.getJPush().init(activity);
    }

    /**
     * A null args string passes a null JSONObject, which dispatchErrors uses to get code 99.
     */
    private void call(String key, String args, PermissionChecker<Integer, Boolean> checker) throws Exception {
        PluginManager.dispatch(key, args == null ? null : new JSONObject(args), activity, recorder, checker);
        // Without this idle, toasts and broadcast replies may not exist yet when the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void call(String key, String args) throws Exception {
        call(key, args, null);
    }

    /**
     * Every push carries the same message ID, message and alert; only the action and the extra
     * vary, and a null extra is put as null.
     */
    private void push(String action, String extra) {
        activity.sendBroadcast(new Intent(action).setPackage(activity.getPackageName())
                .putExtra("cn.jpush.android.MSG_ID", "m1")
                .putExtra("cn.jpush.android.MESSAGE", "hello")
                .putExtra("cn.jpush.android.ALERT", "alert")
                .putExtra("cn.jpush.android.EXTRA", extra));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dispatchRoutesToThePlugin() throws Exception {
        call("j.getRegistrationID", "{}");
        assertTrue(JPushInterface.getRegistrationID(activity).length() > 0);
        // Exactly one reply, with code 0, no hold and the registration ID as the message.
        assertEquals(Arrays.asList("0 " + JPushInterface.getRegistrationID(activity)), replies);
    }

    @Test
    public void dispatchErrors() throws Exception {
        // An empty key or one with two dots shows no toast, while an unknown prefix, an unknown
        // method or a refused plugin each shows one.
        call("", "{}");
        call("a.b.c", "{}");
        assertEquals(0, ShadowToast.shownToastCount());
        call("zz.x", "{}");
        assertEquals(PluginResources.PluginErrors.plugin_not_found, ShadowToast.getTextOfLatestToast());
        call("j.noSuch", "{}");
        assertEquals("noSuch function not supported", ShadowToast.getTextOfLatestToast());
        // b.x is refused even when the checker is null.
        call("b.x", "{}");
        assertEquals(PluginResources.PluginErrors.plugin_m_n, ShadowToast.getTextOfLatestToast());
        // Clears recorded toasts so the next assertion proves that the call with the checker made
        // its own toast.
        ShadowToast.reset();
        call("b.x", "{}", n -> false);
        assertEquals(PluginResources.PluginErrors.plugin_m_n, ShadowToast.getTextOfLatestToast());
        call("j.setAlias", null);
        // The only recorded reply: every earlier error went to a toast instead.
        assertEquals(Arrays.asList("99 Invoke js method failed"), replies);
    }

    @Test
    public void lookup() {
        // getJPush returns one shared instance on every call.
        assertSame(PluginManager.getJPush(), PluginManager.getJPush());
        assertNull(PluginManager.getAlipay());
        PluginManager.locate();
    }

    @Test
    public void pushesReachTheListener() throws Exception {
        call("j.setListener", "{}");
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "{\"k\":1}");
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "x");
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", null);
        // Each push gives a held reply with messageId, payload and extra. A notification uses the
        // alert as payload, the extra stays a string even when it is JSON, and a null extra drops
        // the key.
        assertEquals(Arrays.asList(
                "0 {\"messageId\":\"m1\",\"payload\":\"hello\",\"extra\":\"{\\\"k\\\":1}\"} held",
                "0 {\"messageId\":\"m1\",\"payload\":\"alert\",\"extra\":\"x\"} held",
                "0 {\"messageId\":\"m1\",\"payload\":\"hello\"} held"), replies);
    }

    @Test
    public void pushChannel() throws Exception {
        call("j.stopPush", "{}");
        call("j.isPushStopped", "{}");
        call("j.resumePush", "{}");
        call("j.isPushStopped", "{}");
        // Only two replies, so stopPush and resumePush send none; isPushStopped replies with its
        // boolean as text.
        assertEquals(Arrays.asList("0 true", "0 false"), replies);
    }

    @Test
    public void alias() throws Exception {
        call("j.setAlias", "{\"alias\":\"a1\"}");
        call("j.getAlias", "{}");
        call("j.deleteAlias", "{}");
        call("j.setAlias", "{\"alias\":\"\"}");
        // Replies: the alias that was set, the same alias from getAlias, empty after the delete,
        // and empty again for a set with an empty alias.
        assertEquals(Arrays.asList("0 a1", "0 a1", "0 ", "0 "), replies);
    }

    @Test
    public void tags() throws Exception {
        call("j.setTags", "{\"tags\":[\"a\",\"b\"]}");
        call("j.addTags", "{\"tags\":[\"c\"]}");
        call("j.deleteTags", "{\"tags\":[\"a\"]}");
        // Drops the three change replies so that index 0 is the getAllTags reply.
        replies.clear();
        call("j.getAllTags", "{}");
        // substring(2) strips the "0 " prefix, leaving the JSON array of tags.
        JSONArray all = new JSONArray(replies.get(0).substring(2));
        assertEquals(2, all.length());
        // Compared as sets because tag order is not fixed: set {a,b}, add c, delete a leaves
        // {b,c}.
        assertEquals(new HashSet<>(Arrays.asList("b", "c")), new HashSet<>(Arrays.asList(all.getString(0), all.getString(1))));
        call("j.cleanTags", "{}");
        call("j.setTags", "{\"tags\":[]}");
        // subList skips the cleanTags reply; setting an empty list then replies an empty array.
        assertEquals(Arrays.asList("0 []"), replies.subList(1, replies.size()));
    }

    @Test
    public void openedNotificationOpensItsUrl() {
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"url\":\"https://example.com/a\"}");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://example.com/a"), started.getData());
        // The first push opened the url from its extra with ACTION_VIEW; an extra that is not JSON
        // starts no activity.
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "not json");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
