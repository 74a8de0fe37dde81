/* Stand-in for the host (Minecraft): a block shape as a 16x16x16 grid of filled cells. */
package net.minecraft.world.phys.shapes;

import java.util.BitSet;

public final class VoxelShape {
    final BitSet cells;

    VoxelShape(BitSet cells) {
        this.cells = cells;
    }

    public boolean isEmpty() {
        return cells.isEmpty();
    }

    public boolean isFull() {
        return cells.cardinality() == 16 * 16 * 16;
    }
}
