/*
 * Tests what using an item on a cable does: dye recolours it, the cable tool toggles one
 * connection face, and players who may not build change nothing. Each test gets its world from
 * CableNetworkTest.run, then uses items through TestWorld.use. Results are read back from block
 * state properties, from the CableNetworkManager's network identity, and from lamp and cable
 * power. Tests that need A and east(1) to be linked cables use run(2); the others use run(1).
 */
package com.beldevia.cable;

import static com.beldevia.TestWorld.control;
import static com.beldevia.block.RedstoneCableBlock.COLOR;
import static com.beldevia.cable.CableNetworkTest.A;
import static com.beldevia.cable.CableNetworkTest.east;
import static com.beldevia.cable.CableNetworkTest.on;
import static com.beldevia.cable.CableNetworkTest.run;
import static net.minecraft.core.Direction.EAST;
import static net.minecraft.core.Direction.NORTH;
import static net.minecraft.core.Direction.SOUTH;
import static net.minecraft.core.Direction.UP;
import static net.minecraft.core.Direction.WEST;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldevia.TestWorld;
import com.beldevia.block.RedstoneCableBlock;
import com.beldevia.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RedstoneLampBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

class CableUseTest {
    @Test
    void dyeRecoloursACableAndIsUsedUpOutsideCreative() {
        TestWorld world = run(1);
        ItemStack dyes = new ItemStack(Items.dye(DyeColor.BLUE), 3);
        // The first blue dye succeeds and takes one from the stack, so 3 becomes 2.
        assertEquals(InteractionResult.SUCCESS, world.use(world.player, dyes, A, UP));
        assertEquals(DyeColor.BLUE, world.get(A).getValue(COLOR));
        assertEquals(2, dyes.getCount());
        // A second blue dye on a cable that is already blue takes nothing, so the count stays at
        // 2.
        world.use(world.player, dyes, A, UP);
        assertEquals(2, dyes.getCount());
        // instabuild is the creative flag: the lime dye still recolours the cable but the stack
        // keeps its single item.
        world.player.getAbilities().instabuild = true;
        ItemStack lime = new ItemStack(Items.dye(DyeColor.LIME));
        world.use(world.player, lime, A, UP);
        assertEquals(DyeColor.LIME, world.get(A).getValue(COLOR));
        assertEquals(1, lime.getCount());
    }

    @Test
    void cableToolTogglesTheClickedConnectionAndPowerFollows() {
        TestWorld world = run(2);
        CableNetworkManager manager = CableNetworks.get(world.level);
        BlockPos lever = A.relative(UP);
        // The lever on top of A, once flipped, powers A's network; the lamp north of east(1) only
        // lights once the tool links that face.
        world.set(lever, control(Blocks.LEVER, UP));
        world.use(null, lever, UP);
        BlockPos lamp = east(1).relative(NORTH);
        world.set(lamp, Blocks.REDSTONE_LAMP.defaultBlockState());
        // Clicking east(1)'s north face links it to the lamp, which lights because A and east(1)
        // already share a powered network.
        assertEquals(InteractionResult.SUCCESS, world.use(ModItems.CABLE_TOOL, east(1), NORTH));
        assertTrue(world.get(lamp).getValue(RedstoneLampBlock.LIT));
        // Clicking A's east face unlinks the pair from A's side. Both faces are cleared, the
        // networks split, and only A keeps the lever's power.
        world.use(ModItems.CABLE_TOOL, A, EAST);
        BlockState a = world.get(A);
        assertFalse(a.getValue(RedstoneCableBlock.EAST) || world.get(east(1)).getValue(RedstoneCableBlock.WEST));
        assertNotSame(manager.getNetwork(A), manager.getNetwork(east(1)));
        assertFalse(on(world, east(1)) || world.get(lamp).getValue(RedstoneLampBlock.LIT));
        assertTrue(on(world, A));
        // Clicking the same link from the other cable's west face restores it, merging the
        // networks and relighting the lamp.
        world.use(ModItems.CABLE_TOOL, east(1), WEST);
        assertSame(manager.getNetwork(A), manager.getNetwork(east(1)));
        assertTrue(world.get(lamp).getValue(RedstoneLampBlock.LIT));
    }

    @Test
    void toolOnTheBlockBesideACableTogglesTheFaceTowardIt() {
        TestWorld world = run(1);
        BlockPos stone = A.relative(SOUTH);
        world.set(stone, Blocks.STONE.defaultBlockState());
        // Clicking the stone's north face, which faces A, toggles A's south connection on, as if
        // A's own south face had been clicked.
        world.use(ModItems.CABLE_TOOL, stone, NORTH);
        assertTrue(world.get(A).getValue(RedstoneCableBlock.SOUTH));
        // The tool in the off hand with an empty main hand works the same.
        world.player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ModItems.CABLE_TOOL));
        world.use(null, stone, NORTH);
        // The second use toggles the same face back off.
        assertFalse(world.get(A).getValue(RedstoneCableBlock.SOUTH));
    }

    @Test
    void toolDoesNothingWhereNothingCanConnectOrForAPlayerWhoMayNotBuild() {
        TestWorld world = run(2);
        BlockState before = world.get(A);
        // Nothing north of A can connect, so the tool passes.
        assertEquals(InteractionResult.PASS, world.use(ModItems.CABLE_TOOL, A, NORTH));
        BlockPos wire = A.relative(SOUTH);
        world.set(wire, Blocks.REDSTONE_WIRE.defaultBlockState());
        // Vanilla redstone wire does not count as a connection target, whether the wire itself is
        // clicked or A's face toward it.
        assertEquals(InteractionResult.PASS, world.use(ModItems.CABLE_TOOL, wire, NORTH));
        assertEquals(InteractionResult.PASS, world.use(ModItems.CABLE_TOOL, A, SOUTH));
        // A lever mounted on the cable stays linked.
        assertSame(before, world.get(A));
        // With a lever mounted on top, clicking A's up face passes too, and before is re-read so
        // later checks compare against the lever-linked state.
        world.set(A.relative(UP), control(Blocks.LEVER, UP));
        before = world.get(A);
        assertEquals(InteractionResult.PASS, world.use(ModItems.CABLE_TOOL, A, UP));
        // Without mayBuild, both the tool and dye pass. assertSame on the block state shows that
        // no property changed.
        world.player.getAbilities().mayBuild = false;
        assertEquals(InteractionResult.PASS, world.use(ModItems.CABLE_TOOL, A, EAST));
        assertEquals(InteractionResult.PASS, world.use(world.player, new ItemStack(Items.dye(DyeColor.BLUE)), A, UP));
        assertSame(before, world.get(A));
    }
}
