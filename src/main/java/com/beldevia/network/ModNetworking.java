/*
 * Registers two client-to-server packets: one sets a repeater's delay and one sets a component's
 * label. Each is applied on the server thread, and only after checking that the sender is near
 * enough and may build at the target. Both handlers read the block at the position again and
 * ignore the packet if the block is not of the expected kind.
 */
package com.beldevia.network;

import com.beldevia.block.RedstoneCableInverterBlock;
import com.beldevia.block.RedstoneCableRepeaterBlock;
import com.beldevia.blockentity.ComponentBlockEntity;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;

public final class ModNetworking {
    /**
     * Squared distance measured from the block's centre; 64 means at most 8 blocks.
     */
    private static final double MAX_INTERACTION_DISTANCE_SQUARED = 64.0;

    private ModNetworking() {
    }

    public static void initialize() {
        PayloadTypeRegistry.serverboundPlay().register(SetDelayerDelayPayload.TYPE, SetDelayerDelayPayload.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(SetDelayerDelayPayload.TYPE,
                (payload, context) -> context.server().execute(() -> applyDelay(payload, context.player())));

        PayloadTypeRegistry.serverboundPlay().register(SetComponentLabelPayload.TYPE, SetComponentLabelPayload.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(SetComponentLabelPayload.TYPE,
                (payload, context) -> context.server().execute(() -> applyLabel(payload, context.player())));
    }

    private static void applyDelay(SetDelayerDelayPayload payload, ServerPlayer player) {
        BlockPos pos = payload.pos();
        if (!mayEdit(player, pos)) {
            return;
        }

        BlockState state = player.level().getBlockState(pos);
        if (state.getBlock() instanceof RedstoneCableRepeaterBlock delayer) {
            // The delay is passed on unchanged; any limit on its range is left to
            // setConfiguredDelay.
            delayer.setConfiguredDelay(player.level(), pos, state, payload.delay());
        }
    }

    private static void applyLabel(SetComponentLabelPayload payload, ServerPlayer player) {
        BlockPos pos = payload.pos();
        if (!mayEdit(player, pos)) {
            return;
        }

        BlockState state = player.level().getBlockState(pos);
        // Repeater blocks are rejected even if they also pass the inverter check, so only
        // non-repeater inverter-type blocks take labels.
        if (state.getBlock() instanceof RedstoneCableInverterBlock
                && !(state.getBlock() instanceof RedstoneCableRepeaterBlock)) {
            // If there is no ComponentBlockEntity at the position, the label packet is dropped
            // quietly.
            if (player.level().getBlockEntity(pos) instanceof ComponentBlockEntity component) {
                component.setLabel(payload.name(), payload.alwaysShown());
            }
        }
    }

    private static boolean mayEdit(ServerPlayer player, BlockPos pos) {
        // Each axis gets 0.5 added to reach the block centre. Example: a player at the origin and
        // a block at (7,0,0) gives 56.25+0.25+0.25 = 56.75, which is allowed; a block at (8,0,0)
        // gives 72.75, which is rejected.
        if (player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) > MAX_INTERACTION_DISTANCE_SQUARED) {
            return false;
        }
        return player.mayBuild() && player.level().mayInteract(player, pos);
    }
}
