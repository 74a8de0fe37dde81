/* Stand-in for the host (Minecraft): packed ARGB colour arithmetic. */
package net.minecraft.util;

public final class ARGB {
    private ARGB() {
    }

    private static int alpha(int color) {
        return color >>> 24;
    }

    private static int red(int color) {
        return color >> 16 & 0xFF;
    }

    private static int green(int color) {
        return color >> 8 & 0xFF;
    }

    private static int blue(int color) {
        return color & 0xFF;
    }

    private static int color(int alpha, int red, int green, int blue) {
        return alpha << 24 | red << 16 | green << 8 | blue;
    }

    /** The colour's RGB under the given alpha (0 to 1). */
    public static int color(float alpha, int color) {
        return Math.round(Math.max(0.0F, Math.min(1.0F, alpha)) * 255) << 24 | color & 0xFFFFFF;
    }

    public static int opaque(int color) {
        return color | 0xFF000000;
    }

    /** Each colour channel times the factor, clamped; alpha kept. */
    public static int scaleRGB(int color, float factor) {
        return color(alpha(color), scale(red(color), factor), scale(green(color), factor), scale(blue(color), factor));
    }

    /** Channel-wise product of two colours, alpha included. */
    public static int multiply(int first, int second) {
        return color(alpha(first) * alpha(second) / 255, red(first) * red(second) / 255,
                green(first) * green(second) / 255, blue(first) * blue(second) / 255);
    }

    private static int scale(int channel, float factor) {
        return Math.min(255, Math.max(0, (int) (channel * factor)));
    }
}
