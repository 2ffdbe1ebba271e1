package com.veltalix.network;

/**
 * Only held as a field type; nothing is called on it.
 */
public class MyOkHttp {
}
