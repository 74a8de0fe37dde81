/* Stand-in for the host (Minecraft): building and joining shapes. */
package net.minecraft.world.phys.shapes;

import java.util.BitSet;

public final class Shapes {
    private static final VoxelShape BLOCK = box(0, 0, 0, 16, 16, 16);
    private static final VoxelShape EMPTY = new VoxelShape(new BitSet());

    private Shapes() {
    }

    public static VoxelShape block() {
        return BLOCK;
    }

    public static VoxelShape empty() {
        return EMPTY;
    }

    /** A box given in sixteenths of a block. */
    public static VoxelShape box(int x0, int y0, int z0, int x1, int y1, int z1) {
        // Takes whole sixteenths; Minecraft's Shapes.box takes doubles in block units, from 0 to
        // 1.
        BitSet cells = new BitSet(16 * 16 * 16);
        for (int x = x0; x < x1; x++) {
            for (int y = y0; y < y1; y++) {
                for (int z = z0; z < z1; z++) {
                    cells.set((x * 16 + y) * 16 + z);
                }
            }
        }
        return new VoxelShape(cells);
    }

    public static VoxelShape or(VoxelShape first, VoxelShape second) {
        BitSet cells = (BitSet) first.cells.clone();
        cells.or(second.cells);
        return new VoxelShape(cells);
    }
}
