/*
 * Detects the device's vendor ROM once, when the object initializes, by querying system properties
 * with the getprop command, then answers each is-check by comparing against the stored name.
 * Initialization tries KEYS in order, falls back to the build display string, and finally to the
 * manufacturer name.
 */
package com.dorletec.utils

import android.os.Build
import android.util.Log

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object Rom {
    private var TAG = "Rom"
    private const val KEY_VERSION_MIUI = "ro.miui.ui.version.name"
    private const val KEY_VERSION_EMUI = "ro.build.version.emui"
    private const val KEY_VERSION_OPPO = "ro.build.version.opporom"
    private const val KEY_VERSION_SMARTISAN = "ro.smartisan.version"
    private const val KEY_VERSION_VIVO = "ro.vivo.os.version"
    private const val MIUI = "MIUI"
    private const val EMUI = "EMUI"
    private const val OPPO = "OPPO"
    private const val SMARTISAN = "SMARTISAN"
    private const val FLYME = "FLYME"
    private const val QIKU = "QIKU"
    private const val VIVO = "VIVO"
    /**
     * Order matters: the first key with a non-empty value decides the ROM name, and the remaining
     * keys are skipped.
     */
    private val KEYS = listOf(
        KEY_VERSION_MIUI,
        KEY_VERSION_EMUI,
        KEY_VERSION_OPPO,
        KEY_VERSION_SMARTISAN,
        KEY_VERSION_VIVO
    )

    private var mSystemVersion: String? = null
    private lateinit var mSystemName: String

    init {
        var str = ""
        for (key in KEYS) {
            str = getProp(key)
            if (str.isEmpty()) {
                continue
            }
            // Example: if the MIUI key returns "V12", the name becomes MIUI, the version "V12",
            // and the loop stops before any other key is queried.
            mSystemVersion = str
            when (key) {
                KEY_VERSION_MIUI -> mSystemName = MIUI
                KEY_VERSION_EMUI -> mSystemName = EMUI
                KEY_VERSION_SMARTISAN -> mSystemName = SMARTISAN
                KEY_VERSION_OPPO -> mSystemName = OPPO
                KEY_VERSION_VIVO -> mSystemName = VIVO
            }
            break
        }
        // Flyme has no property key here; it is recognised when Build.DISPLAY contains FLYME in
        // any letter case, and the display string is kept as the version.
        if (str.isEmpty()) {
            val display = Build.DISPLAY
            if (display.toUpperCase().contains(FLYME)) {
                mSystemName = FLYME
                str = display
            }
        }
        // Fall back to the manufacturer name when no known ROM was detected
        if (str.isEmpty()) {
            mSystemName = Build.MANUFACTURER.toUpperCase()
            // Here the version is "unknown" and the name is whatever manufacturer string the build
            // reports, upper-cased.
            str = "unknown"
        }
        mSystemVersion = str
    }

    fun isEmui(): Boolean {
        return check(EMUI)
    }

    fun isMiui(): Boolean {
        return check(MIUI)
    }

    fun isVivo(): Boolean {
        return check(VIVO)
    }

    fun isOppo(): Boolean {
        return check(OPPO)
    }

    fun isFlyme(): Boolean {
        return check(FLYME)
    }

    /**
     * Initialization never assigns QIKU or 360 directly, so this is true only when the
     * manufacturer fallback yields one of those names.
     */
    fun is360(): Boolean {
        return check(QIKU) || check("360")
    }

    fun isSmartisan(): Boolean {
        return check(SMARTISAN)
    }

    /**
     * Runs getprop as a child process and returns its first output line; an IOException is logged
     * and yields the empty string, which the caller treats as absent.
     */
    private fun getProp(name: String): String {
        var line = ""
        var input: BufferedReader? = null
        try {
            val p = Runtime.getRuntime().exec("getprop $name")
            input = BufferedReader(InputStreamReader(p.inputStream), 1024)
            line = input.readLine()
            input.close()
        } catch (ex: IOException) {
            Log.e(TAG, "Unable to read prop $name", ex)
        } finally {
            input?.close()
        }
        return line
    }

    private fun check(romName: String): Boolean {
        return mSystemName == romName
    }
}
