/* Stand-in for the host (Minecraft): a creative tab, filled by its output event. */
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ItemLike;

public final class CreativeModeTab {
    private CreativeModeTab() {
    }

    /** Builds the tab's entries as the host does when the tab is opened. */
    public static List<ItemStack> buildContents(ResourceKey<CreativeModeTab> tab) {
        List<ItemStack> entries = new ArrayList<>();
        CreativeModeTabEvents.modifyOutputEvent(tab).invoker().modifyOutput(entries::add);
        return entries;
    }

    @FunctionalInterface
    public interface Output {
        void accept(ItemStack stack);

        default void accept(ItemLike item) {
            accept(new ItemStack(item));
        }
    }
}
