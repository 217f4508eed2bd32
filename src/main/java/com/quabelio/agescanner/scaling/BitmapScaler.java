/*
 * Resizes bitmaps to target pixel sizes with a scaling Matrix. All public methods go through
 * scaleBitmap; the two Safely variants catch OutOfMemoryError and then return the unscaled source,
 * while scaleBitmapSquare lets that error propagate.
 */
package com.quabelio.agescanner.scaling;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.quabelio.agescanner.config.AppConstants;

public class BitmapScaler {

    private static Bitmap scaleBitmap(Bitmap decodedBitmap, int width, int height, Context context) {
        try{
            // A zero target side increments AppConstants.songIndex; once the index passes
            // songLimit it resets to 0 and null is returned, otherwise scaling continues with the
            // zero side treated as 1.
            if(width==0||height==0){
                try{

                    AppConstants.songIndex = AppConstants.songIndex + 1;
                    if(AppConstants.songIndex > AppConstants.songLimit){
                        try{
                            AppConstants.songIndex = 0;
                            return null;
                        }catch(Exception e){e.printStackTrace();}
                    }
                }catch(Exception e){e.printStackTrace();}
            }
        }catch(Exception e){e.printStackTrace();}

        int newwidth = width > 0 ? width : 1;
        int newheight = height > 0 ? height : 1;
        int bmpwidth = decodedBitmap.getWidth();
        int bmpheight = decodedBitmap.getHeight();
        Matrix matrix = new Matrix();
        // Each scale is target over source, so scaling 200 by 800 to 100 by 400 gives 0.5 and 0.5.
        float scalex = (float) newwidth / bmpwidth;
        float scaley = (float) newheight / bmpheight;
        matrix.postScale(scalex, scaley);

        bmpwidth = bmpwidth > 0 ? bmpwidth : 1;
        bmpheight = bmpheight > 0 ? bmpheight : 1;
        Bitmap ret = null;

        try{
            // Uses the full source area with filtering off; an exception here returns null.
            // OutOfMemoryError is not an Exception, so it passes on to the caller.
            ret = Bitmap.createBitmap(decodedBitmap, 0, 0, bmpwidth, bmpheight, matrix, false);
        }catch(Exception e){e.printStackTrace();}

        return ret;
    }

    public static Bitmap scaleBitmapSafely(Bitmap decodedBitmap, int width, int height, Context context) {
        Bitmap ret = decodedBitmap;
        try{
            ret = scaleBitmap(decodedBitmap, width, height, context);
        }catch(OutOfMemoryError errorMemory){
            errorMemory.printStackTrace();
        }
        return ret;
    }

    public static Bitmap scaleBitmapSquare(Bitmap decodedBitmap, int squareWidth, Context context) {
        return scaleBitmap(decodedBitmap, squareWidth, squareWidth, context);
    }

    public static Bitmap scaleBitmapSafelyRetry(Bitmap decodedBitmap, int width, int height, Context context) {
        // Starts as the source, so the caller still gets a bitmap if scaling runs out of memory.
        Bitmap ret = decodedBitmap;
        try{
            ret = scaleBitmap(decodedBitmap, width, height, context);
        }catch(OutOfMemoryError errorMemory){
            errorMemory.printStackTrace();
        }
        return ret;
    }
}
