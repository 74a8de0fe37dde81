package com.beldevia.block;

import com.beldevia.RedstoneEvolved;

import net.minecraft.references.BlockItemId;
import net.minecraft.resources.Identifier;

/**
 * Block and item IDs for blocks registered by Redstone Evolved.
 *
 * <p>Each block uses the same ID for itself and for its item.</p>
 */
public class ModBlockItemIds {
    public static final BlockItemId REDSTONE_CABLE = create("redstone_cable");
    public static final BlockItemId REDSTONE_CABLE_INVERTER = create("redstone_cable_inverter");
    public static final BlockItemId REDSTONE_CABLE_DIODE = create("redstone_cable_diode");
    public static final BlockItemId REDSTONE_CABLE_REPEATER = create("redstone_cable_repeater");

    private static BlockItemId create(String name) {
        Identifier id = RedstoneEvolved.id(name);
        return BlockItemId.create(id, id);
    }
}
