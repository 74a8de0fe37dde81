/* Stand-in for the host (Minecraft): section coordinate helpers. */
package net.minecraft.core;

public final class SectionPos {
    private SectionPos() {
    }

    public static int sectionToBlockCoord(int section) {
        return section << 4;
    }
}
