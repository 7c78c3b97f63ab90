// Stand-in for the crash reporter's logger (not served by any registry): logs through android.util.Log.
package n2;

import android.util.Log;

public class f_2 {
    private static final String TAG = "CrashReporter";
    private static final f_2 INSTANCE = new f_2();

    public static f_2 f() {
        return INSTANCE;
    }

    public void b(String msg) {
        Log.d(TAG, msg);
    }

    public void k(String msg) {
        Log.w(TAG, msg);
    }
}
