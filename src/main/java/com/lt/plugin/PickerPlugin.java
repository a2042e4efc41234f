/*
 * Contract for a picker plugin: parse result intents into URIs and process activity results.
 */
package com.lt.plugin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public interface PickerPlugin {
    Uri[] parseResult(Intent intent);

    void handleActivityResult(Activity context, int resultCode, int requestCode);
}
