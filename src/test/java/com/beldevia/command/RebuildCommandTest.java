/*
 * Drives the redstoneevolved rebuild command through the server's dispatcher. One test powers
 * cables and an inverter with levers switched on without neighbour updates, which leaves stale
 * network state that only a rebuild can correct, then checks the reply and the recomputed power.
 * The other checks that a source created with 1 instead of 2, and an unknown subcommand, each fail
 * with one failure and no reply.
 */
package com.beldevia.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldevia.TestWorld;
import com.beldevia.block.ModBlocks;
import com.beldevia.block.RedstoneCableBlock;
import com.beldevia.block.RedstoneCableInverterBlock;
import com.beldevia.cable.CableNetworkManager;
import com.beldevia.cable.CableNetworks;
import com.beldevia.item.ModItems;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FaceAttachedHorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

class RebuildCommandTest {
    /**
     * Reads ACTIVATED at y=64; the block at x=1, z=2 is the inverter and needs the inverter's
     * property, and every other position holds a cable.
     */
    private static boolean on(TestWorld world, int x, int z) {
        BlockState state = world.get(new BlockPos(x, 64, z));
        return state.getValue(z == 2 && x == 1 ? RedstoneCableInverterBlock.ACTIVATED : RedstoneCableBlock.ACTIVATED);
    }

    /** A lever on top of pos, then switched on without neighbour updates: nothing notices. */
    private static void silentLever(TestWorld world, BlockPos pos) {
        BlockState lever = TestWorld.control(Blocks.LEVER, Direction.UP);
        world.set(pos.relative(Direction.UP), lever);
        // UPDATE_CLIENTS alone sends no neighbour updates, so the block below keeps its old power
        // until the networks are rebuilt.
        world.level.setBlock(pos.relative(Direction.UP), lever.setValue(FaceAttachedHorizontalDirectionalBlock.POWERED, true), Block.UPDATE_CLIENTS);
    }

    @Test
    void operatorRebuildsNetworksOverLoadedChunksAndPowersThem() {
        TestWorld world = new TestWorld();
        for (BlockPos stone : new BlockPos[] {new BlockPos(-2, 64, 0), new BlockPos(0, 64, 2), new BlockPos(4, 64, 2)}) {
            world.set(stone, Blocks.STONE.defaultBlockState());
        }
        // A run at x=-1 (chunk -1) and x=0 (chunk 0); apart, a stone into an inverter at x=1, its output run at x=2 and x=3.
        world.use(ModBlocks.REDSTONE_CABLE, new BlockPos(-2, 64, 0), Direction.EAST);
        world.use(ModBlocks.REDSTONE_CABLE, new BlockPos(-1, 64, 0), Direction.EAST);
        world.use(ModBlocks.REDSTONE_CABLE, new BlockPos(4, 64, 2), Direction.WEST);
        world.use(ModBlocks.REDSTONE_CABLE, new BlockPos(3, 64, 2), Direction.WEST);
        world.use(ModBlocks.REDSTONE_CABLE_INVERTER, new BlockPos(0, 64, 2), Direction.EAST);
        world.use(ModItems.CABLE_TOOL, new BlockPos(1, 64, 2), Direction.EAST);
        silentLever(world, new BlockPos(-1, 64, 0));
        // This lever powers the stone at x=0, z=2, which is the inverter's input.
        silentLever(world, new BlockPos(0, 64, 2));
        // Stale state before the rebuild: the run under the first lever is off, while the
        // inverter, seeing no input, stays on and keeps its output run on.
        assertTrue(!on(world, -1, 0) && on(world, 1, 2) && on(world, 3, 2));

        CommandSourceStack operator = new CommandSourceStack(world.level, 2);
        assertEquals(2, world.level.getServer().getCommands().performPrefixedCommand(operator, "/redstoneevolved rebuild"));
        assertTrue(operator.failures.isEmpty());
        assertEquals(1, operator.replies.size());
        String reply = operator.replies.get(0).getString();
        // 4 cables at x=-1, 0, 2 and 3 and the one inverter, in 2 networks: the z=0 run and the
        // inverter's output run; any duration matches.
        assertTrue(reply.matches("Rebuilt 2 networks from 4 cables and 1 components in \\d+ ms"), reply);
        assertTrue(on(world, -1, 0) && on(world, 0, 0));
        // The powered stone now drives the inverter, so it and its whole output run turn off.
        assertFalse(on(world, 1, 2) || on(world, 2, 2) || on(world, 3, 2));
    }

    @Test
    void nonOperatorAndUnknownSubCommandFail() {
        TestWorld world = new TestWorld();
        CableNetworkManager manager = CableNetworks.get(world.level);
        CommandSourceStack player = new CommandSourceStack(world.level, 1);
        CommandSourceStack operator = new CommandSourceStack(world.level, 2);
        assertEquals(0, world.level.getServer().getCommands().performPrefixedCommand(player, "/redstoneevolved rebuild"));
        assertEquals(0, world.level.getServer().getCommands().performPrefixedCommand(operator, "/redstoneevolved reload"));
        for (CommandSourceStack source : new CommandSourceStack[] {player, operator}) {
            assertEquals(1, source.failures.size());
            assertTrue(source.replies.isEmpty());
        }
        // Neither failed command replaced the level's network manager.
        assertSame(manager, CableNetworks.get(world.level));
    }
}
