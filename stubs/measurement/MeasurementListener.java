// Stand-in for the measurement service's event listener interface (not served by any registry).
package measurement;

import android.os.Bundle;

public interface MeasurementListener {
    void onEvent(String origin, String name, Bundle params, long timestampInMillis);
}
