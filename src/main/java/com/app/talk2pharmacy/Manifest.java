/*
 * Holds the flashlight permission name as a string constant for code.
 */
package com.app.talk2pharmacy;

public final class Manifest {
    public static final class permission {
        public static final String FLASHLIGHT="android.permission.FLASHLIGHT";
    }
}
