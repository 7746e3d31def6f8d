/*
 * Runs the ping reachability check as a Runnable, discarding its result.
 */
package com.evmelio.android.wowifi.util;

final class PingRunner implements Runnable {

    @Override
    public void run() {
        CommonUtils.canReachBaiduByPing();
    }
}
