/* Stand-in for the host (Minecraft): the loaded chunks, being every chunk that holds a stored block. */
package net.minecraft.server.level;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;

public final class ChunkMap {
    private final ServerLevel level;

    ChunkMap(ServerLevel level) {
        this.level = level;
    }

    public void forEachReadyToSendChunk(Consumer<LevelChunk> action) {
        Set<ChunkPos> loaded = new LinkedHashSet<>();
        for (BlockPos pos : level.blocks().keySet()) {
            loaded.add(new ChunkPos(pos.getX() >> 4, pos.getZ() >> 4));
        }
        for (ChunkPos pos : loaded) {
            action.accept(new LevelChunk(level, pos));
        }
    }
}
