/* Stand-in for the host (Minecraft): 16x16x16 block states copied from the level. */
package net.minecraft.world.level.chunk;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class LevelChunkSection {
    private final BlockState[] states = new BlockState[16 * 16 * 16];
    private final Set<BlockState> palette = new HashSet<>();

    LevelChunkSection(Level level, int originX, int originY, int originZ) {
        for (int y = 0; y < 16; y++) {
            for (int z = 0; z < 16; z++) {
                for (int x = 0; x < 16; x++) {
                    BlockState state = level.getBlockState(new BlockPos(originX + x, originY + y, originZ + z));
                    states[(y * 16 + z) * 16 + x] = state;
                    palette.add(state);
                }
            }
        }
    }

    public boolean hasOnlyAir() {
        // Treats only Blocks.AIR as empty; Minecraft's check also counts cave and void air as
        // empty.
        return palette.stream().allMatch(state -> state.is(Blocks.AIR));
    }

    public boolean maybeHas(Predicate<BlockState> predicate) {
        return palette.stream().anyMatch(predicate);
    }

    public BlockState getBlockState(int x, int y, int z) {
        return states[(y * 16 + z) * 16 + x];
    }
}
