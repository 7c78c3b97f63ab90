/*
 * Checks AztecWriter by building the expected symbol directly with the zxing Encoder. Every output
 * pixel is compared against that symbol scaled by a whole factor and centred. A non-Aztec format
 * must be refused.
 */
package aztec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.aztec.encoder.Encoder;
import com.google.zxing.common.BitMatrix;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class AztecWriterTest {

    @Test
    public void encodesSymbolScaledAndCentred() {
        // 33 is the error-correction percent and 0 lets the encoder pick the layer count; the
        // writer's output must match a symbol built with these settings.
        BitMatrix symbol = Encoder.encode("Hello Aztec".getBytes(StandardCharsets.ISO_8859_1), 33, 0).getMatrix();
        BitMatrix out = new AztecWriter().encode("Hello Aztec", BarcodeFormat.AZTEC, 100, 90);

        assertEquals(100, out.getWidth());
        assertEquals(90, out.getHeight());
        // This is the largest whole factor that fits both dimensions. Leftover space is split by
        // floor division, so an odd pixel goes to the right or bottom.
        int multiple = Math.min(100 / symbol.getWidth(), 90 / symbol.getHeight());
        int left = (100 - symbol.getWidth() * multiple) / 2;
        int top = (90 - symbol.getHeight() * multiple) / 2;
        for (int y = 0; y < 90; y++) {
            for (int x = 0; x < 100; x++) {
                int sx = x - left;
                int sy = y - top;
                boolean inside = sx >= 0 && sy >= 0 && sx < symbol.getWidth() * multiple && sy < symbol.getHeight() * multiple;
                assertEquals(inside && symbol.get(sx / multiple, sy / multiple), out.get(x, y));
            }
        }
    }

    @Test
    public void refusesOtherFormats() {
        assertThrows(IllegalArgumentException.class,
                () -> new AztecWriter().encode("x", BarcodeFormat.QR_CODE, 10, 10));
    }
}
