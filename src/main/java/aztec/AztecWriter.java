package aztec;

import barcode.BarcodeType;
import barcode.BarcodeWriter;
import barcode.EncodeHint;

import encoder.AztecCode;
import encoder.AztecEncoder;

import matrix.BitGrid;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class AztecWriter implements BarcodeWriter {

    private static BitGrid encode(
            String contents, BarcodeType format, int width, int height, Charset charset, int eccPercent, int layers) {
        if (format != BarcodeType.AZTEC) {
            throw new IllegalArgumentException("Can only encode AZTEC, but got " + format);
        }
        AztecCode aztec = AztecEncoder.encode(contents.getBytes(charset), eccPercent, layers);
        return renderMatrix(aztec, width, height);
    }

    /**
     * Renders the provided AztecCode as a {@link BitGrid}.
     *
     * @param aztec the AztecCode to render
     * @param width the minimum width of the resulting matrix
     * @param height the minimum height of the resulting matrix
     * @return the rendered AZTEC code in matrix format
     */
    private static BitGrid renderMatrix(AztecCode aztec, int width, int height) {
        BitGrid input = aztec.getMatrix();
        if (input == null) {
            throw new IllegalStateException();
        }
        int inputWidth = input.getWidth();
        int inputHeight = input.getHeight();
        int outputWidth = Math.max(width, inputWidth);
        int outputHeight = Math.max(height, inputHeight);

        int multiple = Math.min(outputWidth / inputWidth, outputHeight / inputHeight);
        int leftPadding = (outputWidth - inputWidth * multiple) / 2;
        int topPadding = (outputHeight - inputHeight * multiple) / 2;

        BitGrid output = new BitGrid(outputWidth, outputHeight);

        for (int inputY = 0, outputY = topPadding;
             inputY < inputHeight;
             inputY++, outputY += multiple) {
            // Write the contents of this row of the barcode
            for (int inputX = 0, outputX = leftPadding; inputX < inputWidth; inputX++, outputX += multiple) {
                if (input.get(inputX, inputY)) {
                    output.setRegion(outputX, outputY, multiple, multiple);
                }
            }
        }

        return output;
    }

    @Override
    public BitGrid encode(
            String contents, BarcodeType format, int width, int height, Map<EncodeHint, ?> hints) {
        Charset charset = StandardCharsets.ISO_8859_1;
        // Default error correction percentage and layer count
        int eccPercent = 33;
        int layers = 0;
        if (hints != null) {
            if (hints.containsKey(EncodeHint.CHARACTER_SET)) {
                charset = Charset.forName(hints.get(EncodeHint.CHARACTER_SET).toString());
            }
            if (hints.containsKey(EncodeHint.ERROR_CORRECTION)) {
                eccPercent = Integer.parseInt(hints.get(EncodeHint.ERROR_CORRECTION).toString());
            }
            if (hints.containsKey(EncodeHint.AZTEC_LAYERS)) {
                layers = Integer.parseInt(hints.get(EncodeHint.AZTEC_LAYERS).toString());
            }
        }
        return encode(contents, format, width, height, charset, eccPercent, layers);
    }
}
