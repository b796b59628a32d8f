/*
 * Closes each given Closeable in order and skips nulls; an IOException from one is printed and the
 * rest are still closed.
 */
package com.valmelor.globalsdk.util;

import java.io.Closeable;
import java.io.IOException;

public final class CloseUtils {

    public static void closeIO(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
