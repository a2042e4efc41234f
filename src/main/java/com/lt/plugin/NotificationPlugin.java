/*
 * An interface with no methods, so implementing it takes no code.
 */
package com.lt.plugin;

public interface NotificationPlugin {
}
