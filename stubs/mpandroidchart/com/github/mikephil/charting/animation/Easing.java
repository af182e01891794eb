// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no package registry serves here: the easing curves of chart animations.
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        EaseInOutQuad;

        /**
         * Maps the elapsed fraction of an animation to its progress.
         */
        public float getInterpolation(float input) {
            if (input < 0.5f) {
                return 2f * input * input;
            }
            return -1f + (4f - 2f * input) * input;
        }
    }
}
