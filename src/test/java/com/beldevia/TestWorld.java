/*
 * Builds a started mod, a server level linked to a client level, one player for each side, and the
 * Minecraft singleton pointed at them, as a fresh fixture for every test. The constructor resets
 * the singleton's hit result and open screen, because that object outlives any single test.
 * control builds lever or button states. set, get, use and tick wrap the server level and the
 * game's item-use path, so tests can place blocks, click faces and advance time in a few calls.
 */
package com.beldevia;

import net.fabricmc.loader.Launcher;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FaceAttachedHorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** A started mod with a server level, its linked client level and one player on each side, as the launcher and game set them up. */
public final class TestWorld {
    public final ServerLevel level;
    /**
     * Field initialisers run before the constructor body, so the client level and the client
     * player already exist when linkClient and the singleton assignments use them.
     */
    public final ClientLevel client = new ClientLevel();
    public final ServerPlayer player;
    public final Player clientPlayer = new Player(client);

    public TestWorld() {
        // Registrations must be in place before any mod block or item is touched below or in the
        // tests.
        start();
        level = new ServerLevel(new MinecraftServer());
        // Linking sends later server block changes to the client level, which is where tests read
        // client block entities.
        level.linkClient(client);
        player = new ServerPlayer(level);
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.level = client;
        minecraft.player = clientPlayer;
        minecraft.serverPlayer = player;
        // Clearing these fields stops a hit or a screen left by an earlier test from affecting
        // this one.
        minecraft.hitResult = null;
        minecraft.gui.setScreen(null);
    }

    /** Starts the mod through fabric.mod.json once per JVM: registration is global. */
    public static void start() {
        try {
            // Launcher.start declares a checked exception; wrapping it lets callers and field
            // initialisers use start without a throws clause.
            Launcher.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A lever or button whose support is at pos.relative(toward.getOpposite()). */
    public static BlockState control(Block block, Direction toward) {
        BlockState state = block.defaultBlockState();
        // UP maps to FACE FLOOR and DOWN to FACE CEILING with FACING left at its default; a
        // horizontal direction sets only FACING, leaving FACE as in the block's default state.
        return toward == Direction.UP || toward == Direction.DOWN
                ? state.setValue(FaceAttachedHorizontalDirectionalBlock.FACE, toward == Direction.UP ? AttachFace.FLOOR : AttachFace.CEILING)
                : state.setValue(FaceAttachedHorizontalDirectionalBlock.FACING, toward);
    }

    public void set(BlockPos pos, BlockState state) {
        // UPDATE_ALL is the flag that notifies neighbours and sends the change to clients, so
        // cables react and the linked client level updates.
        level.setBlock(pos, state, Block.UPDATE_ALL);
    }

    public BlockState get(BlockPos pos) {
        return level.getBlockState(pos);
    }

    /** The server player uses the item in the main hand on a block face. */
    public InteractionResult use(ItemLike item, BlockPos pos, Direction face) {
        // A null item means an empty main hand, which is how tests flip levers and press buttons.
        return use(player, item == null ? ItemStack.EMPTY : new ItemStack(item), pos, face);
    }

    public InteractionResult use(Player user, ItemStack stack, BlockPos pos, Direction face) {
        user.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // The game's result is returned as is; tests rely on SUCCESS when the tool toggles
        // something and PASS when it does not.
        return ServerPlayerGameMode.useItemOn(user, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false));
    }

    public void tick(int ticks) {
        // A count of zero or less runs no tick.
        for (int i = 0; i < ticks; i++) {
            level.tick();
        }
    }
}
