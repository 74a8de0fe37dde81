package com.beldevia.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.beldevia.TestWorld;
import com.beldevia.block.ModBlocks;
import com.beldevia.item.ModItems;

import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.BlockColorRegistry;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class TintTest {
    private static final int BRIGHT = 0xFFFFFFFF;
    private static final int DARK = 0xFF404040;
    private static final BlockPos STONE = BlockPos.ZERO;
    private static final BlockPos FIRST = STONE.relative(Direction.EAST);
    private static final BlockPos SECOND = FIRST.relative(Direction.EAST);
    private static final BlockPos THIRD = SECOND.relative(Direction.EAST);

    /** The tint the client gives layer `layer` of the block at pos: the cable's only layer, a component's stubs N E S W U D, then its base. */
    private static int tint(TestWorld world, BlockPos pos, int layer) {
        BlockTintSource source = BlockColorRegistry.get(world.client.getBlockState(pos).getBlock()).get(layer);
        return source.colorInWorld(world.client.getBlockState(pos), world.client, pos);
    }

    private static int particle(TestWorld world, BlockPos pos) {
        List<BlockTintSource> sources = BlockColorRegistry.get(world.client.getBlockState(pos).getBlock());
        return sources.get(0).colorAsTerrainParticle(world.client.getBlockState(pos), world.client, pos);
    }

    private static void pullLever(TestWorld world, BlockPos support, Direction side) {
        BlockPos lever = support.relative(side);
        world.set(lever, TestWorld.control(Blocks.LEVER, side));
        world.use(null, lever, side);
    }

    @Test
    void cablesAndComponentStubsTintWithPowerAndParticlesWithDye() {
        TestWorld world = new TestWorld();
        world.set(STONE, Blocks.STONE.defaultBlockState());
        world.use(ModBlocks.REDSTONE_CABLE, STONE, Direction.EAST);
        world.use(ModBlocks.REDSTONE_CABLE_INVERTER, FIRST, Direction.EAST);
        world.set(THIRD.relative(Direction.EAST), Blocks.STONE.defaultBlockState());
        world.use(ModBlocks.REDSTONE_CABLE, THIRD.relative(Direction.EAST), Direction.WEST);
        world.use(ModItems.CABLE_TOOL, SECOND, Direction.EAST);
        // The unpowered first cable feeds the inverter, whose east stub feeds the powered third cable.
        assertEquals(List.of(DARK, BRIGHT), List.of(tint(world, FIRST, 0), tint(world, THIRD, 0)));
        assertEquals(List.of(DARK, BRIGHT, DARK, DARK, DARK, DARK, DARK),
                List.of(0, 1, 2, 3, 4, 5, 6).stream().map(layer -> tint(world, SECOND, layer)).toList());
        assertEquals(List.of(0xFFFF4C4C, 0xFFFFFFFF), List.of(particle(world, THIRD), particle(world, SECOND)));

        pullLever(world, FIRST, Direction.NORTH);
        world.use(Items.dye(DyeColor.BLUE), THIRD, Direction.UP);
        assertEquals(List.of(BRIGHT, DARK), List.of(tint(world, FIRST, 0), tint(world, THIRD, 0)));
        assertEquals(List.of(DARK, BRIGHT), List.of(tint(world, SECOND, 1), tint(world, SECOND, 6)));
        assertEquals(List.of(0xFFFF4C4C, 0xFF29388C, 0xFFCDEEFC),
                List.of(particle(world, FIRST), particle(world, THIRD), particle(world, SECOND)));
        // A lever lights the third cable while the inverter stays off: the stub shows the cable.
        pullLever(world, THIRD, Direction.NORTH);
        assertEquals(BRIGHT, tint(world, SECOND, 1));

        // The tool unlinks the powered cable from the inverter's input: the base goes dark.
        world.use(ModItems.CABLE_TOOL, SECOND, Direction.WEST);
        assertEquals(List.of(BRIGHT, DARK), List.of(tint(world, FIRST, 0), tint(world, SECOND, 6)));
    }

    @Test
    void componentBaseFollowsAFeedingComponentAndStubsIntoBlocksFollowTheirOwnOutput() {
        TestWorld world = new TestWorld();
        world.set(STONE, Blocks.STONE.defaultBlockState());
        world.use(ModBlocks.REDSTONE_CABLE_INVERTER, STONE, Direction.EAST);
        world.player.setShiftKeyDown(true);
        world.use(ModBlocks.REDSTONE_CABLE_DIODE, FIRST, Direction.EAST);
        world.set(THIRD, Blocks.STONE.defaultBlockState());
        world.use(ModItems.CABLE_TOOL, SECOND, Direction.EAST);
        // The inverter's base shows its own input, the diode's base the inverter's output, the diode's stub into stone its own output.
        assertEquals(List.of(DARK, BRIGHT, BRIGHT), List.of(tint(world, FIRST, 6), tint(world, SECOND, 6), tint(world, SECOND, 1)));
        pullLever(world, STONE, Direction.WEST);
        assertEquals(List.of(BRIGHT, DARK, DARK), List.of(tint(world, FIRST, 6), tint(world, SECOND, 6), tint(world, SECOND, 1)));
    }
}
