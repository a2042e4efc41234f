/*
 * Implementers supply one method, start, which takes no arguments and returns nothing.
 */
package com.lt.plugin;

public interface LocationPlugin {
    void start();
}
