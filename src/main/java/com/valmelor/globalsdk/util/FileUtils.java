/*
 * Renames a file within its own folder; false covers a null or missing file, an existing target
 * name and any refusal by File.renameTo.
 */
package com.valmelor.globalsdk.util;

import java.io.File;

public final class FileUtils {

    /**
     * 在同一目录下重命名文件；目标名已存在时不覆盖并返回false。
     */
    public static boolean rename(File file, String newName) {
        if (file == null || !file.exists()) {
            return false;
        }
        File newFile = new File(file.getParent(), newName);
        return !newFile.exists() && file.renameTo(newFile);
    }
}
