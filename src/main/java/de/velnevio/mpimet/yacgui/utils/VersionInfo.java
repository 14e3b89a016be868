/*
 * Holds the version number string; the private constructor prevents instantiation.
 */
package de.velnevio.mpimet.yacgui.utils;

public class VersionInfo {

    public static final String number = "2.5.0";

    private VersionInfo() {

    }

}
