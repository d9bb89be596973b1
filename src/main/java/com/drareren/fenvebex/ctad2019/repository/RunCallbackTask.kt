/*
 * Adapts a no-argument callback to Runnable; run() just invokes it.
 */
package com.drareren.fenvebex.ctad2019.repository

class RunCallbackTask(private val callback: () -> Unit) : Runnable {
    override fun run() {
        callback()
    }
}
