/* Stand-in for the host (Minecraft): the server, its tick count, its task queue and its commands. */
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.commands.Commands;

public class MinecraftServer {
    public int tickCount;
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final Commands commands = new Commands(Commands.CommandSelection.ALL);

    public int getTickCount() {
        return tickCount;
    }

    public Commands getCommands() {
        return commands;
    }

    /** Queues a task for the server thread; it runs during the next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void runTasks() {
        for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) {
            task.run();
        }
    }
}
