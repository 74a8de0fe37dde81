/* Stand-in for the host (Minecraft): a player's game-mode abilities. */
package net.minecraft.world.entity.player;

public final class Abilities {
    public boolean instabuild;
    public boolean mayBuild = true;
}
