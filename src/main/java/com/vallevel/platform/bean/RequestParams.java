/*
 * A plain holder with no logic in which each field is set on its own. Only ciphertext, timestamp,
 * session and log_token have getters, so those are the only values a reader can take back out of
 * it.
 */
package com.vallevel.platform.bean;

/**
 * The envelope of every request and reply: the AES ciphertext of the payload and the plain fields
 * around it.
 */
public class RequestParams<T> {
    private String ciphertext;
    /**
     * The timestamp is a primitive long, so when unset it is 0, not null.
     */
    private long timestamp;
    private String session;
    private String version;
    private String deviceId;
    private String system;
    private String sign;
    private String log_token;
    private String source_device;
    private String source_device_version;
    private String system_version;
    private String aliyun_deviceId;
    /**
     * A primitive int, so when unset it reads 0, and an unset state cannot be told apart from a
     * sent 0.
     */
    private int security_user_state;

    public String getCiphertext() { return ciphertext; }
    public void setCiphertext(String ciphertext) { this.ciphertext = ciphertext; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public String getSession() { return session; }
    public void setSession(String session) { this.session = session; }
    /**
     * From here on only log_token has a getter; the other fields can be set but never read back
     * through this class.
     */
    public void setVersion(String version) { this.version = version; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public void setSystem(String system) { this.system = system; }
    public void setSign(String sign) { this.sign = sign; }
    public String getLog_token() { return log_token; }
    public void setLog_token(String log_token) { this.log_token = log_token; }
    public void setSource_device(String source_device) { this.source_device = source_device; }
    public void setSource_device_version(String source_device_version) { this.source_device_version = source_device_version; }
    public void setSystem_version(String system_version) { this.system_version = system_version; }
    public void setAliyun_deviceId(String aliyun_deviceId) { this.aliyun_deviceId = aliyun_deviceId; }
    public void setSecurity_user_state(int security_user_state) { this.security_user_state = security_user_state; }
}
