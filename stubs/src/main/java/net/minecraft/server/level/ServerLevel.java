/* Stand-in for the host (Minecraft): the server's level, with scheduled ticks, particles, loaded chunks and a linked client. */
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.ticks.LevelTicks;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final LevelTicks<Block> blockTicks = new LevelTicks<>();
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    public final List<SentParticles> sentParticles = new ArrayList<>();
    private ClientLevel client;

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public LevelTicks<Block> getBlockTicks() {
        return blockTicks;
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    /** Sends later block changes and block entity updates to this client level. */
    public void linkClient(ClientLevel client) {
        this.client = client;
    }

    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        blockTicks.schedule(pos, block, gameTime + delay);
    }

    /** One game tick: time, due block ticks, queued server tasks, then the end-of-tick event. */
    public void tick() {
        gameTime++;
        server.tickCount++;
        if (client != null) {
            client.setGameTime(client.getGameTime() + 1);
        }
        for (LevelTicks.ScheduledTick<Block> due : blockTicks.pollDue(gameTime)) {
            BlockState state = getBlockState(due.pos());
            if (state.is(due.type())) {
                state.tick(this, due.pos(), random);
            }
        }
        server.runTasks();
        ServerTickEvents.END_LEVEL_TICK.invoker().onEndTick(this);
    }

    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        if (client == null) {
            return;
        }
        client.setBlock(pos, getBlockState(pos), Block.UPDATE_KNOWN_SHAPE);
        BlockEntity blockEntity = getBlockEntity(pos);
        Packet<ClientGamePacketListener> packet = blockEntity == null ? null : blockEntity.getUpdatePacket();
        if (packet != null) {
            client.handleBlockEntityData(packet);
        }
    }

    /**
     * Only records the call, ignoring spread and speed, and returns count. The game sends a packet
     * to each nearby player and returns how many got it.
     */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
            double xDist, double yDist, double zDist, double speed) {
        sentParticles.add(new SentParticles(type, x, y, z, count));
        return count;
    }

    public record SentParticles(ParticleOptions type, double x, double y, double z, int count) {
    }
}
