/* Stand-in for the host (Minecraft): text formatting codes. */
package net.minecraft;

public enum ChatFormatting {
    GRAY
}
