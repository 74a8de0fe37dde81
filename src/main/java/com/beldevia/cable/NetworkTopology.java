/*
 * Holds one cable network's layout in final fields: member positions, a cable block, input and
 * target positions with their direction arrays, and visual and lamp positions.
 */
package com.beldevia.cable;

import com.beldevia.block.RedstoneCableBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

final class NetworkTopology {
    final BlockPos[] members;
    final RedstoneCableBlock cable;
    final BlockPos[] inputs;
    final Direction[] inputDirections;
    final BlockPos[] targets;
    final Direction[] targetDirections;
    final BlockPos[] visuals;
    final BlockPos[] lamps;

    /**
     * Stores the given arrays by reference without copying, so the fields are final but their
     * contents can still change through the caller's arrays.
     */
    NetworkTopology(
            BlockPos[] members,
            RedstoneCableBlock cable,
            BlockPos[] inputs,
            Direction[] inputDirections,
            BlockPos[] targets,
            Direction[] targetDirections,
            BlockPos[] visuals,
            BlockPos[] lamps
    ) {
        this.members = members;
        this.cable = cable;
        this.inputs = inputs;
        this.inputDirections = inputDirections;
        this.targets = targets;
        this.targetDirections = targetDirections;
        this.visuals = visuals;
        this.lamps = lamps;
    }
}
