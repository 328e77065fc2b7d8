/*
 * Assembles a JSON request body in which the caller's parameters travel only as an encrypted
 * string, next to a timestamp, device fields and a signature. The constructor encrypts the
 * parameter map and seeds the common fields, and chained setters then add or overwrite entries in
 * one shared map. The signature is derived from the ciphertext and timestamp entries and is
 * recomputed by the two setters that change them, so it matches whatever order they run in.
 */
package com.vallevel.webservice

import android.os.Build

import com.vallevel.webservice.utils.Encrypt
import com.vallevel.webservice.utils.JsonUtil

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class RequestBodyBuilder constructor(
        params: Map<String, Any> = emptyMap()
) {

    /**
     * Map shared by every setter, calculateSign and build; as a ConcurrentHashMap it throws on
     * null keys or values.
     */
    private val bodyParams = ConcurrentHashMap<String, Any>()
    /**
     * Random per-instance identifier sent as the log token unless setLogToken replaces it.
     */
    private val token = UUID.randomUUID().toString()

    init {
        val ciphertext = Encrypt.encrypt(JsonUtil.encode(params))
        // The sign computed by setEncryptedData briefly contains the text null for the missing
        // timestamp, and the setTimestamp call that follows recomputes it from both values.
        setEncryptedData(ciphertext)
                .setTimestamp(System.currentTimeMillis())
                .setSystem("android")
                .setLogToken(token)
        setDeviceManufacturer(Build.MANUFACTURER)
        // Trims surrounding spaces and control characters, then removes all inner whitespace, so "
        // Pixel 7 " becomes "Pixel7"; a null model becomes an empty string.
        setModel(Build.MODEL?.trim { it <= ' ' }?.replace("\\s*".toRegex(), "") ?: "")
        setSystemVersion(Build.VERSION.RELEASE)
    }
    /**
     * sign = lowercase Md5Encryption( ciphertext + timestamp + [MD5_SIGN] )
     */
    private fun calculateSign() {
        val ciphertext = "${bodyParams[KEY_ENCRYPTED_DATA]}${bodyParams[KEY_TIMESTAMPS]}$MD5_SIGN"
        setSign(Encrypt.encrypt2Md5String(ciphertext).toLowerCase())
    }

    fun setEncryptedData(data: String): RequestBodyBuilder {
        bodyParams.put(KEY_ENCRYPTED_DATA, data)
        calculateSign()
        return this
    }

    fun setDeviceId(deviceId: String): RequestBodyBuilder {
        bodyParams.put(KEY_DEVICE_ID, deviceId)
        return this
    }

    fun setTimestamp(ts: Long): RequestBodyBuilder {
        bodyParams.put(KEY_TIMESTAMPS, ts)
        calculateSign()
        return this
    }

    fun setSession(session: String): RequestBodyBuilder {
        bodyParams.put(KEY_SESSION, session)
        return this
    }

    fun setAppVersionName(versionName: String): RequestBodyBuilder {
        bodyParams.put(KEY_VERSION_NAME, versionName)
        return this
    }

    fun setSystem(system: String): RequestBodyBuilder {
        bodyParams.put(KEY_SYSTEM, system)
        return this
    }

    /**
     * A sign set here is replaced the next time setEncryptedData or setTimestamp runs.
     */
    fun setSign(sign: String): RequestBodyBuilder {
        bodyParams.put(KEY_SIGN, sign)
        return this
    }

    fun setLogToken(token: String): RequestBodyBuilder {
        bodyParams.put(KEY_LOG_TOKEN, token)
        return this
    }

    fun setDeviceManufacturer(manufacturer: String): RequestBodyBuilder {
        bodyParams[KEY_DEVICE] = manufacturer
        return this
    }

    fun setSystemVersion(version: String): RequestBodyBuilder {
        bodyParams[KEY_SYSTEM_VERSION] = version
        return this
    }

    fun setModel(model: String): RequestBodyBuilder {
        bodyParams[KEY_MODEL] = model
        return this
    }

    fun setAliyunDeviceId(deviceId: String): RequestBodyBuilder {
        bodyParams[KEY_ALIYUN_DEVICE_ID] = deviceId
        return this
    }

    fun setUserState(state: String): RequestBodyBuilder {
        bodyParams[KEY_USER_STATE] = state
        return this
    }

    fun build(): RequestBody {
        // Encodes the map as it is now, so a later setter call changes only bodies built after it.
        return JsonUtil.encode(bodyParams).toRequestBody(BODY_MEDIA_TYPE.toMediaTypeOrNull())
    }

    fun getBodyParams(): Map<String, Any> {
        // Returns the live map rather than a copy, so later setter calls are visible to the
        // caller.
        return bodyParams
    }

    companion object {
        private const val KEY_SIGN = "sign"
        private const val KEY_ENCRYPTED_DATA = "ciphertext"
        private const val KEY_TIMESTAMPS = "timestamp"
        private const val KEY_SESSION = "session"
        private const val KEY_VERSION_NAME = "version"
        private const val KEY_SYSTEM = "system"
        private const val KEY_LOG_TOKEN = "log_token"
        private const val KEY_DEVICE = "source_device"
        private const val KEY_DEVICE_ID = "deviceId"
        private const val KEY_ALIYUN_DEVICE_ID = "aliyun_deviceId"
        private const val KEY_SYSTEM_VERSION = "system_version"
        private const val KEY_MODEL = "source_device_version"
        private const val KEY_USER_STATE = "security_user_state"
        private const val BODY_MEDIA_TYPE = "application/json"
        private const val MD5_SIGN = "YOUR_SIGN_SECRET"
    }
}
