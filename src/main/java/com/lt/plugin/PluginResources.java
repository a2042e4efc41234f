package com.lt.plugin;

/**
 * Messages shown to the user by PluginUtils.replyError.
 */
public class PluginResources {
    /**
     * The tests compare toasts against these fields, not literal text, so rewording needs no test
     * change.
     */
    public static class PluginErrors {
        /**
         * The app may not use the plugin.
         */
        public static final String plugin_m_n = "This app is not allowed to use this plugin";
        /**
         * No plugin answers the call.
         */
        public static final String plugin_not_found = "No plugin answers this call";
    }
}
