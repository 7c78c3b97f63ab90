/*
 * Base for one-dimensional barcode writers. A subclass supplies getPattern, turning contents into
 * one boolean per module. encode rejects empty contents and negative sizes, takes the side margin
 * from the hints or getDefaultMargin, then scales and centers the pattern into a BitMatrix.
 * fillRuns helps subclasses write alternating bar and space runs.
 */
package app.barcode;

import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

public abstract class OneDimensionalWriter implements Writer {

  /**
   * E.g. runs {2,1,3} from 0 with setColor true write true,true,false,true,true,true and return 6;
   * target must have room for every run.
   */
  protected static int fillRuns(boolean[] target, int startPos, int[] sourceRun, boolean setColor) {
    int totalWidth = 0;
    int barPos = startPos;
    for (int bar : sourceRun) {
      for (int j = 0; j < bar; j++) {
        target[barPos] = setColor;
        barPos++;
      }
      totalWidth += bar;
      setColor = !setColor;
    }
    return totalWidth;
  }

  public int getDefaultMargin() {
    return 10;
  }

  public abstract boolean[] getPattern(String contents);

  private static BitMatrix toMatrix(boolean[] image, int width, int height, int sideMargin) {
    int imageWidth = image.length;
    int inputWidth = imageWidth + sideMargin;
    int outputWidth = Math.max(width, inputWidth);
    int outputHeight = Math.max(1, height);
    // E.g. 95 modules, margin 10, width 300: multiple 300/105=2, padding (300-190)/2=55.
    int multiple = outputWidth / inputWidth;
    int leftPadding = (outputWidth - (imageWidth * multiple)) / 2;
    BitMatrix output = new BitMatrix(outputWidth, outputHeight);
    for (int inputX = 0, outputX = leftPadding; inputX < imageWidth; inputX++, outputX += multiple) {
      if (image[inputX]) {
        output.setRegion(outputX, 0, multiple, outputHeight);
      }
    }
    return output;
  }

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType,?> hints) throws WriterException {

    if (contents.isEmpty()) {
      throw new IllegalArgumentException("Found empty contents");
    }

    if (width < 0 || height < 0) {
      throw new IllegalArgumentException("Negative size is not allowed. Input: " + width + 'x' + height);
    }

    int sidesMargin = getDefaultMargin();
    if (hints != null) {
      if (hints.containsKey(EncodeHintType.MARGIN)) {
        // The hint is read through toString, so a number or numeric string works; other text
        // throws NumberFormatException.
        sidesMargin = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
      }
    }

    boolean[] code = getPattern(contents);
    return toMatrix(code, width, height, sidesMargin);
  }

}
