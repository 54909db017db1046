/*
 * Holds the app's own C2D_MESSAGE permission name as a string constant.
 */
package com.calvotor.arabic;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.calvotor.arabic.permission.C2D_MESSAGE";
    }
}
