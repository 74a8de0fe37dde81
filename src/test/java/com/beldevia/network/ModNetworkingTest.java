package com.beldevia.network;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.beldevia.TestWorld;
import com.beldevia.block.ModBlocks;
import com.beldevia.block.RedstoneCableRepeaterBlock;
import com.beldevia.blockentity.ComponentBlockEntity;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

class ModNetworkingTest {
    private static final BlockPos REPEATER = new BlockPos(0, 0, 0);
    private static final BlockPos INVERTER = new BlockPos(0, 0, 2);

    private static TestWorld world() {
        TestWorld world = new TestWorld();
        world.set(REPEATER, ModBlocks.REDSTONE_CABLE_REPEATER.defaultBlockState());
        world.set(INVERTER, ModBlocks.REDSTONE_CABLE_INVERTER.defaultBlockState());
        return world;
    }

    /** Sends the delay and a label as the client would, then lets the server run its tasks. */
    private static void send(TestWorld world, int delay, String name) {
        ClientPlayNetworking.send(new SetDelayerDelayPayload(REPEATER, delay));
        ClientPlayNetworking.send(new SetComponentLabelPayload(INVERTER, name, false));
        world.tick(1);
    }

    private static int delay(TestWorld world) {
        return RedstoneCableRepeaterBlock.delayerAt(world.level, REPEATER).getConfiguredDelay();
    }

    private static String name(TestWorld world) {
        return ((ComponentBlockEntity) world.level.getBlockEntity(INVERTER)).getName();
    }

    @Test
    void serverClampsTheDelayAndStoresTheCleanedName() {
        TestWorld world = world();
        send(world, 99, " \u00a7Gate\u0001 ");
        assertEquals(20, delay(world));
        assertEquals("Gate", name(world));
        send(world, -4, "");
        assertEquals(0, delay(world));
        assertEquals("", name(world));
    }

    @Test
    void farPlayersNonBuildersAndRepeatersChangeNothing() {
        TestWorld world = world();
        // Reach is 8 blocks from the block's centre.
        world.player.setPos(0.5, 0.5, 8.5);
        send(world, 3, "Near");
        assertEquals(3, delay(world));
        world.player.setPos(0.5, 0.5, -8.1);
        send(world, 5, "Far");
        assertEquals(3, delay(world));
        assertEquals("Near", name(world));
        world.player.setPos(0, 0, 0);
        world.player.getAbilities().mayBuild = false;
        send(world, 5, "Builder");
        assertEquals(3, delay(world));
        assertEquals("Near", name(world));
    }
}
