package com.calvivio.shuowan;

/**
 * Holds permission names as string constants for use in code.
 */
public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.calvivio.shuowan.permission.JPUSH_MESSAGE";
    }
}
