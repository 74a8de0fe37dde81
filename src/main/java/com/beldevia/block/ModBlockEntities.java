/*
 * Registers the mod's block entity types in the built-in registry as soon as the class loads, each
 * bound to the blocks allowed to hold it; the inverter and the diode share one type.
 */
package com.beldevia.block;

import com.beldevia.RedstoneEvolved;
import com.beldevia.blockentity.ComponentBlockEntity;
import com.beldevia.blockentity.RedstoneCableRepeaterBlockEntity;

import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class ModBlockEntities {
    /**
     * Reading ModBlocks here makes that class load first, so the blocks exist before they are
     * bound.
     */
    public static final BlockEntityType<RedstoneCableRepeaterBlockEntity> REDSTONE_CABLE_REPEATER = register(
            "redstone_cable_repeater", RedstoneCableRepeaterBlockEntity::new, ModBlocks.REDSTONE_CABLE_REPEATER
    );

    public static final BlockEntityType<ComponentBlockEntity> REDSTONE_COMPONENT = register(
            "redstone_component", ComponentBlockEntity::new, ModBlocks.REDSTONE_CABLE_INVERTER, ModBlocks.REDSTONE_CABLE_DIODE
    );

    /**
     * Set.of throws on a duplicate or null block, so every block passed must be distinct and
     * non-null.
     */
    private static <T extends BlockEntity> BlockEntityType<T> register(String name, BlockEntityType.BlockEntitySupplier<T> factory, Block... blocks) {
        return Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, RedstoneEvolved.id(name), new BlockEntityType<>(factory, Set.of(blocks)));
    }

    /**
     * Calling this empty method from the entrypoint is what loads the class and runs the
     * registrations above.
     */
    public static void initialize() {
    }
}
