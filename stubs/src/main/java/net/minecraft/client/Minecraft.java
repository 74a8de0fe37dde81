/* Stand-in for the host (Minecraft): the client, its level, its player and what it looks at. */
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.HitResult;

public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Gui gui = new Gui(this);
    public final Options options = new Options();
    public final Font font = new Font();
    private final Window window = new Window();
    public ClientLevel level;
    public Player player;
    /** The integrated server's side of this client's player, where serverbound payloads arrive. */
    public ServerPlayer serverPlayer;
    public HitResult hitResult;

    private Minecraft() {
    }

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public Window getWindow() {
        return window;
    }
}
