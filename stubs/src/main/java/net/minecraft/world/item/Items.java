/* Stand-in for the host (Minecraft): the vanilla items the mod meets, the sixteen dyes. */
package net.minecraft.world.item;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Items {
    private static final Map<DyeColor, Item> DYES = new EnumMap<>(DyeColor.class);

    static {
        for (DyeColor color : DyeColor.values()) {
            ResourceKey<Item> id = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(color.name().toLowerCase() + "_dye"));
            DYES.put(color, Registry.register(BuiltInRegistries.ITEM, id, new Item(new Item.Properties().component(DataComponents.DYE, color).setId(id))));
        }
    }

    private Items() {
    }

    /**
     * Minecraft's Items has no such lookup; each dye there is a field of its own.
     */
    public static Item dye(DyeColor color) {
        return DYES.get(color);
    }
}
