/*
 * Shared helper that decodes the image behind a Uri into a Bitmap through the context's content
 * resolver.
 */
package m.query.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {
    static final ImageUtils imageUtils = new ImageUtils();

    public static ImageUtils instance() {
        return imageUtils;
    }

    /**
     * The image behind a content or file Uri; null when it can't be read.
     */
    public Bitmap parse(Context context, Uri uri) {
        // A null uri gives null before the resolver is touched.
        if (uri == null) return null;
        // The stream is closed after decoding; decodeStream returns null for bytes it cannot
        // decode, and read or permission failures give null too.
        try (InputStream input = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(input);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
