/*
 * Declares an interface with no methods; implementers need add nothing.
 */
package com.lt.plugin;

public interface MtaStatPlugin {
}
