/*
 * Holds the name of a custom permission as a string constant for code to reference.
 */
package com.obvivik.fast.safeboost.wemakeit.googleplay;

public final class Manifest {
	
    public static final class permission {

        public static final String ANTI_VIRUS = "com.obvivik.fast.safeboost.wemakeit.googleplay.permission.ANTI_VIRUS";
    }
}
