package com.lt.plugin;

import android.app.Activity;

/**
 * The activity that hosts the page and is handed to dispatch and to the plugins.
 */
public class PluginActivity extends Activity {
}
