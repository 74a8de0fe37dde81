/* Stand-in for the host (Minecraft): text laid out for drawing. */
package net.minecraft.util;

@FunctionalInterface
public interface FormattedCharSequence {
    String text();

    static FormattedCharSequence forward(String text) {
        return () -> text;
    }
}
