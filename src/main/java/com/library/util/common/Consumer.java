package com.library.util.common;

/**
 * Subclasses must implement accept; error is optional and ignored by default.
 */
public abstract class Consumer<T> {

    public abstract void accept(T item);

    public void error(Throwable t) {
        //Do nothing by default
    }
}
