// Stand-in for the crash reporter's analytics connector interface (not served by any registry).
package i2;

import android.os.Bundle;

public interface a_2 {
    void a(String origin, String name, Bundle params);
}
