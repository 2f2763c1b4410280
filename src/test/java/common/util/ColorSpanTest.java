/*
 * Checks that ColorSpan always sets the paint's colour and sets underline to its flag, so the
 * one-argument form clears an underline the paint already had.
 */
package common.util;

import android.graphics.Color;
import android.text.TextPaint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ColorSpanTest {

    @Test
    public void recoloursAndUnderlinesOnlyWhenAsked() {
        TextPaint paint = new TextPaint();
        paint.setUnderlineText(true);
        new ColorSpan(Color.RED).updateDrawState(paint);
        assertEquals(Color.RED, paint.getColor());
        // The paint was underlined beforehand, so this proves the span turns underline off rather
        // than leaving it alone.
        assertFalse(paint.isUnderlineText());

        new ColorSpan(Color.BLUE, true).updateDrawState(paint);
        assertEquals(Color.BLUE, paint.getColor());
        assertTrue(paint.isUnderlineText());
    }
}
