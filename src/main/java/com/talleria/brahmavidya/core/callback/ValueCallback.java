/*
 * One-method callback that hands a single value of type T to its receiver.
 */
package com.talleria.brahmavidya.core.callback;

public interface ValueCallback<T> {

    void onValue(T value);

}
