/* Stand-in for the host (Minecraft): a text style. */
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(ChatFormatting color, Boolean italic) {
    public static final Style EMPTY = new Style(null, null);

    public Style withColor(ChatFormatting newColor) {
        return new Style(newColor, italic);
    }

    public Style withItalic(Boolean newItalic) {
        return new Style(color, newItalic);
    }
}
