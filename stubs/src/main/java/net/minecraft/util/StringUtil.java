/* Stand-in for the host (Minecraft): string helpers. */
package net.minecraft.util;

public final class StringUtil {
    private StringUtil() {
    }

    /** Drops control characters and the section sign. */
    public static String filterText(String text) {
        StringBuilder filtered = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c != '\u00a7' && c >= ' ' && c != 127) {
                filtered.append(c);
            }
        }
        return filtered.toString();
    }
}
