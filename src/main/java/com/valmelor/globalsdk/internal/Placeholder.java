/*
 * Declares an empty public class with no fields or methods.
 */
package com.valmelor.globalsdk.internal;

public class Placeholder {
}
