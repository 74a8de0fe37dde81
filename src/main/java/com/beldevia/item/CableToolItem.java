/*
 * A single-stack tool item. When it is used on a cable block or an inverter block, the click goes
 * to that block's connectWithTool along with the clicked face. Any other target, or a use without
 * a player, passes. isInUse answers whether a hand counts as holding the tool.
 */
package com.beldevia.item;

import com.beldevia.block.RedstoneCableBlock;
import com.beldevia.block.RedstoneCableInverterBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class CableToolItem extends Item {
    public CableToolItem(Properties properties) {
        super(properties);
    }

    /**
     * A hand that holds the tool counts. So does an empty main hand while the tool is in the off
     * hand. Example: empty main hand, tool in off hand: MAIN_HAND gives true through the second
     * check, and OFF_HAND gives true through the first.
     */
    public static boolean isInUse(Player player, InteractionHand hand) {
        if (player.getItemInHand(hand).getItem() instanceof CableToolItem) {
            return true;
        }

        return hand == InteractionHand.MAIN_HAND
                && player.getMainHandItem().isEmpty()
                && player.getOffhandItem().getItem() instanceof CableToolItem;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Player player = context.getPlayer();
        // Tool connections need a player, so a use with no player passes and nothing changes.
        if (player == null) {
            return InteractionResult.PASS;
        }

        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        BlockState state = level.getBlockState(pos);
        if (state.getBlock() instanceof RedstoneCableBlock cable) {
            // The block's own result is returned unchanged, so that block decides whether the
            // click succeeds.
            return cable.connectWithTool(state, level, pos, player, context.getClickedFace());
        }

        if (state.getBlock() instanceof RedstoneCableInverterBlock component) {
            return component.connectWithTool(state, level, pos, player, context.getClickedFace());
        }

        return InteractionResult.PASS;
    }
}
