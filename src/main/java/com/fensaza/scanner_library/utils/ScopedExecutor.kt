package com.fensaza.scanner_library.utils

import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/** Runs tasks on [executor] until [shutdown]; tasks still queued then are dropped. */
class ScopedExecutor(private val executor: Executor) : Executor {
    private val isShutdown = AtomicBoolean()

    override fun execute(command: Runnable) {
        if (isShutdown.get()) return
        executor.execute {
            if (!isShutdown.get()) command.run()
        }
    }

    fun shutdown() {
        isShutdown.set(true)
    }
}
