/*
 * Runs a fixed list of startup tasks in order on one background IO coroutine, first initializing
 * each task's declared dependencies depth-first, then calling its onCreate.
 */
package com.valmelor.global.gamesdk.proguard.device

import android.content.Context
import android.os.SystemClock

import com.valmelor.global.gamesdk.proguard.util.Logger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class AppInitializer(private val context: Context) {

    fun initialize() {
        val list = listOf(
            LogInitializer::class.java,
            DeviceInfoTask::class.java,
            ReportActivateInitializer::class.java,
            ChannelInitializer::class.java
        )
        val start = SystemClock.elapsedRealtime()
        GlobalScope.launch(Dispatchers.IO) {
            list.forEach {
                doInitialize(it)
            }
        }
        // launch returns without waiting, so this logs only the time to schedule the coroutine,
        // not the time to run the tasks.
        val end = SystemClock.elapsedRealtime()
        Logger.log("Do AppInitializer elapsed ${end - start} ms")
    }

    // Dependencies are initialized recursively before the task itself.
    private suspend fun doInitialize(clazz: Class<out InitTask>) {
        if (!InitTask::class.java.isAssignableFrom(clazz)) {
            return
        }
        // Each call builds a new instance through the no-argument constructor, so a class reached
        // twice gets onCreate twice.
        val task = clazz.getDeclaredConstructor().newInstance()
        val dependencies = task.dependencies
        if (dependencies.isNotEmpty()) {
            for (deps in dependencies) {
                doInitialize(deps)
            }
        }
        task.onCreate(context)
    }
}
