/*
 * An inverter variant built with false, keeping all RedstoneCableInverterBlock behaviour.
 */
package com.beldevia.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class RedstoneCableDiodeBlock extends RedstoneCableInverterBlock {
    public RedstoneCableDiodeBlock(BlockBehaviour.Properties properties) {
        super(properties, false);
    }
}
