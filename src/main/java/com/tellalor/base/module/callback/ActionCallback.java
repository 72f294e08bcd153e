/*
 * Declares no methods, so implementing it adds no obligations to a class.
 */
package com.tellalor.base.module.callback;

public interface ActionCallback {

	
}
