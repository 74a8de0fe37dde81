/* Stand-in for the host (Minecraft): a typed item component key. */
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {
}
