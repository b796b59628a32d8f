/*
 * Captures uncaught exceptions into per-crash log files and uploads earlier logs when installed.
 * install sets CrashLogWriter as the process-wide default handler, then starts CrashLogUploader's
 * background sweep. The two classes share only the CRASH_DIR folder under the app's external cache
 * directory. The writer records a header of SDK, app, device and user details followed by the
 * stack trace, then passes the crash on to the handler registered before it. The uploader deletes
 * only the logs the server accepts, so the rest stay for a later sweep.
 */
package com.valmelor.global.gamesdk.proguard.crash

import android.content.Context
import android.os.Build
import android.text.format.DateFormat
import android.util.Log
import com.valmelor.global.gamesdk.SdkBuild
import com.valmelor.global.gamesdk.proguard.api.ApiClient
import com.valmelor.global.gamesdk.proguard.cache.AppCache
import com.valmelor.global.gamesdk.proguard.util.AppInfoUtils
import com.valmelor.global.gamesdk.proguard.util.DeviceUtils
import com.valmelor.global.gamesdk.proguard.util.LanguageUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.io.PrintWriter
import kotlin.system.exitProcess

class CrashManager {

    companion object Installer {

        private const val TAG = "Crash"

        private const val CRASH_DIR = "Crash"

        /**
         * Limit in bytes; a file of exactly 8192 bytes takes the truncating branch and is still
         * read whole.
         */
        private const val LOG_MAX_SIZE = 8192

        fun install(context: Context) {
            // Building the writer here captures the handler that was the default before this call,
            // which the writer later forwards crashes to.
            Thread.setDefaultUncaughtExceptionHandler(CrashLogWriter(context))
            CrashLogUploader(context).uploadCrashLogs()
        }
    }

    private class CrashLogUploader(
        private val context: Context,
    ) {

        /**
         * Returns the launched Job at once, so install never waits on disk or network work.
         */
        fun uploadCrashLogs() = GlobalScope.launch {
            val crashDir = File(context.externalCacheDir, CRASH_DIR)
            if (!crashDir.exists()) {
                return@launch
            }
            val systemVersion = "${Build.VERSION.RELEASE}(${Build.VERSION.SDK_INT})"
            val deviceName = DeviceUtils.getDeviceName()
            // File reads and the blocking network calls run on the IO dispatcher as a child of the
            // outer coroutine.
            launch(Dispatchers.IO) {
                crashDir.listFiles()?.forEach {
                    try {
                        val logContent = it.readFileContent()
                        val call = ApiClient.AdNetworkClient.getApiService()
                            .uploadCrashLog(logContent, deviceName, systemVersion)
                        // execute() is synchronous, so logs are uploaded one after another.
                        val response = call.execute()
                        if (response.isSuccessful) {
                            val body = response.body()
                            // A log is removed only when the HTTP call succeeds and the body
                            // reports status code 0; any other outcome keeps the file for the next
                            // sweep.
                            if (body != null && body.getStatusCode() == 0) {
                                Log.d(TAG, "Upload crash log success.")
                                it.delete()
                            }
                        }
                    } catch (e: Exception) {
                        // Catching per file lets the loop continue with the remaining logs after
                        // one fails.
                        e.printStackTrace()
                    }
                }
            }.start()
        }

        // Large logs are truncated to the first LOG_MAX_SIZE bytes.
        @Throws(Exception::class)
        private fun File.readFileContent(): String {
            // For example, a 5000-byte log is read whole, while a 20000-byte log yields only its
            // first 8192 bytes.
            return if (length() < LOG_MAX_SIZE) {
                readText()
            } else {
                val bytes = ByteArray(LOG_MAX_SIZE)
                val inputStream = FileInputStream(this)
                inputStream.read(bytes)
                inputStream.close()
                String(bytes)
            }
        }
    }

    private class CrashLogWriter(
        private val context: Context,
    ) : Thread.UncaughtExceptionHandler {

        private val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()

        /**
         * Write failures are logged and swallowed so the crash still reaches the earlier handler
         * or ends the process.
         */
        override fun uncaughtException(t: Thread, e: Throwable) {
            Log.d(TAG, "开始写入崩溃日志")
            try {
                writeCrashLog(e)
            } catch (e: Exception) {
                Log.e(TAG, "崩溃日志写入失败", e)
            }

            if (defaultHandler != null) {
                defaultHandler.uncaughtException(t, e)
            } else {
                // With no earlier handler, the process is ended directly.
                exitProcess(0)
            }
        }

        @Throws(Exception::class)
        private fun writeCrashLog(throwable: Throwable) {
            val currentDate = DateFormat.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis())
            val crashFile = createLogFile()
            // use closes the writer even if a line throws, and the exception then surfaces in
            // uncaughtException.
            PrintWriter(BufferedWriter(FileWriter(crashFile))).use { writer ->
                writer.println("ExampleSDK-General Crashed.")
                writer.println("Date: $currentDate")
                // The user ID line is written only when a profile is cached.
                AppCache.INSTANCE.getUserProfile()?.let { userProfile ->
                    writer.println("Login User ID: ${userProfile.userId}")
                }
                writer.println("SDK version: ${SdkBuild.getVersionName()} ---- ${SdkBuild.getVersionCode()}")
                writer.println("APP version: ${AppInfoUtils.getVersionName(context)} ---- ${AppInfoUtils.getVersionCode(context)}")
                writer.println("Android Version: ${Build.VERSION.SDK_INT}")
                writer.println("Vendor: ${Build.MANUFACTURER}")
                writer.println("Model: ${Build.MODEL}")
                writer.println("Lang: ${LanguageUtils.getLanguage(context)}")
                writer.println("CPU ABI: ${getCpuAbi()}")
                writer.println()
                throwable.printStackTrace(writer)
                writer.flush()
            }
            Log.d(TAG, "Crash log written in ${crashFile.path}.")
        }

        private fun createLogFile(): File {
            val crashDir = File(context.externalCacheDir, CRASH_DIR)
            if (!crashDir.exists()) {
                crashDir.mkdirs()
            }
            // The name is the current epoch milliseconds, so file names sort by creation time.
            val fileName = "${System.currentTimeMillis()}.log"
            val logFile = File(crashDir, fileName)
            return logFile
        }

        private fun getCpuAbi(): String {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // From API 21 on, the first supported ABI is the device's preferred one; older
                // devices fall back to CPU_ABI.
                Build.SUPPORTED_ABIS[0]
            } else Build.CPU_ABI
        }

    }

}
