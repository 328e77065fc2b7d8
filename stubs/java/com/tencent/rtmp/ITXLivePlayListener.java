/* Stand-in for Tencent LiteAV (the SDK needs native libraries): live player events; no events are raised here. */
package com.tencent.rtmp;

public interface ITXLivePlayListener {
}
