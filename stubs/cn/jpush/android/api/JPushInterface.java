// Stand-in for the JPush Android SDK and its push service, which no registry here serves: it keeps
// this device's registration per app and hands alias and tag results back as broadcasts.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {
    /** Error code of a refused alias or tag operation. */
    private static final int ERROR_INVALID = 1;
    private static final int SET = 0, ADD = 1, DELETE = 2;

    private static SharedPreferences state(Context context) {
        return context.getSharedPreferences("cn.jpush.android.standin", Context.MODE_PRIVATE);
    }

    /**
     * Makes a random 32-hex-character ID locally, kept in app preferences, whereas the real SDK
     * gets its registration ID from the push server.
     */
    public static void init(Context context) {
        SharedPreferences state = state(context);
        if (!state.contains("registrationId")) {
            state.edit().putString("registrationId", UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    public static void stopPush(Context context) {
        state(context).edit().putBoolean("stopped", true).apply();
    }

    public static void resumePush(Context context) {
        state(context).edit().putBoolean("stopped", false).apply();
    }

    public static boolean isPushStopped(Context context) {
        return state(context).getBoolean("stopped", false);
    }

    public static String getRegistrationID(Context context) {
        return state(context).getString("registrationId", "");
    }

    /**
     * Replies at once by local broadcast, whereas in the real SDK the result arrives later, after
     * the server answers.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        int code = alias == null || alias.isEmpty() ? ERROR_INVALID : 0;
        if (code == 0) state(context).edit().putString("alias", alias).apply();
        replyAlias(context, sequence, code);
    }

    public static void deleteAlias(Context context, int sequence) {
        state(context).edit().remove("alias").apply();
        replyAlias(context, sequence, 0);
    }

    public static void getAlias(Context context, int sequence) {
        replyAlias(context, sequence, 0);
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        changeTags(context, sequence, tags, SET);
    }

    public static void addTags(Context context, int sequence, Set<String> tags) {
        changeTags(context, sequence, tags, ADD);
    }

    public static void deleteTags(Context context, int sequence, Set<String> tags) {
        changeTags(context, sequence, tags, DELETE);
    }

    public static void cleanTags(Context context, int sequence) {
        changeTags(context, sequence, new HashSet<String>(), SET);
    }

    public static void getAllTags(Context context, int sequence) {
        replyTags(context, sequence, 0, tags(context));
    }

    private static Set<String> tags(Context context) {
        return new HashSet<>(state(context).getStringSet("tags", new HashSet<String>()));
    }

    /** Applies the operation to the stored tag set, unless a tag is refused, and replies the set. */
    private static void changeTags(Context context, int sequence, Set<String> tags, int operation) {
        Set<String> now = tags(context);
        int code = tags == null || tags.contains("") ? ERROR_INVALID : 0;
        if (code == 0) {
            if (operation == SET) now.clear();
            if (operation == DELETE) now.removeAll(tags); else now.addAll(tags);
            state(context).edit().putStringSet("tags", now).apply();
        }
        replyTags(context, sequence, code, now);
    }

    private static void replyAlias(Context context, int sequence, int code) {
        context.sendBroadcast(result(context, sequence, code).putExtra("alias", state(context).getString("alias", "")));
    }

    private static void replyTags(Context context, int sequence, int code, Set<String> tags) {
        context.sendBroadcast(result(context, sequence, code).putStringArrayListExtra("tags", new ArrayList<>(tags)));
    }

    private static Intent result(Context context, int sequence, int code) {
        return new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").setPackage(context.getPackageName())
                .putExtra("sequence", sequence).putExtra("errorCode", code);
    }
}
