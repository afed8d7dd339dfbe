/*
 * Holds permission name strings as constants in a nested class for other code to read.
 */
package io.talradex.user;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.example.sampleapp.permission.C2D_MESSAGE";
    public static final String MAPS_RECEIVE = "com.example.sampleapp.permission.MAPS_RECEIVE";
  }
}
