/*
 * Holds the app's custom push-receive permission name as a compile-time string constant.
 */
package com.ixleria.story.dashuiguai;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE="com.ixleria.story.dashuiguai.permission.MIPUSH_RECEIVE";
    }
}
