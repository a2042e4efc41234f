/*
 * An empty interface: it declares no methods for implementers to supply.
 */
package com.lt.plugin;

public interface ContactPlugin {
}
