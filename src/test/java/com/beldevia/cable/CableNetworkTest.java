/*
 * Tests cable networks kept by the manager that CableNetworks returns for a level. The manager
 * maps each cable position to a network object whose members list the cables it holds. cable
 * builds a coloured cable stack, and run lays a red line from A eastward on a stone floor, so
 * east(0) is A. The tests cover placing and linking with colour, carrying a lever's power to a
 * lamp and through stone, which controls may power a cable, merging and splitting networks, and
 * rebuilding after a reset.
 */
package com.beldevia.cable;

import static com.beldevia.TestWorld.control;
import static com.beldevia.block.RedstoneCableBlock.ACTIVATED;
import static com.beldevia.block.RedstoneCableBlock.COLOR;
import static net.minecraft.core.Direction.DOWN;
import static net.minecraft.core.Direction.EAST;
import static net.minecraft.core.Direction.NORTH;
import static net.minecraft.core.Direction.UP;
import static net.minecraft.core.Direction.WEST;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldevia.TestWorld;
import com.beldevia.block.ModBlocks;
import com.beldevia.block.RedstoneCableBlock;
import com.beldevia.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.BlockItemStateProperties;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.RedstoneLampBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

class CableNetworkTest {
    static final BlockPos FLOOR = new BlockPos(0, 64, 0);
    static final BlockPos A = FLOOR.relative(UP);

    static ItemStack cable(DyeColor color) {
        ItemStack stack = new ItemStack(ModBlocks.REDSTONE_CABLE);
        // The block-state component carries the colour, so the placed cable and the pick-block
        // stack both have it.
        stack.set(DataComponents.BLOCK_STATE, BlockItemStateProperties.EMPTY.with(COLOR, color));
        return stack;
    }

    /** A run of cables placed by the player from A eastwards, on a stone floor. */
    static TestWorld run(int length) {
        TestWorld world = new TestWorld();
        world.set(FLOOR, Blocks.STONE.defaultBlockState());
        world.use(world.player, cable(DyeColor.RED), FLOOR, UP);
        // Each cable is placed by clicking the east face of the one before it, so run(3) fills x =
        // 0, 1, 2; a length of 1 or less places only A.
        for (int i = 1; i < length; i++) {
            world.use(world.player, cable(DyeColor.RED), east(i - 1), EAST);
        }
        return world;
    }

    static BlockPos east(int i) {
        // x and z of A are 0, so east(0) equals A.
        return new BlockPos(i, A.getY(), 0);
    }

    static boolean on(TestWorld world, BlockPos pos) {
        return world.get(pos).getValue(ACTIVATED);
    }

    @Test
    void colouredCablePlacesLinksAndPicksItsColour() {
        TestWorld world = new TestWorld();
        world.set(FLOOR, Blocks.STONE.defaultBlockState());
        ItemStack blue = cable(DyeColor.BLUE);
        world.use(world.player, blue, FLOOR, UP);
        assertEquals(DyeColor.BLUE, world.get(A).getValue(COLOR));
        // A cable placed on top of the floor does not link its DOWN face to the stone.
        assertFalse(world.get(A).getValue(RedstoneCableBlock.DOWN));
        // The single cable in the stack is consumed by the placement.
        assertEquals(0, blue.getCount());
        world.use(world.player, cable(DyeColor.GREEN), A, EAST);
        BlockState b = world.get(east(1));
        // Placing against A's east face links the two cables both ways, and they share one
        // two-member network.
        assertTrue(world.get(A).getValue(RedstoneCableBlock.EAST) && b.getValue(RedstoneCableBlock.WEST));
        CableNetworkManager manager = CableNetworks.get(world.level);
        assertSame(manager.getNetwork(A), manager.getNetwork(east(1)));
        assertEquals(2, manager.getNetwork(A).members.size());
        // Pick block on the green cable returns a stack whose block-state component gives back
        // GREEN.
        ItemStack picked = b.getBlock().getCloneItemStack(world.level, east(1), b, false);
        assertEquals(DyeColor.GREEN, picked.get(DataComponents.BLOCK_STATE).apply(ModBlocks.REDSTONE_CABLE.defaultBlockState()).getValue(COLOR));
    }

    @Test
    void leverOnCablePowersTheNetworkLampAndStone() {
        TestWorld world = run(3);
        BlockPos lamp = east(3);
        BlockPos stone = A.relative(WEST);
        BlockPos behindStone = stone.relative(WEST);
        world.set(lamp, Blocks.REDSTONE_LAMP.defaultBlockState());
        world.set(stone, Blocks.STONE.defaultBlockState());
        world.set(behindStone, Blocks.REDSTONE_LAMP.defaultBlockState());
        world.use(ModItems.CABLE_TOOL, east(2), EAST);
        // The tool links east(2) to the lamp at east(3) and links A to the stone on its west side.
        world.use(ModItems.CABLE_TOOL, A, WEST);
        BlockPos lever = east(1).relative(UP);
        world.set(lever, control(Blocks.LEVER, UP));
        // A lever resting on east(1) links the cable's UP face with no tool.
        assertTrue(world.get(east(1)).getValue(RedstoneCableBlock.UP));
        for (boolean pulled : new boolean[] {true, false}) {
            world.use(null, lever, UP);
            world.tick(1);
            for (int i = 0; i < 3; i++) {
                assertEquals(pulled, on(world, east(i)));
            }
            assertEquals(pulled, world.get(lamp).getValue(RedstoneLampBlock.LIT));
            // The powered cable gives the linked stone a direct signal of 15, and that powered
            // stone in turn lights the lamp behind it.
            assertEquals(pulled ? 15 : 0, world.level.getDirectSignalTo(stone));
            assertEquals(pulled, world.get(behindStone).getValue(RedstoneLampBlock.LIT));
        }
    }

    @Test
    void onlyControlsMountedOnTheCableOrPoweringAConnectedBlockCount() {
        TestWorld world = run(2);
        BlockPos button = east(1).relative(NORTH);
        world.set(button, control(Blocks.STONE_BUTTON, NORTH));
        // A button mounted on east(1)'s north side sets BUTTON_NORTH; pressing it powers the whole
        // run from A, until it releases after PRESS_TICKS.
        assertTrue(world.get(east(1)).getValue(RedstoneCableBlock.BUTTON_NORTH));
        world.use(null, button, NORTH);
        assertTrue(on(world, A));
        world.tick(ButtonBlock.PRESS_TICKS);
        assertFalse(on(world, A));
        // A lever beside the cable but mounted on something else does not link or power it.
        BlockPos stray = A.relative(UP);
        // This lever hangs from stone above A, so it sits beside the cable but is supported by
        // something else.
        world.set(stray.relative(UP), Blocks.STONE.defaultBlockState());
        world.set(stray, control(Blocks.LEVER, DOWN));
        world.use(null, stray, DOWN);
        // PASS: the tool finds nothing to link on A's top face toward that lever.
        assertEquals(InteractionResult.PASS, world.use(ModItems.CABLE_TOOL, A, UP));
        assertFalse(world.get(A).getValue(RedstoneCableBlock.UP) || on(world, A));
        // A lever on a stone block powers the network only through a connected face.
        BlockPos stone = A.relative(WEST);
        BlockPos lever = stone.relative(NORTH);
        world.set(stone, Blocks.STONE.defaultBlockState());
        world.set(lever, control(Blocks.LEVER, NORTH));
        world.use(null, lever, NORTH);
        // The lever powers the stone west of A, but A stays off until the tool links A's west face
        // to that stone; flipping the lever back then turns the network off.
        assertFalse(on(world, A));
        world.use(ModItems.CABLE_TOOL, A, WEST);
        assertTrue(on(world, east(1)));
        world.use(null, lever, NORTH);
        assertFalse(on(world, east(1)));
    }

    @Test
    void networksMergeOnConnectAndSplitOnCutOrBreak() {
        TestWorld world = run(5);
        CableNetworkManager manager = CableNetworks.get(world.level);
        BlockPos lever = A.relative(UP);
        world.set(lever, control(Blocks.LEVER, UP));
        // The lever on A powers the whole five-cable run.
        world.use(null, lever, UP);
        // The tool on east(1)'s east face cuts the link on both sides, so east(2) loses its WEST
        // link and its power while east(1) stays on.
        world.use(ModItems.CABLE_TOOL, east(1), EAST);
        assertNotSame(manager.getNetwork(A), manager.getNetwork(east(4)));
        assertFalse(world.get(east(2)).getValue(RedstoneCableBlock.WEST) || on(world, east(2)));
        assertTrue(on(world, east(1)));
        // Relinking from east(2)'s west side merges both parts into one network of 5 that carries
        // the lever's power to east(4).
        world.use(ModItems.CABLE_TOOL, east(2), WEST);
        assertSame(manager.getNetwork(A), manager.getNetwork(east(4)));
        assertEquals(5, manager.getNetwork(A).members.size());
        assertTrue(on(world, east(4)));
        world.set(east(2), Blocks.AIR.defaultBlockState());
        assertNotSame(manager.getNetwork(A), manager.getNetwork(east(4)));
        // Removing east(2) leaves east(3) and east(4) as a network of 2 without power, and clears
        // east(1)'s EAST link.
        assertEquals(2, manager.getNetwork(east(4)).members.size());
        assertFalse(on(world, east(3)) || on(world, east(4)));
        assertTrue(on(world, east(1)));
        assertFalse(world.get(east(1)).getValue(RedstoneCableBlock.EAST));
        // After a restart the networks are built again as changes reach them: a join powers the joined cable too.
        world.use(world.player, cable(DyeColor.RED), east(3), WEST);
        // The refilled east(2) is placed against east(3); after the reset, the tool on east(1)'s
        // east face joins the lever's side to it, and the power reaches as far as east(4).
        CableNetworks.reset(world.level);
        world.use(ModItems.CABLE_TOOL, east(1), EAST);
        assertTrue(on(world, east(2)) && on(world, east(4)));
    }
}
