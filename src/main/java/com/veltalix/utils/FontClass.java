/*
 * Sets fonts bundled in the app's assets on a TextView. Each call loads the font file again
 * through Typeface.createFromAsset, so a missing asset fails at that call.
 */
package com.veltalix.utils;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontClass {

    public static void TypePonaDisplay(TextView tv, AssetManager asm) {
        Typeface faceTypePonaDisplay;
        faceTypePonaDisplay = Typeface.createFromAsset(asm, "UtopiaStd-Regular.otf");
        tv.setTypeface(faceTypePonaDisplay);
    }

    public static void TypeSense(TextView tv, AssetManager asm)
    {
        Typeface faceCalibri =Typeface.createFromAsset(asm, "Sense W01 Regular.ttf");
        tv.setTypeface(faceCalibri);
    }
}
