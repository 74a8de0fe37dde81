/*
 * A cable block whose state holds six side-connection flags, six button-mounted flags, a dye
 * colour and an ACTIVATED flag. Placement, tool clicks and neighbour shape updates decide which
 * sides are connected. Server-side changes are reported to the CableNetworkManager from
 * CableNetworks.get, which joins or splits cable groups and recomputes power through updatePower.
 * While ACTIVATED is true the cable emits strength 15 out of each connected side toward suitable
 * blocks. Outline shapes come from a 64-entry table indexed by the six connection flags.
 */
package com.beldevia.block;

import com.beldevia.cable.CableNetworkManager;
import com.beldevia.cable.CableNetworks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.BlockItemStateProperties;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.FaceAttachedHorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class RedstoneCableBlock extends Block {
    /**
     * Connection flags, one per side; a true flag gives the cable an arm on that side and lets
     * signal pass there.
     */
    public static final BooleanProperty NORTH = BooleanProperty.create("north");
    public static final BooleanProperty SOUTH = BooleanProperty.create("south");
    public static final BooleanProperty EAST = BooleanProperty.create("east");
    public static final BooleanProperty WEST = BooleanProperty.create("west");
    public static final BooleanProperty UP = BooleanProperty.create("up");
    public static final BooleanProperty DOWN = BooleanProperty.create("down");
    /**
     * Each is true only when the matching side is connected to a button, because calls to
     * withConnection in this class pass buttonMounted true only together with connected true; a
     * side joined to another cable always has its button flag cleared.
     */
    public static final BooleanProperty BUTTON_NORTH = BooleanProperty.create("button_north");
    public static final BooleanProperty BUTTON_SOUTH = BooleanProperty.create("button_south");
    public static final BooleanProperty BUTTON_EAST = BooleanProperty.create("button_east");
    public static final BooleanProperty BUTTON_WEST = BooleanProperty.create("button_west");
    public static final BooleanProperty BUTTON_UP = BooleanProperty.create("button_up");
    public static final BooleanProperty BUTTON_DOWN = BooleanProperty.create("button_down");
    /**
     * Defaults to RED and is the only property copied onto the pick-block item stack.
     */
    public static final EnumProperty<DyeColor> COLOR = EnumProperty.create("color", DyeColor.class);
    /**
     * Powered state: it drives isSignalSource and every strength-15 output, and a cable placed
     * against another cable copies it.
     */
    public static final BooleanProperty ACTIVATED = BooleanProperty.create("activated");

    /**
     * Cached once so the per-side loops do not allocate a new array on each call.
     */
    private static final Direction[] DIRECTIONS = Direction.values();
    /**
     * A centred 6x6x6 pixel core; each arm runs from one core face out to the matching block face.
     */
    private static final VoxelShape CORE_SHAPE = Block.box(5.0, 5.0, 5.0, 11.0, 11.0, 11.0);
    private static final VoxelShape NORTH_ARM = Block.box(5.0, 5.0, 0.0, 11.0, 11.0, 5.0);
    private static final VoxelShape SOUTH_ARM = Block.box(5.0, 5.0, 11.0, 11.0, 11.0, 16.0);
    private static final VoxelShape EAST_ARM = Block.box(11.0, 5.0, 5.0, 16.0, 11.0, 11.0);
    private static final VoxelShape WEST_ARM = Block.box(0.0, 5.0, 5.0, 5.0, 11.0, 11.0);
    private static final VoxelShape UP_ARM = Block.box(5.0, 11.0, 5.0, 11.0, 16.0, 11.0);
    private static final VoxelShape DOWN_ARM = Block.box(5.0, 0.0, 5.0, 11.0, 5.0, 11.0);
    /**
     * Index bits: 1 north, 2 south, 4 east, 8 west, 16 up, 32 down, the same order shapeIndex
     * uses. For example, north plus up is 0b010001 = 17, which gives the core with the north and
     * up arms.
     */
    private static final VoxelShape[] SHAPES = createShapes();
    /**
     * The support shape is a full cube even though the visible shape is thin, so support checks
     * treat every face of the cable as sturdy.
     */
    private static final VoxelShape LEVER_SUPPORT_SHAPE = Shapes.block();

    public RedstoneCableBlock(BlockBehaviour.Properties settings) {
        super(settings);
        // A new cable starts with no connections, no buttons, colour red and unpowered.
        registerDefaultState(defaultBlockState()
            .setValue(NORTH, false)
            .setValue(SOUTH, false)
            .setValue(EAST, false)
            .setValue(WEST, false)
            .setValue(UP, false)
            .setValue(DOWN, false)
            .setValue(BUTTON_NORTH, false)
            .setValue(BUTTON_SOUTH, false)
            .setValue(BUTTON_EAST, false)
            .setValue(BUTTON_WEST, false)
            .setValue(BUTTON_UP, false)
            .setValue(BUTTON_DOWN, false)
            .setValue(COLOR, DyeColor.RED)
            .setValue(ACTIVATED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // All fourteen properties must be registered here; setValue on a property the state does
        // not have throws.
        builder.add(NORTH, SOUTH, EAST, WEST, UP, DOWN, BUTTON_NORTH, BUTTON_SOUTH, BUTTON_EAST, BUTTON_WEST, BUTTON_UP, BUTTON_DOWN, COLOR, ACTIVATED);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The lookup ignores the button flags, COLOR and ACTIVATED, so those do not change the
        // shape.
        return SHAPES[shapeIndex(state)];
    }

    @Override
    protected VoxelShape getBlockSupportShape(BlockState state, BlockGetter level, BlockPos pos) {
        return LEVER_SUPPORT_SHAPE;
    }

    /**
     * Runs once during static initialisation, building every combination of the six arms; the bit
     * tests must stay in step with shapeIndex.
     */
    private static VoxelShape[] createShapes() {
        VoxelShape[] shapes = new VoxelShape[64];
        for (int i = 0; i < shapes.length; i++) {
            VoxelShape shape = CORE_SHAPE;
            if ((i & 0b000001) != 0) {
                shape = Shapes.or(shape, NORTH_ARM);
            }
            if ((i & 0b000010) != 0) {
                shape = Shapes.or(shape, SOUTH_ARM);
            }
            if ((i & 0b000100) != 0) {
                shape = Shapes.or(shape, EAST_ARM);
            }
            if ((i & 0b001000) != 0) {
                shape = Shapes.or(shape, WEST_ARM);
            }
            if ((i & 0b010000) != 0) {
                shape = Shapes.or(shape, UP_ARM);
            }
            if ((i & 0b100000) != 0) {
                shape = Shapes.or(shape, DOWN_ARM);
            }
            shapes[i] = shape;
        }
        return shapes;
    }

    /**
     * Packs the six connection flags into a value from 0 to 63 for the SHAPES table.
     */
    private static int shapeIndex(BlockState state) {
        int index = 0;
        if (state.getValue(NORTH)) {
            index |= 0b000001;
        }
        if (state.getValue(SOUTH)) {
            index |= 0b000010;
        }
        if (state.getValue(EAST)) {
            index |= 0b000100;
        }
        if (state.getValue(WEST)) {
            index |= 0b001000;
        }
        if (state.getValue(UP)) {
            index |= 0b010000;
        }
        if (state.getValue(DOWN)) {
            index |= 0b100000;
        }
        return index;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Every side starts unconnected; only the side facing the clicked-on block can connect
        // here, and later changes come from updateShape and connectWithTool.
        BlockState state = defaultBlockState();
        // Points from the new position toward the clicked block; clicking the top face of a block
        // gives UP, so the support lies DOWN.
        Direction supportDirection = context.getClickedFace().getOpposite();
        BlockPos supportPos = context.getClickedPos().relative(supportDirection);
        BlockState supportState = context.getLevel().getBlockState(supportPos);

        // Placing against a cable joins it and takes its ACTIVATED value, so the new piece starts
        // with the neighbour's power state before the network recomputes.
        if (supportState.is(this)) {
            BooleanProperty property = propertyForDirection(supportDirection);
            if (property != null) {
                state = state.setValue(property, true)
                    .setValue(ACTIVATED, supportState.getValue(ACTIVATED));
            }
        } else if (supportState.getBlock() instanceof RedstoneCableInverterBlock inverter
            && (inverter.isOutputDirection(supportState, supportDirection.getOpposite())
            || supportState.getValue(RedstoneCableInverterBlock.INPUT) == supportDirection.getOpposite())) {
            // An inverter connects when either its output or its input faces the cable, but only
            // an output passes its ACTIVATED value on, since an input side is driven by the cable.
            BooleanProperty property = propertyForDirection(supportDirection);
            if (property != null) {
                state = state.setValue(property, true);
                if (inverter.isOutputDirection(supportState, supportDirection.getOpposite())) {
                    state = state.setValue(ACTIVATED, supportState.getValue(RedstoneCableInverterBlock.ACTIVATED));
                }
            }
        }

        return state;
    }

    @Override
    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean includeData) {
        ItemStack stack = super.getCloneItemStack(level, pos, state, includeData);
        // The block-state component on the stack keeps only COLOR; connections and power are not
        // carried over.
        stack.set(DataComponents.BLOCK_STATE, BlockItemStateProperties.EMPTY.with(COLOR, state.getValue(COLOR)));
        return stack;
    }

    /**
     * Toggles the connection on the clicked side. It returns PASS when the player may not build or
     * the neighbour cannot connect; the client only returns SUCCESS and changes nothing.
     */
    public InteractionResult connectWithTool(BlockState state, Level level, BlockPos pos, Player player, Direction clickedFace) {
        BooleanProperty property = propertyForDirection(clickedFace);
        if (property == null || !player.mayBuild()) {
            return InteractionResult.PASS;
        }

        BlockPos neighborPos = pos.relative(clickedFace);
        BlockState neighborState = level.getBlockState(neighborPos);
        // A link to a lever or button mounted on this cable cannot be removed, because updateShape
        // would set it again on the next neighbour update.
        if (state.getValue(property) && isCableMountedControl(neighborState) && isMountedControlOnCable(neighborState, clickedFace)) {
            return InteractionResult.PASS;
        }

        if (!canConnectTo(level, pos, neighborState, neighborPos)) {
            return InteractionResult.PASS;
        }

        if (!level.isClientSide()) {
            boolean currentValue = state.getValue(property);
            boolean newValue = !currentValue;
            // The new state flags a button only when the side is being connected and the neighbour
            // is a button.
            level.setBlock(pos, withConnection(state, clickedFace, newValue, newValue && neighborState.getBlock() instanceof ButtonBlock), Block.UPDATE_ALL);
            CableNetworkManager manager = CableNetworks.get(level);

            // Cable-to-cable links must agree on both ends, so the neighbour's facing flag is
            // mirrored and its button flag cleared. Networks are then merged on connect or checked
            // for a split on disconnect.
            if (neighborState.is(this)) {
                BooleanProperty oppositeProperty = propertyForDirection(clickedFace.getOpposite());
                // The neighbour is read again instead of reusing neighborState, because the
                // UPDATE_ALL write above may already have changed it through updateShape.
                BlockState updatedNeighborState = level.getBlockState(neighborPos).setValue(oppositeProperty, newValue)
                    .setValue(buttonPropertyForDirection(clickedFace.getOpposite()), false);
                level.setBlock(neighborPos, updatedNeighborState, Block.UPDATE_ALL);
                if (!currentValue) {
                    manager.connect(level, pos, neighborPos);
                } else {
                    manager.splitIfNeeded(level, pos, neighborPos);
                }
            } else {
                // For a non-cable neighbour the network layout stays the same; only the output on
                // that side changes.
                manager.notifyOutputChanged(level, pos, clickedFace, this);
            }

            // Power is recomputed after any toggle, since the set of inputs and outputs may have
            // changed.
            manager.updatePower(level, pos);
        }

        return InteractionResult.SUCCESS;
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess scheduledTickAccess, BlockPos pos, Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        // propertyForDirection covers all six directions, so this early return is never taken.
        BooleanProperty property = propertyForDirection(direction);
        if (property == null) {
            return state;
        }

        // Another cable: this side copies the neighbour's facing flag, so a disconnection made on
        // one end spreads to the other.
        if (neighborState.is(this)) {
            BooleanProperty oppositeProperty = propertyForDirection(direction.getOpposite());
            return withConnection(state, direction, neighborState.getValue(oppositeProperty), false);
        }

        if (neighborState.getBlock() instanceof RedstoneCableInverterBlock inverter) {
            Direction inverterFaceTowardCable = direction.getOpposite();
            // If the inverter's input faces this cable, the cable keeps its own flag; otherwise it
            // follows whether the inverter's output on that side is connected.
            boolean facesInput = neighborState.getValue(RedstoneCableInverterBlock.INPUT) == inverterFaceTowardCable;
            boolean connected = facesInput ? state.getValue(property) : inverter.isOutputConnected(neighborState, inverterFaceTowardCable);
            return withConnection(state, direction, connected, false);
        }

        // A lever or button connects exactly when it is mounted on this cable's face, and only
        // buttons set the button flag.
        if (isCableMountedControl(neighborState)) {
            boolean connected = isMountedControlOnCable(neighborState, direction);
            return withConnection(state, direction, connected, connected && neighborState.getBlock() instanceof ButtonBlock);
        }

        // Other connectable blocks (full blocks, lamps, pistons) keep the cable's existing flag,
        // so a choice made with the tool persists; anything else, such as air, disconnects.
        if (canConnectTo(level, pos, neighborState, neighborPos)) {
            return withConnection(state, direction, state.getValue(property), false);
        }

        return withConnection(state, direction, false, false);
    }

    public BooleanProperty propertyForDirection(Direction direction) {
        return switch (direction) {
            case NORTH -> NORTH;
            case SOUTH -> SOUTH;
            case EAST -> EAST;
            case WEST -> WEST;
            case UP -> UP;
            case DOWN -> DOWN;
        };
    }

    private BooleanProperty buttonPropertyForDirection(Direction direction) {
        return switch (direction) {
            case NORTH -> BUTTON_NORTH;
            case SOUTH -> BUTTON_SOUTH;
            case EAST -> BUTTON_EAST;
            case WEST -> BUTTON_WEST;
            case UP -> BUTTON_UP;
            case DOWN -> BUTTON_DOWN;
        };
    }

    public BlockState withConnection(BlockState state, Direction direction, boolean connected, boolean buttonMounted) {
        return state.setValue(propertyForDirection(direction), connected)
            .setValue(buttonPropertyForDirection(direction), buttonMounted);
    }

    /**
     * Writes a power change with client sync and known-shape flags, which skips the usual
     * neighbour updates. If setBlock reports nothing changed, no neighbour is told.
     */
    public static void setActivated(Level level, BlockPos pos, BlockState state) {
        if (!level.setBlock(pos, state, Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE)) {
            return;
        }

        // Shape updates are only sent to non-cable neighbours; cable networks handle their own members.
        for (Direction direction : BlockBehaviour.UPDATE_SHAPE_ORDER) {
            BlockPos neighborPos = pos.relative(direction);
            Block neighbor = level.getBlockState(neighborPos).getBlock();
            if (!(neighbor instanceof RedstoneCableBlock) && !(neighbor instanceof RedstoneCableInverterBlock)) {
                level.neighborShapeChanged(direction.getOpposite(), neighborPos, pos, state, Block.UPDATE_CLIENTS, 511);
            }
        }
    }

    @Override
    protected boolean isSignalSource(BlockState state) {
        // Only a powered cable counts as a redstone source.
        return state.getValue(ACTIVATED);
    }

    @Override
    protected int getDirectSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // Strong power reaches only full blocks that are not lamps or pistons, so those blocks
        // pass power on; lamps and pistons are served by getSignal.
        if (!state.getValue(ACTIVATED)) {
            return 0;
        }

        // The queried direction is reversed to get the cable side facing the asking block. For
        // example, a query from a stone block east of the cable arrives as WEST, becomes EAST, and
        // gives 15 if EAST is connected.
        Direction outputDirection = direction.getOpposite();
        if (!state.getValue(propertyForDirection(outputDirection))) {
            return 0;
        }

        BlockPos outputPos = pos.relative(outputDirection);
        BlockState outputState = level.getBlockState(outputPos);
        return !isDirectPowerTarget(outputState) && isFullBlock(level, outputState, outputPos) ? 15 : 0;
    }

    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return getOutputSignal(state, level, pos, direction);
    }

    /**
     * Weak output is 15 toward a connected inverter, full block, lamp or piston, and 0 otherwise,
     * including while unpowered.
     */
    private int getOutputSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        if (!state.getValue(ACTIVATED)) {
            return 0;
        }

        Direction outputDirection = direction.getOpposite();
        BooleanProperty connection = propertyForDirection(outputDirection);
        if (!state.getValue(connection)) {
            return 0;
        }

        BlockPos outputPos = pos.relative(outputDirection);
        BlockState outputState = level.getBlockState(outputPos);
        return canOutputTo(level, outputState, outputPos) ? 15 : 0;
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, Orientation orientation, boolean isMoving) {
        // Only the server tracks networks. A change from a non-cable block clears the topology
        // caches because it may change what the cable feeds or is fed by; cable and inverter
        // neighbours skip that.
        if (level.isClientSide()) {
            return;
        }

        CableNetworkManager manager = CableNetworks.get(level);
        if (!(neighborBlock instanceof RedstoneCableBlock) && !(neighborBlock instanceof RedstoneCableInverterBlock)) {
            manager.invalidateTopologyCaches();
        }
        manager.updatePower(level, pos);
    }

    /**
     * Reports whether any of the six connection flags differ between two states of this block.
     */
    private boolean connectionsDiffer(BlockState before, BlockState after) {
        // Block states are shared instances, so == here compares whole states; equal after copying
        // ACTIVATED means only power changed. Changes to COLOR or button flags alone pass this
        // test but then return false from the loop.
        if (before.setValue(ACTIVATED, after.getValue(ACTIVATED)) == after) {
            return false;
        }

        for (Direction direction : DIRECTIONS) {
            BooleanProperty property = propertyForDirection(direction);
            if (property != null && before.getValue(property) != after.getValue(property)) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        if (level.isClientSide()) {
            return;
        }

        // A state change of an existing cable only clears caches when its connections changed;
        // registration happens only for a newly placed cable.
        if (oldState.is(state.getBlock())) {
            if (connectionsDiffer(oldState, state)) {
                CableNetworks.get(level).invalidateTopologyCaches();
            }
            return;
        }

        CableNetworkManager manager = CableNetworks.get(level);
        // A new cable is registered first, then joined to each connected neighbour, and power is
        // computed last.
        manager.registerCable(pos);
        for (Direction direction : DIRECTIONS) {
            BooleanProperty property = propertyForDirection(direction);
            if (property == null || !state.getValue(property)) {
                continue;
            }

            BlockPos neighborPos = pos.relative(direction);
            BlockState neighborState = level.getBlockState(neighborPos);
            if (neighborState.is(this)) {
                BooleanProperty oppositeProperty = propertyForDirection(direction.getOpposite());
                // A neighbouring cable that does not yet point back is given the matching flag and
                // its button flag on that side is cleared.
                if (!neighborState.getValue(oppositeProperty)) {
                    level.setBlock(
                        neighborPos,
                        neighborState.setValue(oppositeProperty, true)
                            .setValue(buttonPropertyForDirection(direction.getOpposite()), false),
                        Block.UPDATE_ALL
                    );
                }
                manager.connect(level, pos, neighborPos);
            } else if (neighborState.getBlock() instanceof RedstoneCableInverterBlock inverter
                && inverter.isOutputDirection(neighborState, direction.getOpposite())) {
                BooleanProperty inverterOutput = inverter.outputProperty(direction.getOpposite());
                if (!neighborState.getValue(inverterOutput)) {
                    level.setBlock(neighborPos, neighborState.setValue(inverterOutput, true), Block.UPDATE_ALL);
                }
            }
        }
        manager.updatePower(level, pos);
    }

    @Override
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {
        CableNetworkManager manager = CableNetworks.get(level);
        for (Direction direction : DIRECTIONS) {
            BooleanProperty property = propertyForDirection(direction);
            if (property != null && state.getValue(property)) {
                manager.notifyOutputChanged(level, pos, direction, this);
                manager.splitIfNeeded(level, pos.relative(direction), pos);
            }
        }
        manager.remove(pos);
    }

    /**
     * Cables and inverters always qualify; a lever or button only when mounted on this cable;
     * otherwise the neighbour must be a full block or a lamp or piston.
     */
    public boolean canConnectTo(BlockGetter level, BlockPos cablePos, BlockState neighborState, BlockPos neighborPos) {
        if (neighborState.is(this)) {
            return true;
        }
        if (neighborState.getBlock() instanceof RedstoneCableInverterBlock) {
            return true;
        }
        if (isCableMountedControl(neighborState)) {
            return isMountedControlOnCable(neighborState, directionFromCableTo(cablePos, neighborPos));
        }
        return isFullBlock(level, neighborState, neighborPos) || isDirectPowerTarget(neighborState);
    }

    /**
     * Returns null when the two positions are not adjacent, which isMountedControlOnCable treats
     * as not mounted.
     */
    private Direction directionFromCableTo(BlockPos cablePos, BlockPos neighborPos) {
        for (Direction direction : DIRECTIONS) {
            if (cablePos.relative(direction).equals(neighborPos)) {
                return direction;
            }
        }
        return null;
    }

    /**
     * Finds the direction from the control's support to the control: up for floor, down for
     * ceiling, its facing for wall. For example, a wall button north of the cable facing north
     * rests on the cable, so this returns true for NORTH.
     */
    public boolean isMountedControlOnCable(BlockState controlState, Direction directionToControl) {
        if (directionToControl == null) {
            return false;
        }

        Direction supportToControl = switch (controlState.getValue(FaceAttachedHorizontalDirectionalBlock.FACE)) {
            case FLOOR -> Direction.UP;
            case CEILING -> Direction.DOWN;
            case WALL -> controlState.getValue(BlockStateProperties.HORIZONTAL_FACING);
        };
        return supportToControl == directionToControl;
    }

    private boolean isCableMountedControl(BlockState state) {
        return state.is(Blocks.LEVER) || state.getBlock() instanceof ButtonBlock;
    }

    public boolean isFullBlock(BlockGetter level, BlockState state, BlockPos pos) {
        // All three checks must hold: the block occludes, renders solid and has a full-cube
        // collision shape at that position.
        return state.canOcclude() && state.isSolidRender() && Block.isShapeFullBlock(state.getCollisionShape(level, pos));
    }

    /**
     * Inputs come only from full blocks that are not lamps or pistons, the same set that receives
     * strong power.
     */
    public boolean canReceiveInputFrom(BlockGetter level, BlockState state, BlockPos pos) {
        return isFullBlock(level, state, pos) && !isDirectPowerTarget(state);
    }

    public boolean isDirectPowerTarget(BlockState state) {
        return state.is(Blocks.REDSTONE_LAMP)
            || state.is(Blocks.PISTON)
            || state.is(Blocks.STICKY_PISTON)
            || state.is(Blocks.MOVING_PISTON);
    }

    /**
     * The set of blocks that receive weak output; inverters are accepted even though they are not
     * full blocks.
     */
    private boolean canOutputTo(BlockGetter level, BlockState state, BlockPos pos) {
        return state.getBlock() instanceof RedstoneCableInverterBlock
            || isFullBlock(level, state, pos)
            || isDirectPowerTarget(state);
    }
}
