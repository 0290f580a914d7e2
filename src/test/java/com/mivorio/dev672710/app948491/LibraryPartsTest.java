/*
 * Checks single pieces without an activity: that Glide picks up the app's module, a flag helper's
 * bit test, and BitmapDecoder on both a real asset and bytes that are not an image.
 */
package com.mivorio.dev672710.app948491;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    @Test
    public void glideFindsTheModuleInTheManifest() {
        Glide glide = Glide.get(RuntimeEnvironment.getApplication());
        // decodeFormat is private in Glide, so it is read by reflection. The expected ARGB_8888
        // value comes from the module the app declares.
        assertEquals(DecodeFormat.PREFER_ARGB_8888, ReflectionHelpers.getField(glide, "decodeFormat"));
    }

    @Test
    public void isBit8SetTestsMask8Only() {
        assertTrue(FlagUtils.isBit8Set(0x0008));
        assertFalse(FlagUtils.isBit8Set(0x0080));
    }

    /**
     * NATIVE graphics mode makes BitmapFactory really decode, so the returned sizes reflect actual
     * subsampling.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void decoderHalvesUntilTheImageFitsAndRejectsNonImages() throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(PhotoGridTest.FOLDER + "red.jpg")) {
            Bitmap bitmap = BitmapDecoder.decode(in, 200, 200);
            assertEquals(120, bitmap.getWidth());
            assertEquals(90, bitmap.getHeight());
        }
        // Three arbitrary bytes yield no bounds, so decode returns null.
        assertNull(BitmapDecoder.decode(new ByteArrayInputStream(new byte[]{1, 2, 3}), 200, 200));
    }
}
