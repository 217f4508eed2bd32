/*
 * Measures the screen: measureScreen reads the system display metrics and stores the larger of
 * width and height, in pixels.
 */
package com.quabelio.agescanner.config;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class ScreenUtils {
    public static double scaleFactor = 0.9;
    /**
     * Stays 0 until measureScreen has run.
     */
    public static int maxScreenDimension = 0;

    public static void measureScreen(){
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        maxScreenDimension = width>height?width:height;
    }

}
