/* Stand-in for the host (Minecraft): tooltip lines of an item. */
package net.minecraft.world.item.component;

import java.util.List;

import net.minecraft.network.chat.Component;

public record ItemLore(List<Component> lines) {
}
