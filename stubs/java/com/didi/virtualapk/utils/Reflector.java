/*
 * Stand-in for VirtualAPK's Reflector (com.didi.virtualapk.utils): only the exception type the SDK names.
 */
package com.didi.virtualapk.utils;

public class Reflector {

    public static class ReflectedException extends Exception {
    }
}
