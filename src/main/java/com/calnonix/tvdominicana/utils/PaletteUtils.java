/*
 * Builds a backdrop bitmap that fades from an image's dominant colour down to black.
 */
package com.calnonix.tvdominicana.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.palette.graphics.Palette;

public class PaletteUtils {

    /** A width x height bitmap shaded from src's dominant colour (top) to black (bottom). */
    public static Bitmap getDominantGradient(Bitmap src, int height, int width) {
        // generate runs synchronously on the calling thread; Color.DKGRAY is used when Palette
        // finds no dominant swatch.
        int color = Palette.from(src).generate().getDominantColor(Color.DKGRAY);
        // The parameters are given as height then width, but createBitmap takes width first.
        Bitmap gradient = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // The gradient runs vertically from y = 0 to y = height, so the top row gets the dominant
        // colour and the bottom row black.
        paint.setShader(new LinearGradient(0, 0, 0, height, color, Color.BLACK, Shader.TileMode.CLAMP));
        // The rectangle covers the whole bitmap, so no pixel is left transparent.
        new Canvas(gradient).drawRect(0, 0, width, height, paint);
        return gradient;
    }
}
