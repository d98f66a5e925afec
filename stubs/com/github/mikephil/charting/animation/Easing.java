// Stand-in for MPAndroidChart's Easing (only the option the app passes).
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption { Linear }
}
