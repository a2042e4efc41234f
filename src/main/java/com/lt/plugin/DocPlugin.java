/*
 * Declares no methods; any class may implement it without further code.
 */
package com.lt.plugin;

public interface DocPlugin {
}
