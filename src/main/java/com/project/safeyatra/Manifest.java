/*
 * Holds the app package's custom permission names as string constants for code that refers to
 * them.
 */
package com.project.safeyatra;

public final class Manifest {
	public static final class permission {
		public static final String MAPS_RECEIVE = "com.project.safeyatra.permission.MAPS_RECEIVE";
		public static final String C2D_MESSAGE = "com.project.safeyatra.permission.C2D_MESSAGE";
	
	}
}
