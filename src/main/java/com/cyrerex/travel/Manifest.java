/*
 * Holds permission name constants for this app package, nested in the permission class so code can
 * refer to them by name.
 */
package com.cyrerex.travel;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.cyrerex.travel.permission.C2D_MESSAGE";
        public static final String travel="getui.permission.GetuiService.com.cyrerex.travel";
    }
}
