/*
 * The packet payload holds a block position and a requested repeater delay. ModNetworking decodes
 * it on the server and passes the delay to the block at that position.
 */
package com.beldevia.network;

import com.beldevia.RedstoneEvolved;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record SetDelayerDelayPayload(BlockPos pos, int delay) implements CustomPacketPayload {
    public static final Type<SetDelayerDelayPayload> TYPE = new Type<>(RedstoneEvolved.id("set_delayer_delay"));
    public static final StreamCodec<RegistryFriendlyByteBuf, SetDelayerDelayPayload> CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC,
            SetDelayerDelayPayload::pos,
            ByteBufCodecs.VAR_INT,
            SetDelayerDelayPayload::delay,
            SetDelayerDelayPayload::new
    );

    @Override
    public Type<SetDelayerDelayPayload> type() {
        return TYPE;
    }
}
