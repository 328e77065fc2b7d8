package com.vallevel.live.inject;

/**
 * The host app's data the live module reads (user, session, device, IM sign, server). The host
 * injects its callbacks before a live room opens; every read asks the current callbacks.
 */
public final class HostInjection {
    private static final HostInjection INSTANCE = new HostInjection();

    private HostModuleCallbacks currentCallbacks;

    public static HostInjection instance() {
        return INSTANCE;
    }

    public static void injectHostModuleCallback(HostModuleCallbacks callbacks) {
        INSTANCE.currentCallbacks = callbacks;
    }

    public HostModuleCallbacks getCurrentCallbacks() {
        return currentCallbacks;
    }

    public String getBaseUrl() {
        return currentCallbacks.baseUrl();
    }

    public String getUserId() {
        return currentCallbacks.userId();
    }

    public String getSession() {
        return currentCallbacks.session();
    }

    public String getPhoneNumber() {
        return currentCallbacks.phoneNumber();
    }

    public String getAppVersionName() {
        return currentCallbacks.appVersionName();
    }

    public String getDeviceId() {
        return currentCallbacks.deviceId();
    }

    public String getAliyunDeviceId() {
        return currentCallbacks.aliyunDeviceId();
    }

    public String getUserState() {
        return currentCallbacks.userState();
    }

    public String getImSign() {
        return currentCallbacks.getImSign();
    }

    public int getImAppId() {
        return currentCallbacks.imAppId();
    }

    public String getImIdentifier() {
        return currentCallbacks.imIdentifier();
    }

    public String getUsername() {
        return currentCallbacks.username();
    }

    public interface HostModuleCallbacks {
        String userId();

        String session();

        String phoneNumber();

        String appVersionName();

        String deviceId();

        String aliyunDeviceId();

        String userState();

        String imUserIdSign();

        int imAppId();

        String imIdentifier();

        String username();

        String baseUrl();

        /** The IM sign the live room logs in with; a wrapper may put another one in its place. */
        default String getImSign() {
            return imUserIdSign();
        }
    }
}
