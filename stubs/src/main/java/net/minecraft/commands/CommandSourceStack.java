/* Stand-in for the host (Minecraft): who runs a command, at what permission level, collecting the replies. */
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

public final class CommandSourceStack {
    private final ServerLevel level;
    private final int permissionLevel;
    public final List<Component> replies = new ArrayList<>();
    public final List<Component> failures = new ArrayList<>();

    public CommandSourceStack(ServerLevel level, int permissionLevel) {
        this.level = level;
        this.permissionLevel = permissionLevel;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    /**
     * broadcastToOps is ignored; the real source may also echo the message to operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
        replies.add(message.get());
    }

    public void sendFailure(Component message) {
        failures.add(message);
    }
}
