/* Stand-in for Tencent LiteAV (the SDK needs native libraries): on-demand player events; no events are raised here. */
package com.tencent.rtmp;

public interface ITXVodPlayListener {
}
