/* Stand-in for the host (Minecraft): the client's copy of a level; blocks arrive from the linked server level. */
package net.minecraft.client.multiplayer;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.CardinalLighting;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ClientLevel extends Level implements BlockAndTintGetter {
    public ClientLevel() {
        super(true);
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    @Override
    public CardinalLighting cardinalLighting() {
        return CardinalLighting.DEFAULT;
    }

    /** Loads a block entity's update packet into the client's block entity of the same type. */
    public void handleBlockEntityData(Packet<ClientGamePacketListener> packet) {
        ClientboundBlockEntityDataPacket data = (ClientboundBlockEntityDataPacket) packet;
        BlockEntity blockEntity = getBlockEntity(data.pos());
        if (blockEntity != null && blockEntity.getType() == data.type()) {
            blockEntity.loadWithComponents(data.tag());
        }
    }
}
