package com.priravik.tools.device

import android.os.Build
import java.io.File

/** The processor: its hardware name, its model from /proc/cpuinfo (null when absent) and the supported ABIs. */
data class CpuInfo(val hardware: String?, val model: String?, val abi: String) {
    companion object {
        @JvmStatic
        fun create(): CpuInfo {
            val fields = runCatching {
                File("/proc/cpuinfo").readLines().mapNotNull { line ->
                    val parts = line.split(':', limit = 2)
                    if (parts.size == 2) parts[0].trim() to parts[1].trim() else null
                }.toMap()
            }.getOrDefault(emptyMap())
            val model = fields["model name"] ?: fields["Processor"]
            return CpuInfo(fields["Hardware"] ?: Build.HARDWARE, model, Build.SUPPORTED_ABIS.joinToString(","))
        }
    }
}
