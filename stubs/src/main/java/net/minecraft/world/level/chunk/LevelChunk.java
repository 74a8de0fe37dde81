/* Stand-in for the host (Minecraft): a chunk column of 16x16x16 sections read from the level's stored blocks. */
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public final class LevelChunk {
    private static final int MIN_SECTION = Level.MIN_Y >> 4;

    private final ChunkPos pos;
    private final LevelChunkSection[] sections = new LevelChunkSection[(Level.MAX_Y - Level.MIN_Y) >> 4];

    /**
     * Copies every block once here, so later level changes never show in this chunk, unlike
     * Minecraft's.
     */
    public LevelChunk(Level level, ChunkPos pos) {
        this.pos = pos;
        for (int i = 0; i < sections.length; i++) {
            sections[i] = new LevelChunkSection(level, pos.getMinBlockX(), (MIN_SECTION + i) << 4, pos.getMinBlockZ());
        }
    }

    public ChunkPos getPos() {
        return pos;
    }

    public LevelChunkSection[] getSections() {
        return sections;
    }

    public int getSectionYFromSectionIndex(int index) {
        return MIN_SECTION + index;
    }
}
