/*
 * Starts the mod through the loader's launcher and prints every block and item registered under
 * the "redstone-evolved" namespace. It then builds a small scene in a new server level: a redstone
 * lamp, two cables placed eastward from it, the cable tool used on the first cable's west face,
 * and a floor lever resting on the second cable. It prints the lamp's state before and after the
 * lever is flipped and one level tick runs. Last, it runs the rebuild command as a
 * permission-level-2 source and prints its replies. Every player action goes through use, which
 * fills the main hand and sends a block hit down the game's item-use path.
 */
package com.beldevia.example;

import com.beldevia.block.ModBlocks;
import com.beldevia.item.ModItems;

import net.fabricmc.loader.Launcher;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FaceAttachedHorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** Plays the launcher: starts the mod from fabric.mod.json, then drives a lever, a cable run and a lamp. */
public final class Example {
    private Example() {
    }

    public static void main(String[] args) throws Exception {
        // The launcher's result is read as a JSON-like object, and its "id" field is printed.
        System.out.println("Started " + Launcher.start().get("id").getAsString());
        // Only entries whose namespace equals this exact string are listed, so the literal has to
        // match the namespace the mod registers under.
        BuiltInRegistries.BLOCK.entries().keySet().stream().filter(id -> id.getNamespace().equals("redstone-evolved"))
                .forEach(id -> System.out.println("Block: " + id));
        BuiltInRegistries.ITEM.entries().keySet().stream().filter(id -> id.getNamespace().equals("redstone-evolved"))
                .forEach(id -> System.out.println("Item: " + id));

        ServerLevel level = new ServerLevel(new MinecraftServer());
        ServerPlayer player = new ServerPlayer(level);
        BlockPos lamp = new BlockPos(0, 64, 0);
        // The lamp has to exist before the first cable is placed, because that cable is placed by
        // clicking the lamp's east face and so lands at first.
        level.setBlock(lamp, Blocks.REDSTONE_LAMP.defaultBlockState(), Block.UPDATE_ALL);
        BlockPos first = lamp.relative(Direction.EAST);
        use(player, new ItemStack(ModBlocks.REDSTONE_CABLE), lamp, Direction.EAST);
        // Clicking first's east face puts the second cable one block east of first, at the cell
        // the lever is later placed above.
        use(player, new ItemStack(ModBlocks.REDSTONE_CABLE), first, Direction.EAST);
        // The tool on first's west face toggles the link between first and the lamp, so the run
        // can feed the lamp.
        use(player, new ItemStack(ModItems.CABLE_TOOL), first, Direction.WEST);
        BlockPos lever = first.relative(Direction.EAST).relative(Direction.UP);
        // FACE FLOOR makes the second cable, directly below, the lever's support.
        level.setBlock(lever, Blocks.LEVER.defaultBlockState().setValue(FaceAttachedHorizontalDirectionalBlock.FACE, AttachFace.FLOOR), Block.UPDATE_ALL);

        System.out.println("Lamp before: " + level.getBlockState(lamp));
        // An empty hand on the lever toggles it, and the tick that follows lets the change reach
        // the lamp before it is printed again.
        use(player, ItemStack.EMPTY, lever, Direction.UP);
        level.tick();
        System.out.println("Lamp after:  " + level.getBlockState(lamp));

        CommandSourceStack operator = new CommandSourceStack(level, 2);
        level.getServer().getCommands().performPrefixedCommand(operator, "/redstoneevolved rebuild");
        operator.replies.forEach(reply -> System.out.println("Reply: " + reply.getString()));
    }

    /**
     * Copies TestWorld.use without returning a result: the hit is at the block's centre on the
     * given face, and the final false marks it as not inside the block.
     */
    private static void use(ServerPlayer player, ItemStack stack, BlockPos pos, Direction face) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        ServerPlayerGameMode.useItemOn(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false));
    }
}
