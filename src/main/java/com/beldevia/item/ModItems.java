/*
 * Creates the cable tool and registers it under its resource key when the class is first loaded.
 * The tool stacks to one and carries one grey, non-italic translated lore line. initialize is
 * empty; calling it only forces the class to load, so registration happens at a chosen point in
 * startup.
 */
package com.beldevia.item;

import com.beldevia.RedstoneEvolved;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.component.ItemLore;

public final class ModItems {
    /**
     * The same key goes to setId and to Registry.register, so the item's id and its registry entry
     * match.
     */
    public static final ResourceKey<Item> CABLE_TOOL_ID = ResourceKey.create(Registries.ITEM, RedstoneEvolved.id("cable_tool"));
    public static final Item CABLE_TOOL = Registry.register(
            BuiltInRegistries.ITEM,
            CABLE_TOOL_ID,
            new CableToolItem(
                    new Item.Properties()
                            .stacksTo(1)
                            .component(
                                    DataComponents.LORE,
                                    new ItemLore(List.of(Component.translatable("item.redstone-evolved.cable_tool.tooltip")
                                            .withStyle(style -> style.withColor(ChatFormatting.GRAY).withItalic(false))))
                            )
                            .setId(CABLE_TOOL_ID)
            )
    );

    private ModItems() {
    }

    public static void initialize() {
    }
}
