/* Stand-in for the host (Minecraft): where a lever or button is attached. */
package net.minecraft.world.level.block.state.properties;

public enum AttachFace {
    FLOOR,
    WALL,
    CEILING
}
