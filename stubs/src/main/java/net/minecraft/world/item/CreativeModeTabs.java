/* Stand-in for the host (Minecraft): the vanilla creative tab keys. */
package net.minecraft.world.item;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Holds only two of Minecraft's creative tab keys.
 */
public final class CreativeModeTabs {
    private static final Identifier TAB_REGISTRY = Identifier.withDefaultNamespace("creative_mode_tab");
    public static final ResourceKey<CreativeModeTab> REDSTONE_BLOCKS = new ResourceKey<>(TAB_REGISTRY, Identifier.withDefaultNamespace("redstone_blocks"));
    public static final ResourceKey<CreativeModeTab> TOOLS_AND_UTILITIES = new ResourceKey<>(TAB_REGISTRY, Identifier.withDefaultNamespace("tools_and_utilities"));

    private CreativeModeTabs() {
    }
}
