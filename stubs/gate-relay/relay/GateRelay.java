/*
 * Stand-in for the gate terminal's relay board, a device this machine lacks. It drives no
 * hardware: it logs each open and keeps the relay's state, the number of opens so far.
 * HardwareInterface.openDoor() calls it.
 */
package relay;

import android.util.Log;

public final class GateRelay {
    private static int openCount = 0;

    public static synchronized void open() {
        openCount++;
        Log.d("GateRelay", "继电器开闸 | 第" + openCount + "次");
    }

    public static synchronized int getOpenCount() {
        return openCount;
    }
}
