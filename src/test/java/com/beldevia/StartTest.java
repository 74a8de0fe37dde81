/*
 * Checks what the mod's entrypoints leave in global state once the mod has started. The first test
 * checks registry entries for the four blocks and their items, two block entity types, the cable
 * tool and its lore, two serverbound payload types with receivers, and a rebuild command that
 * replies once without failure. The second test checks the client hooks: screen openers stored on
 * two block classes, block entity renderers, and colour providers per block. The third checks the
 * count and order of the creative tab contents. Every test first builds a TestWorld or calls
 * TestWorld.start, because registration happens only when the mod starts.
 */
package com.beldevia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldevia.block.ModBlockEntities;
import com.beldevia.block.ModBlocks;
import com.beldevia.block.RedstoneCableBlock;
import com.beldevia.block.RedstoneCableInverterBlock;
import com.beldevia.block.RedstoneCableRepeaterBlock;
import com.beldevia.client.ComponentScreen;
import com.beldevia.client.DelayerScreen;
import com.beldevia.item.ModItems;
import com.beldevia.network.SetComponentLabelPayload;
import com.beldevia.network.SetDelayerDelayPayload;

import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.BlockColorRegistry;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void mainEntrypointRegistersEverythingTheHostReaches() {
        TestWorld world = new TestWorld();
        for (String name : List.of("redstone_cable", "redstone_cable_inverter", "redstone_cable_diode", "redstone_cable_repeater")) {
            Block block = BuiltInRegistries.BLOCK.getValue(RedstoneEvolved.id(name));
            assertNotNull(block, name);
            // The item under the same ID must be a BlockItem of this very block, matching how
            // ModBlocks.register pairs them.
            assertSame(block, ((BlockItem) BuiltInRegistries.ITEM.getValue(RedstoneEvolved.id(name))).getBlock());
        }
        assertSame(ModBlockEntities.REDSTONE_COMPONENT, BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(RedstoneEvolved.id("redstone_component")));
        assertSame(ModBlockEntities.REDSTONE_CABLE_REPEATER, BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(RedstoneEvolved.id("redstone_cable_repeater")));
        assertSame(ModItems.CABLE_TOOL, BuiltInRegistries.ITEM.getValue(RedstoneEvolved.id("cable_tool")));
        // Only the first lore line of a new stack is compared.
        assertEquals("Use on a cable face to connect or disconnect it",
                new ItemStack(ModItems.CABLE_TOOL).get(DataComponents.LORE).lines().get(0).getString());
        for (CustomPacketPayload.Type<?> type : List.of(SetDelayerDelayPayload.TYPE, SetComponentLabelPayload.TYPE)) {
            // Each payload type needs both a codec and a receiver to be decoded and handled on the
            // server.
            assertNotNull(PayloadTypeRegistry.serverboundPlay().codec(type));
            assertNotNull(ServerPlayNetworking.receiver(type));
        }
        CommandSourceStack operator = new CommandSourceStack(world.level, 2);
        world.level.getServer().getCommands().performPrefixedCommand(operator, "/redstoneevolved rebuild");
        // An empty failure list plus exactly one reply is what counts as a successful rebuild.
        assertTrue(operator.failures.isEmpty());
        assertEquals(1, operator.replies.size());
    }

    @Test
    void clientEntrypointInstallsScreensRenderersAndTints() {
        TestWorld world = new TestWorld();
        // BlockPos.ZERO holds no component here; only the type of screen the opener installs is
        // checked.
        RedstoneCableRepeaterBlock.delayerScreenOpener.accept(world.client, BlockPos.ZERO);
        assertInstanceOf(DelayerScreen.class, Minecraft.getInstance().gui.screen);
        RedstoneCableInverterBlock.componentScreenOpener.accept(world.client, BlockPos.ZERO);
        assertInstanceOf(ComponentScreen.class, Minecraft.getInstance().gui.screen);
        assertNotNull(BlockEntityRenderers.get(ModBlockEntities.REDSTONE_CABLE_REPEATER));
        assertNotNull(BlockEntityRenderers.get(ModBlockEntities.REDSTONE_COMPONENT));
        // The plain cable gets one colour provider, and each of the three components gets seven.
        assertEquals(1, BlockColorRegistry.get(ModBlocks.REDSTONE_CABLE).size());
        for (Block component : List.of(ModBlocks.REDSTONE_CABLE_INVERTER, ModBlocks.REDSTONE_CABLE_DIODE, ModBlocks.REDSTONE_CABLE_REPEATER)) {
            assertEquals(7, BlockColorRegistry.get(component).size());
        }
    }

    @Test
    void creativeTabsListTheColouredCablesComponentsAndTool() {
        TestWorld.start();
        List<ItemStack> redstone = CreativeModeTab.buildContents(CreativeModeTabs.REDSTONE_BLOCKS);
        // 20 entries: one cable for each of the 16 dye colours, then the three components and the
        // tool, which the subList(16, 20) check below confirms.
        assertEquals(20, redstone.size());
        for (DyeColor color : DyeColor.values()) {
            // The cable for a colour is expected at the index of that colour's ordinal, so the
            // cables fill the first slots in dye order.
            ItemStack cable = redstone.get(color.ordinal());
            assertSame(ModBlocks.REDSTONE_CABLE.asItem(), cable.getItem());
            // The stack's block-state component is applied to the cable's default state to read
            // back the colour it would place.
            assertEquals(color, cable.get(DataComponents.BLOCK_STATE).apply(ModBlocks.REDSTONE_CABLE.defaultBlockState()).getValue(RedstoneCableBlock.COLOR));
        }
        assertEquals(List.of(ModBlocks.REDSTONE_CABLE_INVERTER.asItem(), ModBlocks.REDSTONE_CABLE_DIODE.asItem(),
                ModBlocks.REDSTONE_CABLE_REPEATER.asItem(), ModItems.CABLE_TOOL), redstone.subList(16, 20).stream().map(ItemStack::getItem).toList());
        // The tools tab must contain the cable tool and nothing else.
        assertEquals(List.of(ModItems.CABLE_TOOL), CreativeModeTab.buildContents(CreativeModeTabs.TOOLS_AND_UTILITIES).stream().map(ItemStack::getItem).toList());
    }
}
