/*
 * Writes verbose logs tagged "Ixvalia" only while LoggingEnabled is set. Each message is prefixed
 * with a thread number and native heap use in whole megabytes.
 */
package Ixvalia;

import android.os.Debug;
import android.util.Log;

class MandLog {

    public static boolean LoggingEnabled = false;
    public static int LowestPID = 100000;

    public static void dbgmsg(String message)
    {
        if (LoggingEnabled) {
            long heapSize = Debug.getNativeHeapSize() / 1048576L; // 1MB
            long heapAlloc = Debug.getNativeHeapAllocatedSize() / 1048576L; // 1MB
            int threadId = android.os.Process.myTid();
            // Thread ids are shown relative to the lowest seen so far. For example, 5000 then 5003
            // print {0} and {3}.
            if (threadId < LowestPID)
                LowestPID = threadId;
            Log.v("Ixvalia", "{" + (threadId-LowestPID) + "} " + heapAlloc + "/" + heapSize + "mb : " + message);
        }
    }

    public static boolean debugMode () { return LoggingEnabled; }


}
