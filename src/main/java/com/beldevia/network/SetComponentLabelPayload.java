/*
 * The packet payload holds a block position, a label text and whether the label is always shown.
 * The client sends it and ModNetworking's label handler applies it on the server. The codec's
 * field order sets the order on the wire.
 */
package com.beldevia.network;

import com.beldevia.RedstoneEvolved;
import com.beldevia.blockentity.ComponentBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record SetComponentLabelPayload(BlockPos pos, String name, boolean alwaysShown) implements CustomPacketPayload {
    public static final Type<SetComponentLabelPayload> TYPE = new Type<>(RedstoneEvolved.id("set_component_label"));
    public static final StreamCodec<RegistryFriendlyByteBuf, SetComponentLabelPayload> CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC,
            SetComponentLabelPayload::pos,
            ByteBufCodecs.stringUtf8(ComponentBlockEntity.MAX_NAME_LENGTH),
            SetComponentLabelPayload::name,
            ByteBufCodecs.BOOL,
            SetComponentLabelPayload::alwaysShown,
            SetComponentLabelPayload::new
    );

    @Override
    public Type<SetComponentLabelPayload> type() {
        return TYPE;
    }
}
