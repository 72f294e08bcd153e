/*
 * Lets a Gson-built model also receive its raw JSON element; ModelUtils.createList(JsonElement,
 * Class) calls setData.
 */
package com.tellalor.framework.model;

import com.google.gson.JsonElement;

public interface GsonItem {

	void setData(JsonElement json);
}
