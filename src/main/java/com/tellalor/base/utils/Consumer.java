/*
 * Callback taking one value of type T and returning nothing.
 */
package com.tellalor.base.utils;

/**
 * 自定义的Consumer接口。
 */
public interface Consumer<T> {
    void accept(T action);
}
