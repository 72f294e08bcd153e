/*
 * Single-method callback that MemoryWarningManager calls when low memory is reported.
 */
package com.tellalor.base.manager;

public interface MemoryListener {

	void onLowMemory();
}
