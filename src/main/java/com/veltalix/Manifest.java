package com.veltalix;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission name for C2D messages, prefixed with this app's package.
         */
        public static final String C2D_MESSAGE = "com.veltalix.permission.C2D_MESSAGE";
    }
}
