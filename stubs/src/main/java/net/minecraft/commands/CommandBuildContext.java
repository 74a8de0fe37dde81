/* Stand-in for the host (Minecraft): registry access while commands are built. */
package net.minecraft.commands;

public interface CommandBuildContext {
}
