/* Stand-in for the host (Minecraft): registry lookups handed to saving code. */
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
        Provider EMPTY = new Provider() {
        };
    }
}
