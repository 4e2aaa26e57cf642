// Stand-in for QRGen's Android module (net.glxn.qrgen:android), which no registry serves: only the
// members the app calls, on top of the served QRGen core (AbstractQRCode encodes the text with
// ZXing's QRCodeWriter at the set size, quiet zone included). bitmap() paints that matrix black on
// white. file() and writeToStream are abstract in AbstractQRCode, so they are here too: they write
// the bitmap as PNG or JPG; Android has no GIF or BMP encoder.
package net.glxn.qrgen.android;

import android.graphics.Bitmap;

import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import net.glxn.qrgen.core.AbstractQRCode;
import net.glxn.qrgen.core.exception.QRGenerationException;
import net.glxn.qrgen.core.image.ImageType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class QRCode extends AbstractQRCode {

    private static final String FAILURE = "Failed to create QR image from text due to underlying exception";

    private final String text;

    protected QRCode(String text) {
        this.text = text;
        this.qrWriter = new QRCodeWriter();
    }

    public static QRCode from(String text) {
        return new QRCode(text);
    }

    @Override
    public QRCode to(ImageType imageType) {
        this.imageType = imageType;
        return this;
    }

    @Override
    public QRCode withSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public Bitmap bitmap() {
        try {
            return toBitmap(createMatrix(text));
        } catch (WriterException e) {
            throw new QRGenerationException(FAILURE, e);
        }
    }

    @Override
    public File file() {
        try {
            return writeToFile(createTempFile());
        } catch (IOException e) {
            throw new QRGenerationException(FAILURE, e);
        }
    }

    @Override
    public File file(String name) {
        try {
            return writeToFile(createTempFile(name));
        } catch (IOException e) {
            throw new QRGenerationException(FAILURE, e);
        }
    }

    @Override
    protected void writeToStream(OutputStream stream) throws IOException, WriterException {
        Bitmap.CompressFormat format;
        if (imageType == ImageType.PNG) {
            format = Bitmap.CompressFormat.PNG;
        } else if (imageType == ImageType.JPG) {
            format = Bitmap.CompressFormat.JPEG;
        } else {
            throw new IOException("No Android encoder for " + imageType);
        }
        toBitmap(createMatrix(text)).compress(format, 100, stream);
    }

    private File writeToFile(File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            writeTo(out);
        }
        return file;
    }

    private static Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
