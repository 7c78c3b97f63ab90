/*
 * Checks OneDimensionalWriter's scaling, centring and margin logic with a fixed 67-module pattern.
 * The pattern's only bars are its first and last module, which makes each bar's output position
 * easy to predict.
 */
package app.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Collections;

import org.junit.Test;

public class OneDimensionalWriterTest {

    /** 67 modules: a bar of 1 module at each end, spaces between. */
    private static final OneDimensionalWriter WRITER = new OneDimensionalWriter() {
        @Override
        public boolean[] getPattern(String contents) {
            boolean[] pattern = new boolean[67];
            fillRuns(pattern, 0, new int[] {1, 65, 1}, true);
            return pattern;
        }

        // Routes the four-argument encode to the hint-taking one with null hints, so the default
        // margin applies.
        @Override
        public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
            return encode(contents, format, width, height, null);
        }
    };

    @Test
    public void scalesByWholeFactorAndCentres() throws WriterException {
        BitMatrix wide = WRITER.encode("x", BarcodeFormat.CODE_128, 200, 5);
        assertEquals(200, wide.getWidth());
        // With no hint the full width is 67 plus 10 margin modules, 77. 200 / 77 gives a whole
        // factor of 2, and (200 - 134) / 2 puts the first bar at columns 33 and 34.
        assertFalse(wide.get(32, 0));
        assertTrue(wide.get(33, 4) && wide.get(34, 4));
        assertFalse(wide.get(35, 0));
        // The last module, 66, lands at 33 + 132 = 165 and spans two columns.
        assertTrue(wide.get(33 + 66 * 2, 0) && wide.get(34 + 66 * 2, 0));

        BitMatrix narrow = WRITER.encode("x", BarcodeFormat.CODE_128, 0, 0);
        // A width below 77 is raised to 77 at factor 1, and a height of 0 becomes 1. The bars sit
        // at 5 and 71 after a 5-module left margin.
        assertEquals(77, narrow.getWidth());
        assertEquals(1, narrow.getHeight());
        assertTrue(narrow.get(5, 0) && narrow.get(71, 0));
        assertFalse(narrow.get(4, 0) || narrow.get(6, 0));
    }

    @Test
    public void marginHintReplacesDefault() throws WriterException {
        BitMatrix out = WRITER.encode("x", BarcodeFormat.CODE_128, 0, 1,
                Collections.singletonMap(EncodeHintType.MARGIN, "0"));
        // A margin of 0 leaves exactly the 67 pattern modules.
        assertEquals(67, out.getWidth());
        assertTrue(out.get(0, 0) && out.get(66, 0));
    }

    @Test
    public void refusesEmptyContentsAndNegativeSize() {
        assertThrows(IllegalArgumentException.class, () -> WRITER.encode("", BarcodeFormat.CODE_128, 10, 10));
        assertThrows(IllegalArgumentException.class, () -> WRITER.encode("x", BarcodeFormat.CODE_128, -1, 10));
    }
}
