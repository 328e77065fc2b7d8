/* Stand-in for Tencent LiteAV (the SDK needs native libraries): live player events (see TXLivePlayer). */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {
    /** An event of TXLiveConstants, on the main thread. */
    void onPlayEvent(int event, Bundle param);
}
