/*
 * Wires the mod into Fabric at startup. onInitialize first loads the registry classes, whose
 * static fields register content when each class is first touched, and then attaches the event
 * callbacks. The cable state comes from CableNetworks.get(level), and both callbacks use it. The
 * block-use callback changes cable connections and asks for a power update. The end-of-tick
 * callback then delivers the notifications held back during that level's tick.
 */
package com.beldevia;

import com.beldevia.block.ModBlockEntities;
import com.beldevia.block.ModBlocks;
import com.beldevia.block.RedstoneCableBlock;
import com.beldevia.block.RedstoneCableInverterBlock;
import com.beldevia.cable.CableNetworks;
import com.beldevia.command.RedstoneEvolvedCommands;
import com.beldevia.item.CableToolItem;
import com.beldevia.item.ModItems;
import com.beldevia.network.ModNetworking;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.BlockItemStateProperties;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Common entrypoint for Redstone Evolved.
 *
 * <p>Registers the mod's blocks, block entities, items, networking and commands, adds creative tab
 * entries, flushes deferred cable network notifications at the end of each level tick and hooks
 * cable painting and cable-tool interaction into block use.</p>
 */
public class RedstoneEvolved implements ModInitializer {
    /**
     * MOD_ID is both the logger name and the namespace of every Identifier built by id().
     */
    public static final String MOD_ID = "redstone-evolved";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Fabric's common mod initializer.
     *
     * <p>Blocks are registered first, then block entities, then items.</p>
     */
    @Override
    public void onInitialize() {
        // ModBlockEntities' static fields read ModBlocks fields, so blocks must exist before block
        // entity types are built. ModBlockEntities.initialize is empty, so calling it only loads
        // the class and runs its registrations.
        ModBlocks.initialize();
        ModBlockEntities.initialize();
        ModItems.initialize();
        ModNetworking.initialize();
        RedstoneEvolvedCommands.initialize();
        registerCreativeTabEntries();
        // Runs after each level's tick, once for that level, so notifications queued while the
        // level ticked are delivered in a single pass.
        ServerTickEvents.END_LEVEL_TICK.register(level -> CableNetworks.get(level).flushDeferredNotifications(level));
        registerCableInteractions();

        LOGGER.info("Hello Fabric world!");
    }

    /**
     * Adds every Redstone Evolved item to the vanilla creative tabs.
     *
     * <p>The cable is added once per dye color; the cable tool appears in both Redstone Blocks and
     * Tools & Utilities.</p>
     */
    private void registerCreativeTabEntries() {
        // The Redstone Blocks tab gets one cable stack per DyeColor in enum order, then the three
        // components and the tool.
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.REDSTONE_BLOCKS).register(output -> {
            for (DyeColor color : DyeColor.values()) {
                output.accept(coloredCable(color));
            }
            output.accept(ModBlocks.REDSTONE_CABLE_INVERTER);
            output.accept(ModBlocks.REDSTONE_CABLE_DIODE);
            output.accept(ModBlocks.REDSTONE_CABLE_REPEATER);
            output.accept(ModItems.CABLE_TOOL);
        });

        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.TOOLS_AND_UTILITIES).register(output -> output.accept(ModItems.CABLE_TOOL));
    }

    /**
     * The BLOCK_STATE component carries the COLOR property, so placing this stack yields a cable
     * of that color even though every color is the same item.
     */
    private static ItemStack coloredCable(DyeColor color) {
        ItemStack stack = new ItemStack(ModBlocks.REDSTONE_CABLE);
        stack.set(DataComponents.BLOCK_STATE, BlockItemStateProperties.EMPTY.with(RedstoneCableBlock.COLOR, color));
        return stack;
    }

    /**
     * Implements cable painting and cable-tool interaction.
     *
     * <p>Using a dye on a cable recolors it, consuming the dye outside creative mode. Otherwise a
     * cable tool used on a neighbouring block toggles the output connection of an inverter or the
     * connection of a cable towards that block. Returning PASS leaves the use to other handlers.</p>
     */
    private void registerCableInteractions() {
        UseBlockCallback.EVENT.register((player, level, hand, hitResult) -> {
            // Players who may not build, such as those in adventure mode, fall through to other
            // handlers untouched.
            if (!player.mayBuild()) {
                return InteractionResult.PASS;
            }

            BlockPos clickedPos = hitResult.getBlockPos();
            Direction faceClicked = hitResult.getDirection();
            // Without a clicked face there is no neighbouring position to act on, so the use is
            // left alone.
            if (faceClicked == null) {
                return InteractionResult.PASS;
            }

            BlockState clickedState = level.getBlockState(clickedPos);
            ItemStack heldItem = player.getItemInHand(hand);
            // DYE is null for items without a dye component; those skip painting and go on to the
            // cable-tool checks.
            DyeColor dyeColor = heldItem.get(DataComponents.DYE);
            if (clickedState.getBlock() instanceof RedstoneCableBlock && dyeColor != null) {
                // Only the server changes the block and uses up dye, but both sides return SUCCESS
                // so no other handler takes the use.
                if (!level.isClientSide()) {
                    // Dyeing a cable its current color changes nothing and costs no dye, yet it
                    // still counts as handled.
                    if (clickedState.getValue(RedstoneCableBlock.COLOR) != dyeColor) {
                        // UPDATE_CLIENTS alone syncs the new color without notifying neighbours.
                        level.setBlock(clickedPos, clickedState.setValue(RedstoneCableBlock.COLOR, dyeColor), Block.UPDATE_CLIENTS);
                        if (!player.getAbilities().instabuild) {
                            heldItem.shrink(1);
                        }
                    }
                }
                return InteractionResult.SUCCESS;
            }

            // The tool is applied by clicking the block next to a cable or inverter, not the
            // component itself. Clicks on those components, or clicks without the tool in use,
            // pass.
            if (clickedState.getBlock() instanceof RedstoneCableBlock || clickedState.getBlock() instanceof RedstoneCableInverterBlock || !CableToolItem.isInUse(player, hand)) {
                return InteractionResult.PASS;
            }

            // The component sits against the clicked face. Clicking the top of a block at (0, 64,
            // 0) targets (0, 65, 0), and the direction back to the clicked block is DOWN.
            BlockPos cablePos = clickedPos.relative(faceClicked);
            BlockState cableState = level.getBlockState(cablePos);
            if (cableState.getBlock() instanceof RedstoneCableInverterBlock inverter) {
                Direction directionToClickedBlock = faceClicked.getOpposite();
                // The connection toggles only when that side is an output and may connect to the
                // clicked block; otherwise control falls through to the cable check below.
                if (inverter.isOutputDirection(cableState, directionToClickedBlock)
                        && inverter.canOutputConnectTo(level, clickedState, clickedPos, directionToClickedBlock)) {
                    if (!level.isClientSide()) {
                        inverter.toggleOutputConnection(level, cablePos, cableState, directionToClickedBlock);
                    }
                    return InteractionResult.SUCCESS;
                }
            }
            if (cableState.getBlock() instanceof RedstoneCableBlock cableBlock) {
                Direction directionToClickedBlock = faceClicked.getOpposite();
                // A null property means the cable has no connection flag for that direction, so
                // the use passes.
                BooleanProperty property = cableBlock.propertyForDirection(directionToClickedBlock);
                if (property != null && cableBlock.canConnectTo(level, cablePos, clickedState, clickedPos)) {
                    if (!level.isClientSide()) {
                        boolean currentValue = cableState.getValue(property);
                        // Flips the connection flag in that direction. The last argument is true
                        // only when a connection to a button block is being made, and the flags
                        // update neighbours as well as clients.
                        level.setBlock(
                                cablePos,
                                cableBlock.withConnection(
                                        cableState,
                                        directionToClickedBlock,
                                        !currentValue,
                                        !currentValue && clickedState.getBlock() instanceof ButtonBlock
                                ),
                                Block.UPDATE_CLIENTS | Block.UPDATE_NEIGHBORS
                        );
                        // The network is told that the output towards the clicked block changed,
                        // and only then is power recomputed from the cable's position.
                        CableNetworks.get(level).notifyOutputChanged(level, cablePos, directionToClickedBlock, cableBlock);
                        CableNetworks.get(level).updatePower(level, cablePos);
                    }
                    return InteractionResult.SUCCESS;
                }
            }

            // No inverter output or cable connection matched, so other handlers may act.
            return InteractionResult.PASS;
        });
    }

    /**
     * Prefixes a path with MOD_ID, so id("redstone_cable") gives redstone-evolved:redstone_cable.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }
}
