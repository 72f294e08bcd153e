/*
 * Holds a header line in Retrofit's "Name: value" form that marks request bodies as UTF-8 JSON.
 */
package com.tellalor.framework;

public class HeaderConstant {

    public static final String JSON = "Content-Type: application/json; charset=UTF-8";
}
