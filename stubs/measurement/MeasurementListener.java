// Stand-in for the measurement service's event listener interface (part of the device-side
// measurement service that y2_2 stands in for).
package measurement;

import android.os.Bundle;

public interface MeasurementListener {
    void onEvent(String origin, String name, Bundle params, long timestampInMillis);
}
