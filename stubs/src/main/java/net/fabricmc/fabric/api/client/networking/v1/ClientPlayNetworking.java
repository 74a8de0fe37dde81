/* Stand-in for the host (Fabric API): sends a payload from the client, through its registered codec, to the server receiver. */
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class ClientPlayNetworking {
    private ClientPlayNetworking() {
    }

    /**
     * Decodes and hands the payload to the server receiver at once, on the caller's thread; Fabric
     * sends it over the connection and the server handles it later.
     */
    public static void send(CustomPacketPayload payload) {
        sendTyped(payload);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void sendTyped(T payload) {
        CustomPacketPayload.Type<T> type = (CustomPacketPayload.Type<T>) payload.type();
        StreamCodec<? super RegistryFriendlyByteBuf, T> codec = PayloadTypeRegistry.serverboundPlay().codec(type);
        ServerPlayNetworking.PlayPayloadHandler<T> receiver = ServerPlayNetworking.receiver(type);
        if (codec == null || receiver == null) {
            throw new IllegalStateException("Payload type not registered: " + type.id());
        }
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        codec.encode(buffer, payload);
        ServerPlayer player = Minecraft.getInstance().serverPlayer;
        receiver.receive(codec.decode(buffer), new ServerPlayNetworking.Context(player.level().getServer(), player));
    }
}
