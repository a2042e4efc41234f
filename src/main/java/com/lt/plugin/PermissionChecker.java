package com.lt.plugin;

/**
 * Handed in by the caller of dispatch: decides which numbered plugins the app may use.
 */
public interface PermissionChecker<T, R> {
    /**
     * A false result refuses the plugin; PluginManagerTest expects the plugin_m_n toast then.
     */
    R check(T t);
}
