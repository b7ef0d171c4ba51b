/*
 * Declares an empty module class with no provider methods, so nothing is supplied from it.
 */
package com.library.di.module;

public class StorageModule {

}
