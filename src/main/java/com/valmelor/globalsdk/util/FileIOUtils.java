/*
 * Copies a stream into a file in 8 KB chunks and returns false when the parent folder cannot be
 * made or any read or write fails. The input stream is closed in every case, so the caller must
 * not use it afterward, and a failed copy can leave a partly written file.
 */
package com.valmelor.globalsdk.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileIOUtils {

    /**
     * 把输入流写入文件（覆盖），父目录不存在时创建；写完后关闭输入流。
     */
    public static boolean writeFileFromIS(File file, InputStream is) {
        OutputStream os = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                return false;
            }
            os = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            CloseUtils.closeIO(is, os);
        }
    }
}
