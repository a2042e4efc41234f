package com.lt.plugin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class PluginUtils {

    /**
     * Used when no plugin answers; other errors pass their own message.
     */
    public static void replyError(PluginActivity activity) {
        PluginUtils.replyError(activity, PluginResources.PluginErrors.plugin_not_found);
    }

    /**
     * Shows the message as a short Toast; posted to the UI thread since dispatch is called from the
     * page's JavaScript thread.
     */
    public static void replyError(final PluginActivity activity, final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens the Uri in a viewer; a null Uri opens the app itself, or nothing where it has no launch
     * intent.
     */
    public static void openUri(Context context, Uri uri) {
        Intent intent = uri != null ? new Intent(Intent.ACTION_VIEW, uri)
                : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) return;
        // NEW_TASK is needed because the context may be the application rather than an activity,
        // and Android refuses such a start without it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
