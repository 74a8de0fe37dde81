/* Stand-in for the host (Minecraft): an immutable block position. */
package net.minecraft.core;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public record BlockPos(int x, int y, int z) {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);
    /**
     * Writes three VarInts; the real codec packs the position into one long.
     */
    public static final StreamCodec<FriendlyByteBuf, BlockPos> STREAM_CODEC = StreamCodec.of(
            (buf, pos) -> {
                buf.writeVarInt(pos.x);
                buf.writeVarInt(pos.y);
                buf.writeVarInt(pos.z);
            },
            buf -> new BlockPos(buf.readVarInt(), buf.readVarInt(), buf.readVarInt()));

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public BlockPos relative(Direction direction) {
        return new BlockPos(x + direction.getStepX(), y + direction.getStepY(), z + direction.getStepZ());
    }

    public BlockPos immutable() {
        return this;
    }
}
