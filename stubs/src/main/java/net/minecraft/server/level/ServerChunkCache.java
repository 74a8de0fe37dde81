/* Stand-in for the host (Minecraft): the server level's chunk source. */
package net.minecraft.server.level;

public final class ServerChunkCache {
    public final ChunkMap chunkMap;

    ServerChunkCache(ServerLevel level) {
        this.chunkMap = new ChunkMap(level);
    }
}
