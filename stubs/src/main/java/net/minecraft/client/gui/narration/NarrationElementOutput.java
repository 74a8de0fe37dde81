/* Stand-in for the host (Minecraft): collects what the narrator says of a widget. */
package net.minecraft.client.gui.narration;

import net.minecraft.network.chat.Component;

@FunctionalInterface
public interface NarrationElementOutput {
    void add(Component text);
}
