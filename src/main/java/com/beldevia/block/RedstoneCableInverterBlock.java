/*
 * Implements a redstone cable component with one input face and up to five switchable output
 * faces. It reads the signal arriving on its input side and stores the output result in ACTIVATED,
 * inverted unless a subclass passes false. When activated it sends a signal of 15 out of each
 * connected output. Placement points the input at the block clicked against, onPlace links that
 * input neighbor and computes power, and neighborChanged or reevaluate recompute it later. Each
 * power change goes through notifyOutputs, which the shared CableNetworkManager can block or
 * defer, and which a per-level set of positions keeps from re-entering itself. Collision shapes
 * are built once into lookup tables keyed by the input face and a bitmask of outputs.
 */
package com.beldevia.block;

import com.beldevia.blockentity.ComponentBlockEntity;
import com.beldevia.cable.CableNetworkManager;
import com.beldevia.cable.CableNetworks;
import com.beldevia.item.CableToolItem;

import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class RedstoneCableInverterBlock extends Block implements EntityBlock {
    /**
     * Called by openScreen on the client only; it does nothing by default and can be reassigned
     * because it is public, static and not final.
     */
    public static BiConsumer<Level, BlockPos> componentScreenOpener = (level, pos) -> {
    };

    /**
     * Face the signal is read from. The output flag for this same direction is ignored, because
     * isOutputDirection excludes it.
     */
    public static final EnumProperty<Direction> INPUT = EnumProperty.create("input", Direction.class);
    public static final BooleanProperty NORTH = BooleanProperty.create("north");
    public static final BooleanProperty SOUTH = BooleanProperty.create("south");
    public static final BooleanProperty EAST = BooleanProperty.create("east");
    public static final BooleanProperty WEST = BooleanProperty.create("west");
    public static final BooleanProperty UP = BooleanProperty.create("up");
    public static final BooleanProperty DOWN = BooleanProperty.create("down");
    /**
     * Holds the output state, not the input state; inputLooksPowered recovers the input from it.
     */
    public static final BooleanProperty ACTIVATED = BooleanProperty.create("activated");
    /**
     * Cached once, because Direction.values() returns a new array copy on every call.
     */
    private static final Direction[] DIRECTIONS = Direction.values();
    private static final VoxelShape CORE = Block.box(4, 4, 4, 12, 12, 12);
    /**
     * Holds 6 × 64 entries, one for each input face and each 6-bit output mask.
     */
    private static final VoxelShape[] SHAPES = createShapes();
    private static final VoxelShape[] INPUT_SUPPORT_SHAPES = createInputSupportShapes();
    /**
     * Keyed by Level identity; records the positions whose notifyOutputs call is still running in
     * that level, so a chain of updates that loops back to one of them stops there. A level's
     * entry is removed once its set is empty.
     */
    private final Map<Level, Set<BlockPos>> notificationsInProgress = new IdentityHashMap<>();

    private final boolean invertsSignal;

    public RedstoneCableInverterBlock(BlockBehaviour.Properties properties) {
        this(properties, true);
    }

    /**
     * Subclasses pass false to get a non-inverting component. The default ACTIVATED equals
     * invertsSignal, so a fresh inverter with no input starts out emitting.
     */
    protected RedstoneCableInverterBlock(BlockBehaviour.Properties properties, boolean invertsSignal) {
        super(properties);
        this.invertsSignal = invertsSignal;
        registerDefaultState(defaultBlockState()
                .setValue(INPUT, Direction.SOUTH)
                .setValue(NORTH, false)
                .setValue(SOUTH, false)
                .setValue(EAST, false)
                .setValue(WEST, false)
                .setValue(UP, false)
                .setValue(DOWN, false)
                .setValue(ACTIVATED, invertsSignal));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(INPUT, NORTH, SOUTH, EAST, WEST, UP, DOWN, ACTIVATED);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Clicking the top of a block gives clicked face UP, so INPUT becomes DOWN and the input
        // points at the block the component was placed against.
        return defaultBlockState().setValue(INPUT, context.getClickedFace().getOpposite());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Builds the output mask from direction ordinals (DOWN 0, UP 1, NORTH 2, SOUTH 3, WEST 4,
        // EAST 5). Outputs NORTH and EAST give 4 | 32 = 36; with INPUT SOUTH the index is 3 * 64 +
        // 36 = 228. The input's bit is never set here, because isOutputConnected is false for that
        // direction.
        int outputs = 0;
        for (Direction direction : DIRECTIONS) {
            if (isOutputConnected(state, direction)) {
                outputs |= 1 << direction.ordinal();
            }
        }
        return SHAPES[state.getValue(INPUT).ordinal() * 64 + outputs];
    }

    /**
     * Computes every combination when the class loads. The input arm is always drawn, and the
     * input's own bit is skipped, so two masks that differ only in that bit share the same shape.
     */
    private static VoxelShape[] createShapes() {
        VoxelShape[] shapes = new VoxelShape[DIRECTIONS.length * 64];
        for (Direction input : DIRECTIONS) {
            for (int outputs = 0; outputs < 64; outputs++) {
                VoxelShape shape = Shapes.or(CORE, arm(input));
                for (Direction direction : DIRECTIONS) {
                    if (direction == input || (outputs & (1 << direction.ordinal())) == 0) {
                        continue;
                    }
                    shape = Shapes.or(shape, arm(direction));
                }
                shapes[input.ordinal() * 64 + outputs] = shape;
            }
        }
        return shapes;
    }

    @Override
    protected VoxelShape getBlockSupportShape(BlockState state, BlockGetter level, BlockPos pos) {
        // Reports support only as a one-pixel-thick full face on the input side, taken from the
        // table below.
        return INPUT_SUPPORT_SHAPES[state.getValue(INPUT).ordinal()];
    }

    private static VoxelShape[] createInputSupportShapes() {
        VoxelShape[] shapes = new VoxelShape[DIRECTIONS.length];
        for (Direction direction : DIRECTIONS) {
            shapes[direction.ordinal()] = switch (direction) {
                case NORTH -> Block.box(0, 0, 0, 16, 16, 1);
                case SOUTH -> Block.box(0, 0, 15, 16, 16, 16);
                case WEST -> Block.box(0, 0, 0, 1, 16, 16);
                case EAST -> Block.box(15, 0, 0, 16, 16, 16);
                case DOWN -> Block.box(0, 0, 0, 16, 1, 16);
                case UP -> Block.box(0, 15, 0, 16, 16, 16);
            };
        }
        return shapes;
    }

    /**
     * Each arm is an 8 × 8 pixel bar running from the 4-pixel core edge out to the block boundary
     * (box units are 0–16).
     */
    private static VoxelShape arm(Direction direction) {
        return switch (direction) {
            case NORTH -> Block.box(4, 4, 0, 12, 12, 4);
            case SOUTH -> Block.box(4, 4, 12, 12, 12, 16);
            case WEST -> Block.box(0, 4, 4, 4, 12, 12);
            case EAST -> Block.box(12, 4, 4, 16, 12, 12);
            case DOWN -> Block.box(4, 0, 4, 12, 4, 12);
            case UP -> Block.box(4, 12, 4, 12, 16, 12);
        };
    }

    public BooleanProperty outputProperty(Direction direction) {
        return switch (direction) {
            case NORTH -> NORTH;
            case SOUTH -> SOUTH;
            case WEST -> WEST;
            case EAST -> EAST;
            case DOWN -> DOWN;
            case UP -> UP;
        };
    }

    /**
     * Every direction except the input face can serve as an output.
     */
    public boolean isOutputDirection(BlockState state, Direction direction) {
        return direction != state.getValue(INPUT);
    }

    public boolean isOutputConnected(BlockState state, Direction direction) {
        return isOutputDirection(state, direction) && state.getValue(outputProperty(direction));
    }

    public boolean doesInvertSignal() {
        return invertsSignal;
    }

    /**
     * Example: an inverter (invertsSignal true) with ACTIVATED false gives true, meaning its input
     * is powered. A non-inverting block with ACTIVATED true also gives true.
     */
    public boolean inputLooksPowered(BlockState state) {
        return invertsSignal != state.getValue(ACTIVATED);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ComponentBlockEntity(pos, state);
    }


    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        if (CableToolItem.isInUse(player, hand)) {
            return InteractionResult.TRY_WITH_EMPTY_HAND;
        }
        if (!player.mayBuild()) {
            return InteractionResult.PASS;
        }
        if (level.isClientSide()) {
            openScreen(level, pos);
        }
        return InteractionResult.SUCCESS;
    }

    protected void openScreen(Level level, BlockPos pos) {
        componentScreenOpener.accept(level, pos);
    }


    /**
     * Clicking the input face toggles the link stored on the neighbor feeding this block. Clicking
     * an output face toggles this block's own flag, but only on the server. The client changes
     * nothing and only predicts success by checking whether the neighbor could connect.
     */
    public InteractionResult connectWithTool(BlockState state, Level level, BlockPos pos, Player player, Direction clickedDirection) {
        if (!player.mayBuild()) {
            return InteractionResult.PASS;
        }

        Direction inputDirection = state.getValue(INPUT);
        if (clickedDirection == inputDirection) {
            return toggleInputConnection(level, pos, inputDirection);
        }

        if (!isOutputDirection(state, clickedDirection)) {
            return InteractionResult.PASS;
        }
        if (!level.isClientSide()) {
            return toggleOutputConnection(level, pos, state, clickedDirection)
                    ? InteractionResult.SUCCESS
                    : InteractionResult.PASS;
        }
        BlockPos outputPos = pos.relative(clickedDirection);
        return canOutputConnectTo(level, level.getBlockState(outputPos), outputPos, clickedDirection)
                ? InteractionResult.SUCCESS : InteractionResult.PASS;
    }

    /**
     * Sets this block's flag and mirrors it on a neighboring cable's facing property, then updates
     * that cable's network power. Outputs are notified using whichever state has the link
     * connected: the old state when disconnecting, the new one when connecting. That way the
     * neighbor that loses the link still receives an update. Returns false when the face is the
     * input face or the neighbor cannot connect.
     */
    public boolean toggleOutputConnection(Level level, BlockPos pos, BlockState state, Direction outputDirection) {
        if (!isOutputDirection(state, outputDirection)) {
            return false;
        }
        BlockPos outputPos = pos.relative(outputDirection);
        BlockState outputState = level.getBlockState(outputPos);
        if (!canOutputConnectTo(level, outputState, outputPos, outputDirection)) {
            return false;
        }

        BooleanProperty outputProperty = outputProperty(outputDirection);
        boolean wasConnected = state.getValue(outputProperty);
        BlockState updatedState = state.setValue(outputProperty, !wasConnected);
        level.setBlock(pos, updatedState, Block.UPDATE_ALL);

        // Read again because the setBlock above uses UPDATE_ALL, which may already have changed
        // the neighbor's state.
        BlockState currentOutputState = level.getBlockState(outputPos);
        if (currentOutputState.getBlock() instanceof RedstoneCableBlock cable) {
            BooleanProperty cableFace = cable.propertyForDirection(outputDirection.getOpposite());
            level.setBlock(outputPos, currentOutputState.setValue(cableFace, !wasConnected), Block.UPDATE_ALL);
            CableNetworks.get(level).updatePower(level, outputPos);
        }
        notifyOutputs(level, pos, wasConnected ? state : updatedState);
        return true;
    }

    /**
     * The input link is stored on the neighbor, not on this block. A neighboring cable has its
     * facing property cycled; a neighboring inverter has its output flag toward this block
     * toggled. This block's power is then recomputed. On the client the call returns SUCCESS
     * without changing anything.
     */
    private InteractionResult toggleInputConnection(Level level, BlockPos pos, Direction inputDirection) {
        BlockPos inputPos = pos.relative(inputDirection);
        BlockState inputState = level.getBlockState(inputPos);
        if (inputState.getBlock() instanceof RedstoneCableBlock cable) {
            if (!level.isClientSide()) {
                BooleanProperty cableFace = cable.propertyForDirection(inputDirection.getOpposite());
                BlockState updatedCableState = inputState.cycle(cableFace);
                level.setBlock(inputPos, updatedCableState, Block.UPDATE_ALL);
                CableNetworks.get(level).updatePower(level, inputPos);
                handlePowerUpdate(level, pos, level.getBlockState(pos));
            }
            return InteractionResult.SUCCESS;
        }
        if (inputState.getBlock() instanceof RedstoneCableInverterBlock source) {
            Direction sourceOutputDirection = inputDirection.getOpposite();
            // A neighboring inverter whose own input faces this block cannot send an output here,
            // so there is nothing to toggle.
            if (!source.isOutputDirection(inputState, sourceOutputDirection)) {
                return InteractionResult.PASS;
            }
            if (!level.isClientSide()) {
                BooleanProperty sourceOutput = source.outputProperty(sourceOutputDirection);
                boolean wasConnected = inputState.getValue(sourceOutput);
                BlockState updatedSourceState = inputState.setValue(sourceOutput, !wasConnected);
                level.setBlock(inputPos, updatedSourceState, Block.UPDATE_ALL);
                source.notifyOutputs(level, inputPos, wasConnected ? inputState : updatedSourceState);
                handlePowerUpdate(level, pos, level.getBlockState(pos));
            }
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }


    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess scheduledTickAccess, BlockPos pos, Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        // Keeps output flags in line with neighbors. A cable neighbor's facing property is copied.
        // An inverter neighbor stays linked only if its input faces back at this block. Any other
        // neighbor clears the flag once it can no longer accept a connection. The input face is
        // never changed here.
        if (!isOutputDirection(state, direction)) {
            return state;
        }
        BooleanProperty outputProperty = outputProperty(direction);
        if (neighborState.getBlock() instanceof RedstoneCableBlock cable) {
            BooleanProperty cableFace = cable.propertyForDirection(direction.getOpposite());
            return state.setValue(outputProperty, neighborState.getValue(cableFace));
        }
        if (neighborState.getBlock() instanceof RedstoneCableInverterBlock) {
            // Example: for an output facing EAST, the neighbor's INPUT must be WEST and the flag
            // must already be set; otherwise the flag is cleared.
            return state.setValue(outputProperty, neighborState.getValue(INPUT) == direction.getOpposite() && state.getValue(outputProperty));
        }
        return canOutputConnectTo(level, neighborState, neighborPos, direction) ? state : state.setValue(outputProperty, false);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        if (!level.isClientSide()) {
            return;
        }
        Direction inputDirection = state.getValue(INPUT);
        BlockPos inputPos = pos.relative(inputDirection);
        BlockState inputState = level.getBlockState(inputPos);
        BooleanProperty link = null;
        if (inputState.getBlock() instanceof RedstoneCableBlock cable) {
            link = cable.propertyForDirection(inputDirection.getOpposite());
        } else if (inputState.getBlock() instanceof RedstoneCableInverterBlock source && source.isOutputDirection(inputState, inputDirection.getOpposite())) {
            link = source.outputProperty(inputDirection.getOpposite());
        }
        if (link != null && !inputState.getValue(link)) {
            level.setBlock(inputPos, inputState.setValue(link, true), Block.UPDATE_CLIENTS | Block.UPDATE_IMMEDIATE);
        }
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        if (level.isClientSide()) {
            return;
        }
        if (oldState.is(state.getBlock())) {
            if (connectionsDiffer(oldState, state)) {
                CableNetworks.get(level).invalidateTopologyCaches();
            }
            return;
        }
        CableNetworks.get(level).invalidateTopologyCaches();
        connectInput(level, pos, state);
        handlePowerUpdate(level, pos, state);
    }

    /**
     * Copying ACTIVATED from after into before and comparing by reference works because block
     * states are shared instances, one per property combination. If the result equals after, only
     * ACTIVATED changed.
     */
    private boolean connectionsDiffer(BlockState before, BlockState after) {
        if (before.setValue(ACTIVATED, after.getValue(ACTIVATED)) == after) {
            return false;
        }
        if (before.getValue(INPUT) != after.getValue(INPUT)) {
            return true;
        }
        for (Direction direction : DIRECTIONS) {
            BooleanProperty output = outputProperty(direction);
            if (before.getValue(output) != after.getValue(output)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Server-side counterpart of setPlacedBy. A cable neighbor gets its facing property set if it
     * is missing, and its network power is updated either way. A neighboring inverter gets its
     * output flag set only when it is currently off; it then notifies its outputs, which include
     * this block.
     */
    private void connectInput(Level level, BlockPos pos, BlockState state) {
        Direction inputDirection = state.getValue(INPUT);
        BlockPos inputPos = pos.relative(inputDirection);
        BlockState inputState = level.getBlockState(inputPos);

        if (inputState.getBlock() instanceof RedstoneCableBlock cable) {
            BooleanProperty cableFace = cable.propertyForDirection(inputDirection.getOpposite());
            if (!inputState.getValue(cableFace)) {
                level.setBlock(inputPos, inputState.setValue(cableFace, true), Block.UPDATE_ALL);
            }
            CableNetworks.get(level).updatePower(level, inputPos);
            return;
        }
        if (inputState.getBlock() instanceof RedstoneCableInverterBlock source) {
            Direction sourceOutputDirection = inputDirection.getOpposite();
            if (!source.isOutputDirection(inputState, sourceOutputDirection)) {
                return;
            }
            BooleanProperty sourceOutput = source.outputProperty(sourceOutputDirection);
            if (!inputState.getValue(sourceOutput)) {
                BlockState connectedSourceState = inputState.setValue(sourceOutput, true);
                level.setBlock(inputPos, connectedSourceState, Block.UPDATE_ALL);
                source.notifyOutputs(level, inputPos, connectedSourceState);
            }
        }
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, Orientation orientation, boolean isMoving) {
        if (level.isClientSide()) {
            return;
        }
        handlePowerUpdate(level, pos, state);
        if (!(neighborBlock instanceof RedstoneCableBlock) && !(neighborBlock instanceof RedstoneCableInverterBlock)) {
            notifyOutputs(level, pos, level.getBlockState(pos));
        }
    }

    /**
     * Public entry point that recomputes power and then re-notifies the outputs using the state
     * now stored in the level, which may differ from the state passed in.
     */
    public void reevaluate(Level level, BlockPos pos, BlockState state) {
        handlePowerUpdate(level, pos, state);
        notifyOutputs(level, pos, level.getBlockState(pos));
    }

    protected void handlePowerUpdate(Level level, BlockPos pos, BlockState state) {
        updatePower(level, pos, state);
    }

    /**
     * Example: an inverter with an unpowered input gets activated = true != false = true. Nothing
     * happens unless ACTIVATED actually changes. When it does, the new state goes to
     * RedstoneCableBlock.setActivated, outputs are notified as a transition so the notice can be
     * deferred, and neighboring inverters are refreshed.
     */
    protected void updatePower(Level level, BlockPos pos, BlockState state) {
        boolean activated = invertsSignal != hasInputSignal(level, pos, state);
        if (state.getValue(ACTIVATED) == activated) {
            return;
        }
        BlockState updatedState = state.setValue(ACTIVATED, activated);
        RedstoneCableBlock.setActivated(level, pos, updatedState);
        notifyOutputs(level, pos, updatedState, true);
        refreshOutputVisualsFacing(level, pos);
    }

    /**
     * Re-sends an unchanged state to clients for each adjacent inverter whose connected output or
     * whose input faces pos, because those neighbors are linked to the block whose power just
     * changed.
     */
    public static void refreshOutputVisualsFacing(Level level, BlockPos pos) {
        for (Direction direction : DIRECTIONS) {
            BlockPos neighborPos = pos.relative(direction);
            BlockState neighborState = level.getBlockState(neighborPos);
            if (!(neighborState.getBlock() instanceof RedstoneCableInverterBlock inverter)) {
                continue;
            }
            Direction fromNeighbor = direction.getOpposite();
            boolean outputLooksAtUs = inverter.isOutputConnected(neighborState, fromNeighbor);
            boolean inputLooksAtUs = neighborState.getValue(INPUT) == fromNeighbor;
            if (outputLooksAtUs || inputLooksAtUs) {
                level.sendBlockUpdated(neighborPos, neighborState, neighborState, Block.UPDATE_CLIENTS);
            }
        }
    }

    /**
     * Cables, inverters, levers and buttons on the input side are read through getSignal toward
     * this block. Any other block counts only if it is an opaque full block receiving direct
     * signal from one of its own neighbors. Cable-family blocks and redstone wire are skipped in
     * that check, and that skip also excludes this block itself, which is one of those neighbors.
     * Anything else gives no input.
     */
    protected boolean hasInputSignal(Level level, BlockPos pos, BlockState state) {
        Direction inputDirection = state.getValue(INPUT);
        BlockPos inputPos = pos.relative(inputDirection);
        BlockState inputState = level.getBlockState(inputPos);
        if (inputState.getBlock() instanceof RedstoneCableBlock
                || inputState.getBlock() instanceof RedstoneCableInverterBlock
                || inputState.is(Blocks.LEVER)
                || inputState.getBlock() instanceof ButtonBlock) {
            return level.getSignal(inputPos, inputDirection) > 0;
        }
        if (!isOpaqueFullBlock(level, inputState, inputPos)) {
            return false;
        }
        for (Direction direction : DIRECTIONS) {
            BlockPos sourcePos = inputPos.relative(direction);
            BlockState sourceState = level.getBlockState(sourcePos);
            if (sourceState.getBlock() instanceof RedstoneCableBlock
                    || sourceState.getBlock() instanceof RedstoneCableInverterBlock
                    || sourceState.is(Blocks.REDSTONE_WIRE)) {
                continue;
            }
            if (level.getDirectSignal(sourcePos, direction) > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean isSignalSource(BlockState state) {
        return state.getValue(ACTIVATED);
    }

    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return outputSignal(state, level, pos, direction);
    }

    @Override
    protected int getDirectSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        Direction outputDirection = direction.getOpposite();
        if (state.getValue(ACTIVATED) && isOutputConnected(state, outputDirection)) {
            BlockPos outputPos = pos.relative(outputDirection);
            BlockState outputState = level.getBlockState(outputPos);
            return !isDirectPowerTarget(outputState) && isOpaqueFullBlock(level, outputState, outputPos) ? 15 : 0;
        }
        return 0;
    }

    /**
     * The output is all-or-nothing: 15 on an activated, connected face whose neighbor can accept
     * it, and 0 otherwise.
     */
    private int outputSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        Direction outputDirection = direction.getOpposite();
        if (!state.getValue(ACTIVATED) || !isOutputConnected(state, outputDirection)) {
            return 0;
        }
        BlockPos outputPos = pos.relative(outputDirection);
        return canOutputConnectTo(level, level.getBlockState(outputPos), outputPos, outputDirection) ? 15 : 0;
    }

    /**
     * Cables accept a connection from any side. Inverters accept only when their input faces back
     * at this block. Other blocks must be opaque full blocks or one of the direct power targets.
     */
    public boolean canOutputConnectTo(BlockGetter level, BlockState state, BlockPos pos, Direction outputDirection) {
        if (state.getBlock() instanceof RedstoneCableBlock) {
            return true;
        }
        if (state.getBlock() instanceof RedstoneCableInverterBlock) {
            return state.getValue(INPUT) == outputDirection.getOpposite();
        }
        return isOpaqueFullBlock(level, state, pos) || isDirectPowerTarget(state);
    }

    /**
     * Requires the block to occlude, render as solid and have a full-cube collision shape; all
     * three must hold.
     */
    private boolean isOpaqueFullBlock(BlockGetter level, BlockState state, BlockPos pos) {
        return state.canOcclude() && state.isSolidRender()
                && Block.isShapeFullBlock(state.getCollisionShape(level, pos));
    }

    private boolean isDirectPowerTarget(BlockState state) {
        return state.is(Blocks.REDSTONE_LAMP)
                || state.is(Blocks.PISTON)
                || state.is(Blocks.STICKY_PISTON)
                || state.is(Blocks.MOVING_PISTON);
    }

    protected void notifyOutputs(Level level, BlockPos pos, BlockState state) {
        notifyOutputs(level, pos, state, false);
    }

    /**
     * On the server the network manager may refuse the notification. Transitions are then deferred
     * and ordinary notifications are dropped. The same happens when this position is already
     * notifying in this level. Each connected output whose neighbor can accept a connection is
     * then updated.
     */
    protected void notifyOutputs(Level level, BlockPos pos, BlockState state, boolean transition) {
        if (!level.isClientSide()) {
            CableNetworkManager manager = CableNetworks.get(level);
            if (!manager.allowOutputNotification(level, pos)) {
                if (transition) manager.deferOutputNotification(pos);
                return;
            }
        }
        Set<BlockPos> notifyingPositions = notificationsInProgress.computeIfAbsent(level, ignored -> new HashSet<>());
        BlockPos immutablePos = pos.immutable();
        if (!notifyingPositions.add(immutablePos)) {
            if (transition && !level.isClientSide()) CableNetworks.get(level).deferOutputNotification(immutablePos);
            return;
        }

        try {
            for (Direction direction : DIRECTIONS) {
                if (!isOutputConnected(state, direction)) {
                    continue;
                }

                BlockPos outputPos = pos.relative(direction);
                BlockState outputState = level.getBlockState(outputPos);
                if (!canOutputConnectTo(level, outputState, outputPos, direction)) {
                    continue;
                }

                if (outputState.is(Blocks.REDSTONE_LAMP)) {
                    // Lamps get their neighbor update directly and are then passed to the network
                    // manager for refreshDirectRedstoneLamp.
                    outputState.handleNeighborChanged(level, outputPos, this, null, false);
                    CableNetworks.get(level).refreshDirectRedstoneLamp(level, outputPos, outputState);
                    continue;
                }

                level.neighborChanged(outputPos, this, null);
                // For plain solid blocks, the blocks around them (except the one facing back
                // toward this block) are updated too, so strong power passing through the block
                // reaches them.
                if (!(outputState.getBlock() instanceof RedstoneCableBlock)
                        && !(outputState.getBlock() instanceof RedstoneCableInverterBlock)
                        && !isDirectPowerTarget(outputState)) {
                    level.updateNeighborsAtExceptFromFacing(outputPos, this, direction.getOpposite(), null);
                }
            }
        } finally {
            // Runs even if an update throws, so a position never stays marked as in progress. The
            // level's entry is dropped once its set is empty.
            notifyingPositions.remove(immutablePos);
            if (notifyingPositions.isEmpty()) {
                notificationsInProgress.remove(level);
            }
        }
    }


    @Override
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {
        CableNetworkManager manager = CableNetworks.get(level);
        manager.invalidateTopologyCaches();
        notifyOutputs(level, pos, state);
    }
}
