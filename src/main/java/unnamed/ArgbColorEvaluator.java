package unnamed;

import android.animation.TypeEvaluator;

public abstract class ArgbColorEvaluator implements TypeEvaluator {
    // Blends two ARGB colors in linear (gamma 2.2) space
    public static Integer interpolateColor(float time, Integer startColor, Integer endColor) {
        float startAlpha = ((float) ((startColor >> 24) & 0xFF)) / 255.0f;
        float startRed = (float) Math.pow(((float) ((startColor >> 16) & 0xFF)) / 255.0f, 2.2d);
        float startGreen = (float) Math.pow(((float) ((startColor >> 8) & 0xFF)) / 255.0f, 2.2d);
        float startBlue = (float) Math.pow(((float) (startColor & 0xFF)) / 255.0f, 2.2d);
        float endRed = (float) Math.pow(((float) ((endColor >> 16) & 0xFF)) / 255.0f, 2.2d);
        float endGreen = (float) Math.pow(((float) ((endColor >> 8) & 0xFF)) / 255.0f, 2.2d);
        float endBlue = (float) Math.pow(((float) (endColor & 0xFF)) / 255.0f, 2.2d);
        float endAlpha = ((float) ((endColor >> 24) & 0xFF)) / 255.0f;

        float alpha = LayoutInflaterUtils.interpolate(endAlpha, startAlpha, time, startAlpha);
        float red = LayoutInflaterUtils.interpolate(endRed, startRed, time, startRed);
        float green = LayoutInflaterUtils.interpolate(endGreen, startGreen, time, startGreen);
        float blue = LayoutInflaterUtils.interpolate(endBlue, startBlue, time, startBlue);

        float redChannel = ((float) Math.pow(red, 0.45454545454545453d)) * 255.0f;
        float greenChannel = ((float) Math.pow(green, 0.45454545454545453d)) * 255.0f;
        float blueChannel = ((float) Math.pow(blue, 0.45454545454545453d)) * 255.0f;

        return Integer.valueOf((Math.round(alpha * 255.0f) << 24) |
                (Math.round(redChannel) << 16) |
                (Math.round(greenChannel) << 8) |
                Math.round(blueChannel));
    }
}
