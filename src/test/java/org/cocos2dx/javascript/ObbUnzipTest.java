/*
 * Tests ObbUnzip on OBB files built here byte by byte. Each file holds a magic prefix, a part
 * count, a table of two longs per part and then the zipped parts back to back. unzip starts the
 * background extraction and polls isDone until it finishes. A good file must unpack every part,
 * nested paths included, with full progress. A wrong magic must fail with "magic invalid".
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ObbUnzipTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds an in-memory zip holding one entry with the given UTF-8 content.
     */
    private static byte[] zip(String name, String content) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(content.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    /**
     * Writes the magic, the part count as a big-endian short, then a fixed 10 and the part's
     * length as longs for each part, then every part's bytes in order. partCount is written as
     * given, independent of how many parts follow.
     */
    private File obb(byte[] magic, short partCount, byte[]... parts) throws IOException {
        File file = tmp.newFile();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.write(magic);
            out.writeShort(partCount);
            for (byte[] part : parts) {
                out.writeLong(10);
                out.writeLong(part.length);
            }
            for (byte[] part : parts) {
                out.write(part);
            }
        }
        return file;
    }

    /**
     * Polls isDone every 10 ms for up to 10 seconds, then asserts it finished, so a stalled
     * extraction fails the test instead of hanging it.
     */
    private static ObbUnzip unzip(File obb, File dst) throws InterruptedException {
        ObbUnzip unzip = new ObbUnzip(obb.getPath(), dst.getPath());
        unzip.startUnzip();
        long end = System.currentTimeMillis() + 10_000;
        while (!unzip.isDone() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue(unzip.isDone());
        return unzip;
    }

    /**
     * Job 19: every zip part of the OBB is unpacked into the destination, nested paths included.
     */
    @Test
    public void unpacksEveryPart() throws Exception {
        File dst = tmp.newFolder();
        // The second part's entry sits in a subdirectory, so the unpacker must create dir/ under
        // the destination before writing b.txt.
        File obb = obb(ObbUnzip.MAGIC, (short) 2, zip("a.txt", "first part"), zip("dir/b.txt", "second part"));

        ObbUnzip unzip = unzip(obb, dst);

        // error() is the assertion message, so a failure shows ObbUnzip's own reason.
        assertTrue(unzip.error(), unzip.isSucc());
        // A finished extraction reports 10000, the full scale of progress().
        assertEquals(10000, unzip.progress());
        assertArrayEquals("first part".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(new File(dst, "a.txt").toPath()));
        assertArrayEquals("second part".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(new File(dst, "dir/b.txt").toPath()));
    }

    @Test
    public void badMagicIsAnError() throws Exception {
        // The magic is "zip!", not ObbUnzip.MAGIC, so extraction must stop with an error before it
        // reads any part.
        ObbUnzip unzip = unzip(obb(new byte[]{'z', 'i', 'p', '!'}, (short) 1, zip("a.txt", "x")), tmp.newFolder());

        assertFalse(unzip.isSucc());
        assertEquals("magic invalid", unzip.error());
    }
}
