/*
 * Extracts a container file, made of a header followed by several zip archives laid end to end,
 * into a destination directory on background threads. startUnzip starts one thread that parses the
 * header through _parseHead, then starts one PartUnzipper thread per part; each one seeks to its
 * part's offset and feeds a ZipInputStream through its own bounded read methods. The part threads
 * share _rawBytesCnt for progress, _errUnzip for the latest part error, and a CountDownLatch plus
 * success counter that _startUnzip waits on for up to 120 seconds. Callers poll isDone, isSucc,
 * error and progress.
 */
package org.cocos2dx.javascript;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/*
OBB文件格式:
4b: MAGIC    // "i0Bb": 0x69,0x30,0x42,0x62
2b: PART_NUM // int16  : 1 ~ 64
16b * PART_NUM
    a) 8b: int64, 原始大小
    b) 8b: int64, zip包大小
zip包1
zip包2
...
zip包n
*/
public class ObbUnzip {

    /**
     * Only stores the paths and resets state; nothing is read until startUnzip runs, so progress
     * reports 0 until the header is parsed.
     */
    public ObbUnzip(String srcPath, String dstDir)
        {
        this.srcPath = srcPath;
        this.dstDir = dstDir;
        _isDone = false;
        _isSucc = false;
        _err = null;
        _rawBytesCnt = new AtomicLong(0);
        _totalRawBytes = 0;
    }

    /**
     * Used both to parse the header and by every part thread, each of which opens its own
     * RandomAccessFile on it.
     */
    private final String srcPath;
    private final String dstDir;

    //头部格式定义
    static final byte[] MAGIC = new byte[]{ 'i', '0', 'B', 'b' };
    //obb文件头
    class HeadInfo
    {
        int partCount = 0;      //zip分片数量
        /**
         * Byte size of the header, which is also the offset of the first zip; with 2 parts it is 4
         * + 2 + 2 * 16 = 38.
         */
        int headLength = 0;    //head包块大小
        long totalZipLength = 0;  //所有zip包总大小
        /**
         * Sum of all declared rawSize values, later used as the denominator of progress.
         */
        long totalRawBytes = 0;   //所有解压后文件总大小
        PartInfo[] parts = null;    //zip包信息列表

        HeadInfo()
            {
        }
    }

    //zip分片信息
    class PartInfo
    {
        long rawSize = 0;   //zip包里面的原始文件总大小
        /**
         * Decides where the next part starts and how many bytes its PartUnzipper may read.
         */
        long zipLength = 0; //该zip分片的大小

        PartInfo()
            {
        }
    }

    //比较2个byte[]
    private boolean _magicSame(byte[] b)
    {
        // Checks only the first MAGIC.length bytes; the caller has already confirmed that many
        // were read.
        for (int i = 0; i < MAGIC.length; i++) {
            if (b[i] != MAGIC[i])
                return false;
        }
        return true;
    }

    //解析HEAD
    private String _parseHead(HeadInfo head) throws IOException
    {
        // Opens its own handle, which the finally block closes on every return path, including
        // early error returns.
        RandomAccessFile file = new RandomAccessFile(srcPath, "r");

        try {
            //magic: 4byte
            byte[] magic = new byte[MAGIC.length];
            // A single read that returns fewer than 4 bytes is treated as bad magic rather than
            // retried.
            int n = file.read(magic);
            if (n != magic.length || !_magicSame(magic))
                return "magic invalid";

            //partNum, int16
            short partNum = file.readShort();
            // readShort reads big-endian and is signed, so a set high bit gives a negative count,
            // which is rejected along with 0 and anything above 64.
            if (partNum < 1 || partNum > 64)
                return "partNum invalid: " + partNum;

            //长度段
            PartInfo[] parts = new PartInfo[partNum];
            for (int i = 0; i < partNum; i++) {
                // Each entry is two big-endian 8-byte values, raw size first; a truncated file
                // makes readLong throw EOFException, which reaches _startUnzip.
                long rawSize = file.readLong();   //原始大小
                long zipSize = file.readLong();   //zip包大小
                PartInfo info = new PartInfo();
                parts[i] = info;
                info.rawSize = rawSize;
                info.zipLength = zipSize;
                head.totalZipLength += zipSize;
                head.totalRawBytes += rawSize;
            }

            head.headLength = MAGIC.length + 2 + 16 * partNum;
            head.parts = parts;
            head.partCount = partNum;

            // null signals success; any non-null string is the error message.
            return null;
        } finally {
            file.close();
        }
    }

    private volatile String _err = null;
    public String error()
    {
        return _err;
    }

    private volatile boolean _isDone = false;
    public boolean isDone()
    {
        return _isDone;
    }

    private volatile boolean _isSucc = false;
    public boolean isSucc()
    {
        return _isSucc;
    }

    private final AtomicLong _rawBytesCnt;
    private volatile long _totalRawBytes = 0;
    /**
     * Returns progress in hundredths of a percent; 2500 of 10000 raw bytes gives 2500, which is
     * 25%. The result is clamped to 0..10000 because the bytes counted can differ from the
     * declared raw sizes.
     */
    public int progress()
    {
        if (_totalRawBytes < 1)
            return 0;
        // Multiplying by 10000 before dividing keeps the precision that integer division would
        // otherwise drop.
        long n = 10000 * _rawBytesCnt.get() / _totalRawBytes;
        if (n < 0)
            n = 0;
        if (n > 10000)
            n = 10000;
        return (int) n;
    }

    public void startUnzip()
    {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The inner block records the outcome or any throwable, and the outer finally sets
                // _isDone last, so a poller that sees isDone true also sees the final _err and
                // _isSucc through the volatile writes.
                try {
                    try {
                        String err = _startUnzip();
                        _err = err;
                        if (err == null)
                            _isSucc = true;
                    } catch (Throwable e) {
                        _err = "start unzip error: " + e.getMessage();
                        _isSucc = false;
                    }
                } finally {
                    _isDone = true;
                }
            }
        };

        // Returns at once; results are only visible by polling, and every call starts another
        // thread writing the same fields.
        Thread thread = new Thread(runnable);
        thread.start();
    }

    /**
     * Shared by all part threads; each failure overwrites it, so only one part's message reaches
     * the final error.
     */
    private volatile String _errUnzip = null; //zip解压错误信息

    //以下方法都是异步调用
    //1. 解析头
    //2. 解压全部zip
    private String _startUnzip()
    {
        String err;
        //解析obb头部
        HeadInfo head = new HeadInfo();
        try {
            err = _parseHead(head);
            if (err != null)
                return err;
        } catch (Throwable e) {
            e.printStackTrace();
            return "parse head error: " + e.getMessage();
        }
        // Set before any part starts so progress has its denominator while parts run.
        _totalRawBytes = head.totalRawBytes;

        //并行启动多个线程同时解压zip
        CountDownLatch latch = new CountDownLatch(head.partCount);
        AtomicInteger succCounter = new AtomicInteger(0);
        try {
            // Parts are laid out back to back: with headLength 38 and a first zipLength of 1000,
            // the second part starts at 1038.
            long offset = head.headLength;
            for (int i = 0; i < head.partCount; i++) {
                PartInfo part = head.parts[i];
                PartUnzipper unzipper = new PartUnzipper(srcPath, dstDir, offset, part, latch, succCounter);
                offset += part.zipLength;
                Thread thread = new Thread(unzipper);
                thread.start();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return "start unzip error: " + e.getMessage();
        }

        //等待全部zip解压结束
        try {
            // The boolean result of await is not checked; if time runs out, unfinished parts have
            // not incremented succCounter, so the count check below reports them.
            latch.await(120, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            return "parallel unzip error: " + e.getMessage();
        }
        int succPart = succCounter.get();
        if (succPart < head.partCount) {
            // Appends the latest part error, which prints as null if no part recorded one.
            err = "unzip not complete, succPart=" + succPart + ", total=" + head.partCount + ", " + _errUnzip;
            return err;
        }

        return null; //全部成功返回null
    }

    //注意：该stream必须从新的offset开始读取数据
    class PartUnzipper extends InputStream implements Runnable {
        /**
         * Each instance is both the job run on its own thread and the InputStream handed to
         * ZipInputStream, exposing only bytes offset to offset + zipLength of the shared file.
         */
        PartUnzipper(String zipPath, String dstDir, long offset, PartInfo part, CountDownLatch latch, AtomicInteger succCounter)
        {
            this.zipPath = zipPath;
            this.dstDir = dstDir;
            this.offset = offset;
            this.length = part.zipLength;
            this.latch = latch;
            this.succCounter = succCounter;
        }

        private final String zipPath;
        private final String dstDir;
        private final long offset;  //开始读取位置
        private final long length;  //该zip包长度，readLen <= length
        private final CountDownLatch latch;
        private final AtomicInteger succCounter;

        /**
         * Opened in run; both read methods throw while it is null.
         */
        private RandomAccessFile file = null;
        /**
         * Bytes delivered since the seek; once it reaches length the stream reports end even
         * though the file continues into the next part.
         */
        private long bytesRead = 0; //已读取的长度

        /**
         * ZipInputStream.close calls this, so file may already be null when run's finally checks
         * it.
         */
        @Override
        public void close() throws IOException {
            super.close();
            if (file != null) {
                file.close();
                file = null;
            }
        }

        @Override
        public int read() throws IOException {
            if (file == null)
                throw new IOException("zip file state invalid");
            if (bytesRead >= length)
                return -1;
            int x = file.read();
            if (x != -1)
                bytesRead++;
            return x;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            if (file == null)
                throw new IOException("zip file state invalid");

            if (bytesRead >= length)
                return -1; //末尾

            // A zero-length request returns 0 without touching the file, as the InputStream
            // contract requires.
            if (len == 0)
                return 0;


            // Caps the request at the remaining bytes; with length 1000, bytesRead 900 and len
            // 4096, at most 100 bytes are read, and the int cast happens only when remain is below
            // len.
            long remain = length - bytesRead;
            int n = len > remain ? (int) remain : len;
            int ret = file.read(b, off, n);
            // A -1 from the file passes through unchanged and leaves bytesRead as it was.
            if (ret > 0)
                bytesRead += ret;
            return ret;
        }

        private void setUnzipError(String err)
        {
            _errUnzip = err;
        }

        private boolean unzipFile(String zipSrc, String dstDir)
        {
            try {
                // zipSrc is the whole container file; only its existence is checked, because the
                // entry data comes through this stream.
                File srcFile = new File(zipSrc);
                if (!srcFile.exists()) {
                    setUnzipError("zipSrc not exist: " + zipSrc);
                    return false;
                }

                File dstDirFile = new File(dstDir);
                dstDirFile.mkdirs(); //不存在就创建dstDir

                // One 1 MiB buffer per part thread, reused for every entry.
                final int BUFFER_SIZE = 1024 * 1024;
                byte[] buffer = new byte[BUFFER_SIZE];
                int length;

                ZipEntry zipEntry;

                // Wrapping this stream keeps the zip reader inside this part's byte range.
                ZipInputStream zipInput = new ZipInputStream(this);
                while ((zipEntry = zipInput.getNextEntry()) != null) {
                    String nameStr = zipEntry.getName();
                    // Any entry name containing "../" throws, which the catch below turns into a
                    // part failure; files written before that entry stay on disk.
                    if (nameStr.contains("../")) {
                        throw new Exception("Unsafe zip file decompression path found\ufffd\ufffd");
                    }

                    if (zipEntry.isDirectory()) {
                        // Directory entry names end with '/', which is dropped before creating the
                        // directory.
                        String dirName = nameStr.substring(0, nameStr.length() - 1);
                        File dirFile = new File(dstDir + File.separator + dirName);
                        dirFile.mkdirs(); //不存在就创建
                        continue;
                    }

                    File unzipFile = new File(dstDir + File.separator + nameStr);

                    String unzipPath = unzipFile.getParent();
                    if (unzipPath == null) {
                        setUnzipError("unzip parentDir not exist: " + unzipFile.getAbsolutePath());
                        return false;
                    }

                    File unzipFileDir = new File(unzipPath);
                    // Creates intermediate directories for nested entries even when the archive
                    // has no directory entries for them.
                    unzipFileDir.mkdirs(); //不存在就创建，为了深度目录

                    FileOutputStream outputStream = new FileOutputStream(unzipFile);
                    BufferedOutputStream out = new BufferedOutputStream(outputStream);

                    try {
                        while ((length = zipInput.read(buffer)) != -1) {
                            out.write(buffer, 0, length);
                            // Progress counts uncompressed bytes written, added atomically from
                            // all part threads.
                            _rawBytesCnt.addAndGet(length);
                        }
                    } finally {
                        // Closed per entry even when a write throws; closing the buffered stream
                        // also closes the FileOutputStream.
                        out.close();
                    }
                }
                // Also closes this stream and thereby the file handle; on the exception path,
                // run's finally closes the file instead.
                zipInput.close();
                return true;

            } catch (Throwable e) {
                e.printStackTrace();
                setUnzipError("unzipFile err: " + e.getMessage());
                return false;
            }
        }

        @Override
        public void run() {
            try {
                // Reset before the seek so the length limit counts from this part's start.
                this.bytesRead = 0;
                this.file = new RandomAccessFile(zipPath, "r");
                this.file.seek(offset);
                if (unzipFile(zipPath, dstDir))
                    succCounter.incrementAndGet();
            } catch (Throwable e) {
                e.printStackTrace();
                setUnzipError("unzip err: " + e.getMessage());
            } finally {
                // Counting down in finally means a failed part never leaves _startUnzip waiting on
                // it until the timeout.
                latch.countDown();
                if (file != null) {
                    try {
                        file.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    file = null;
                }
            }
        }
    }
}
