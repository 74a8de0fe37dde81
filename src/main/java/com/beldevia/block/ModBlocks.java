/*
 * Creates the mod's four cable blocks while the class initialises and registers each under its ID,
 * with a block item under the matching item ID. register builds shared properties, with no
 * occlusion and the block ID set, before the factory runs. It registers the block first and then a
 * BlockItem wrapping that same instance. initialize has an empty body: calling it only forces the
 * class to load, which runs the static registrations.
 */
package com.beldevia.block;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.references.BlockItemId;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Registers the mod's blocks, each with its block item under the same ID.
 */
public final class ModBlocks {
    public static final RedstoneCableBlock REDSTONE_CABLE = register(ModBlockItemIds.REDSTONE_CABLE, RedstoneCableBlock::new);
    public static final RedstoneCableInverterBlock REDSTONE_CABLE_INVERTER = register(ModBlockItemIds.REDSTONE_CABLE_INVERTER, RedstoneCableInverterBlock::new);
    public static final RedstoneCableDiodeBlock REDSTONE_CABLE_DIODE = register(ModBlockItemIds.REDSTONE_CABLE_DIODE, RedstoneCableDiodeBlock::new);
    public static final RedstoneCableRepeaterBlock REDSTONE_CABLE_REPEATER = register(ModBlockItemIds.REDSTONE_CABLE_REPEATER, RedstoneCableRepeaterBlock::new);

    private ModBlocks() {
    }

    private static <T extends Block> T register(BlockItemId id, Function<BlockBehaviour.Properties, T> factory) {
        // The ID is set on the properties before the factory is applied, so the constructor
        // already receives properties that carry it.
        T block = Registry.register(BuiltInRegistries.BLOCK, id.block(), factory.apply(BlockBehaviour.Properties.of().noOcclusion().setId(id.block())));
        // The item gets its own properties and ID but refers to the block just registered, which
        // StartTest checks with assertSame.
        Registry.register(BuiltInRegistries.ITEM, id.item(), new BlockItem(block, new Item.Properties().useBlockDescriptionPrefix().setId(id.item())));
        return block;
    }

    /**
     * Calling this from an entrypoint triggers the static field initialisers above; nothing else
     * happens.
     */
    public static void initialize() {
    }
}
