/*
 * Adds a server command that gamemaster-level operators can run to clear the cable network state
 * of the level they are in and rebuild it. The sender then sees counts and the time taken. The
 * command's result is the number of networks found, so a rebuild that finds none returns zero.
 */
package com.beldevia.command;

import com.mojang.brigadier.context.CommandContext;
import com.beldevia.cable.CableNetworkManager;
import com.beldevia.cable.CableNetworks;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

public final class RedstoneEvolvedCommands {
    private RedstoneEvolvedCommands() {
    }

    public static void initialize() {
        // Nothing is added until the callback fires, so initialize must be called before the
        // server builds its command tree.
        CommandRegistrationCallback.EVENT.register((dispatcher, buildContext, selection) -> dispatcher.register(
                Commands.literal("redstoneevolved")
                        .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                        .then(Commands.literal("rebuild")
                                .executes(RedstoneEvolvedCommands::rebuild))));
    }

    private static int rebuild(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        ServerLevel level = source.getLevel();
        // Only the sender's own level is reset and rebuilt; the manager that reset returns for
        // that level does the rebuilding.
        CableNetworkManager.RebuildReport report = CableNetworks.reset(level).rebuildLoadedChunks(level);

        // The arguments fill the translated message in the order networks, cables, components,
        // millis. Passing true also broadcasts the message to other operators.
        source.sendSuccess(() -> Component.translatable(
                "commands.redstone-evolved.rebuild.success",
                report.networks(),
                report.cables(),
                report.components(),
                report.millis()
        ), true);

        return report.networks();
    }
}
