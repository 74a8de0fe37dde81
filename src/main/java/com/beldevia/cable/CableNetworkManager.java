/*
 * Tracks groups of connected cable blocks as networks in which a single live input powers every
 * member, and pushes the resulting on/off state out to neighbouring blocks. Positions map to
 * network ids; networks are built by breadth-first search over connected cable faces, merged by
 * connect, split by splitIfNeeded and trimmed by remove. Power is found by computePower over a
 * cached topology of inputs and outputs, written by applyPowerState, and repeated by refreshPower
 * while notifications mark the network dirty. Notifications are capped per position per server
 * tick; refused work is queued and replayed by flushDeferredNotifications, which marks positions
 * that keep re-queuing with smoke.
 */
package com.beldevia.cable;

import com.beldevia.block.RedstoneCableBlock;
import com.beldevia.block.RedstoneCableInverterBlock;

import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.SectionPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.RedstoneLampBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;

/**
 * Gestisce l'intera rete di blocchi cavo connessi tra loro.
 *
 * Logica segnale:
 *   Il segnale entra nella rete da una faccia collegata di un cavo adiacente a
 *   leva, pulsante, altra sorgente redstone, oppure a un inverter attivo con
 *   l'uscita rivolta verso il cavo.
 *   Il segnale non si "propaga" tra i blocchi cavo della rete: basta che un
 *   singolo cavo sia alimentato perché TUTTA la rete sia alimentata.
 *
 * Uscita: ogni cavo della rete notifica i blocchi collegati alle sue facce.
 */
public class CableNetworkManager {

    // Cache delle direzioni per evitare allocazioni di Direction.values() ad ogni chiamata
    private static final Direction[] DIRECTIONS = Direction.values();

    /**
     * Network by id; every position in a network's members is expected to map back to that id in
     * posToNetwork, which the merge, split and remove paths update together.
     */
    private final Map<UUID, CableNetwork> networks = new HashMap<>();
    /**
     * Reverse index from cable position to owning network id, giving a direct lookup before any
     * search of the world.
     */
    private final Map<BlockPos, UUID> posToNetwork = new HashMap<>();

    // Numero massimo di ricalcoli potere concatenati per evitare loop infiniti
    private static final int MAX_REFRESH_PASSES = 64;
    /**
     * Global cache stamp: topologyOf reuses a network's topology only while its stored version
     * equals this value, so one increment invalidates every network at once.
     */
    private int topologyVersion;

    private static final int MAX_OUTPUT_NOTIFICATIONS_PER_TICK = 32;
    /**
     * Per-position count of output notifications in the current tick; cleared whenever the tick
     * changes or a replay starts.
     */
    private final Object2IntOpenHashMap<BlockPos> outputNotifications = new Object2IntOpenHashMap<>();
    /**
     * Starts at Integer.MIN_VALUE so the first call to allowOutputNotification always sees a new
     * tick and clears the counts.
     */
    private int outputNotificationsTick = Integer.MIN_VALUE;
    /**
     * Inverter positions whose reevaluation was postponed; the LinkedHashSet drops duplicates and
     * replays them in insertion order.
     */
    private final Set<BlockPos> deferredNotifications = new LinkedHashSet<>();
    /**
     * One position per network whose refresh did not settle within MAX_REFRESH_PASSES; the network
     * is looked up again by that position at replay.
     */
    private final Set<BlockPos> deferredNetworks = new LinkedHashSet<>();
    /**
     * Positions still re-queued after the latest replay; they get the smaller per-replay
     * notification budget and are marked with smoke particles.
     */
    private final Set<BlockPos> unstableComponents = new HashSet<>();
    /**
     * True only inside the replay loop of flushDeferredNotifications, and reset in a finally block
     * even if a reevaluation throws.
     */
    private boolean replaying;
    private int lastUnstableSmokeTick;
    private static final int UNSTABLE_NOTIFICATIONS_PER_REPLAY = 4;
    private static final int UNSTABLE_SMOKE_PERIOD_TICKS = 10;

    // ─── Registrazione / rimozione cavo ─────────────────────────────────────

    public CableNetwork registerCable(BlockPos pos) {
        // Any registration changes the cable graph, so all cached topologies are stamped stale
        // first.
        invalidateTopologyCaches();
        UUID existing = posToNetwork.get(pos);
        // An already mapped position returns its network; otherwise a single-member network is
        // made without searching neighbours or computing power.
        if (existing != null) {
            CableNetwork net = networks.get(existing);
            if (net != null) return net;
        }
        CableNetwork network = new CableNetwork(UUID.randomUUID());
        network.members.add(pos);
        posToNetwork.put(pos, network.id);
        networks.put(network.id, network);
        return network;
    }

    /**
     * Returns the mapped network, or builds one from every cable reachable from pos and forces a
     * power refresh so cables, outputs and lamps match the computed state right away.
     */
    public CableNetwork getOrCreateNetwork(Level level, BlockPos pos) {
        UUID existing = posToNetwork.get(pos);
        if (existing != null) {
            CableNetwork net = networks.get(existing);
            if (net != null) return net;
        }

        Set<BlockPos> connected = discoverNetwork(level, pos);
        CableNetwork network = new CableNetwork(UUID.randomUUID());
        network.members.addAll(connected);
        for (BlockPos p : connected) posToNetwork.put(p, network.id);
        networks.put(network.id, network);
        refreshPower(level, network, true);
        return network;
    }

    public CableNetwork getNetwork(BlockPos pos) {
        UUID id = posToNetwork.get(pos);
        if (id == null) {
            return null;
        }
        return networks.get(id);
    }

    /**
     * Merges the networks of two positions, building either from the world first if unmapped; when
     * both already share an id nothing else happens.
     */
    public void connect(Level level, BlockPos posA, BlockPos posB) {
        invalidateTopologyCaches();
        CableNetwork netA = getOrCreateNetwork(level, posA);
        CableNetwork netB = getOrCreateNetwork(level, posB);
        if (netA.id.equals(netB.id)) return;

        // Moving the smaller set keeps the work proportional to the smaller network; on equal
        // sizes netA is kept, e.g. 3 and 3 members keeps netA.
        CableNetwork bigger = netA.members.size() >= netB.members.size() ? netA : netB;
        CableNetwork smaller = (bigger == netA) ? netB : netA;

        // Sposta TUTTI i membri della rete piccola nella rete grande
        for (BlockPos pos : smaller.members) {
            posToNetwork.put(pos, bigger.id);
        }
        bigger.members.addAll(smaller.members);
        networks.remove(smaller.id);
        // The cached topology covered only the old members, so it is dropped; the forced refresh
        // that follows rebuilds it and applies the merged power state.
        bigger.topology = null;

        // Ricalcola l'alimentazione della rete unita
        refreshPower(level, bigger, true);
    }

    /**
     * Breadth-first search that follows a face only when the current cable's connection flag for
     * it is set and the neighbour is the same cable block; the neighbour's own flag is not
     * checked. The start is always in the result, even when it is not a cable.
     */
    private Set<BlockPos> discoverNetwork(Level level, BlockPos start) {
        Set<BlockPos> visited = new HashSet<>();
        Deque<BlockPos> queue = new ArrayDeque<>();
        queue.add(start);
        visited.add(start);

        while (!queue.isEmpty()) {
            BlockPos current = queue.poll();
            BlockState currentState = level.getBlockState(current);
            // Only the start can reach here as a non-cable, since neighbours are queued only when
            // they are the cable block; it adds no neighbours.
            if (!(currentState.getBlock() instanceof RedstoneCableBlock cable)) {
                continue;
            }

            for (Direction direction : DIRECTIONS) {
                BooleanProperty property = cable.propertyForDirection(direction);
                if (property == null || !currentState.getValue(property)) {
                    continue;
                }

                BlockPos neighborPos = current.relative(direction);
                // visited.add returns false for seen positions, which both keeps the queue free of
                // duplicates and stops cycles in looped cable runs.
                if (level.getBlockState(neighborPos).is(cable) && visited.add(neighborPos)) {
                    queue.add(neighborPos);
                }
            }
        }
        return visited;
    }

    private void forgetNetworkAt(BlockPos pos) {
        UUID id = posToNetwork.remove(pos);
        if (id == null) return;

        CableNetwork network = networks.remove(id);
        if (network == null) return;

        for (BlockPos member : network.members) {
            posToNetwork.remove(member);
        }
    }

    // ─── Calcolo segnale ────────────────────────────────────────────────────

    /**
     * Restituisce true se un cavo della rete riceve segnale da un inverter
     * attivo con l'uscita verso il cavo, da una leva o un pulsante montati sul
     * cavo, oppure da una sorgente esterna collegata.
     */
    public boolean computePower(Level level, CableNetwork network) {
        // The cached topology lists each connected non-cable neighbour once per connecting face,
        // with the cable face it touches; the first live input ends the scan.
        NetworkTopology topology = topologyOf(level, network);
        RedstoneCableBlock cable = topology.cable;
        BlockPos[] inputs = topology.inputs;
        Direction[] inputDirections = topology.inputDirections;

        for (int i = 0; i < inputs.length; i++) {
            Direction faceOfCable = inputDirections[i];
            BlockPos neighborPos = inputs[i];
            BlockState neighbor = level.getBlockState(neighborPos);
            if (neighbor.getBlock() instanceof RedstoneCableInverterBlock inverter) {
                // The inverter must have its output on the side facing the cable and be ACTIVATED;
                // an inactive inverter, or one facing another way, is ignored.
                Direction cableFaceOfInverter = faceOfCable.getOpposite();
                if (inverter.isOutputConnected(neighbor, cableFaceOfInverter) && neighbor.getValue(RedstoneCableInverterBlock.ACTIVATED)) {
                    return true;
                }
            } else if (neighbor.is(Blocks.LEVER) || neighbor.getBlock() instanceof ButtonBlock) {
                // Levers and buttons count only when the cable block reports them as mounted on
                // this face and they emit a signal toward it.
                if (cable.isMountedControlOnCable(neighbor, faceOfCable) && level.getSignal(neighborPos, faceOfCable) > 0) {
                    return true;
                }
            } else if (!neighbor.is(cable) && cable.canReceiveInputFrom(level, neighbor, neighborPos)) {
                if (getExternalDirectSignal(level, neighborPos) > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Server tick count, or 0 on a level with no server; there every call shares tick 0 and the
     * counts are cleared only by a replay.
     */
    private int serverTick(Level level) {
        MinecraftServer server = level.getServer();
        return server == null ? 0 : server.getTickCount();
    }

    /**
     * Counts one notification for pos in the current tick and reports whether it is still within
     * budget. addTo returns the previous count, so with a limit of 32, calls 1 to 32 return true
     * and call 33 returns false. During a replay, positions flagged unstable get only 4.
     */
    public boolean allowOutputNotification(Level level, BlockPos pos) {
        int tick = serverTick(level);
        if (tick != outputNotificationsTick) {
            outputNotifications.clear();
            outputNotificationsTick = tick;
        }
        int limit = replaying && unstableComponents.contains(pos)
                ? UNSTABLE_NOTIFICATIONS_PER_REPLAY
                : MAX_OUTPUT_NOTIFICATIONS_PER_TICK;
        // immutable() keeps a mutable position passed by the caller from changing the map key
        // later.
        return outputNotifications.addTo(pos.immutable(), 1) < limit;
    }

    /**
     * Queues an inverter position for reevaluation at the next flush, stored as an immutable copy.
     */
    public void deferOutputNotification(BlockPos pos) {
        deferredNotifications.add(pos.immutable());
    }

    /**
     * Summary returned by rebuildLoadedChunks: network count after the rebuild, cables and
     * inverters found, and elapsed whole milliseconds.
     */
    public record RebuildReport(int networks, int cables, int components, long millis) {
    }

    /**
     * Scans every chunk the server treats as ready to send, builds networks for cables not yet
     * indexed and reevaluates each inverter found. Each getOrCreateNetwork maps the whole
     * connected set, so later cables from the same set are skipped.
     */
    public RebuildReport rebuildLoadedChunks(ServerLevel level) {
        long started = System.nanoTime();
        List<BlockPos> cables = new ArrayList<>();
        List<BlockPos> components = new ArrayList<>();
        level.getChunkSource().chunkMap.forEachReadyToSendChunk(chunk -> collectModBlocks(chunk, cables, components));

        for (BlockPos pos : cables) {
            if (!posToNetwork.containsKey(pos)) {
                getOrCreateNetwork(level, pos);
            }
        }
        for (BlockPos pos : components) {
            BlockState state = level.getBlockState(pos);
            if (state.getBlock() instanceof RedstoneCableInverterBlock component) {
                component.reevaluate(level, pos, state);
            }
        }
        // Elapsed nanoseconds are divided down to whole milliseconds, truncating: 2_700_000 ns
        // reports 2.
        return new RebuildReport(networks.size(), cables.size(), components.size(), (System.nanoTime() - started) / 1_000_000L);
    }

    /**
     * Gathers absolute positions of cables and inverters in one chunk, appended in section, y, z,
     * x order.
     */
    private static void collectModBlocks(LevelChunk chunk, List<BlockPos> cables, List<BlockPos> components) {
        LevelChunkSection[] sections = chunk.getSections();
        int originX = chunk.getPos().getMinBlockX();
        int originZ = chunk.getPos().getMinBlockZ();
        for (int sectionIndex = 0; sectionIndex < sections.length; sectionIndex++) {
            LevelChunkSection section = sections[sectionIndex];
            // Empty sections, and sections whose palette cannot contain either block, are skipped
            // without reading their 4096 states.
            if (section.hasOnlyAir() || !section.maybeHas(CableNetworkManager::isModBlock)) {
                continue;
            }
            // Converts the section index to a section Y and then to its lowest block Y, so local y
            // 0..15 maps to world coordinates; x and z likewise add the chunk's minimum block X
            // and Z.
            int originY = SectionPos.sectionToBlockCoord(chunk.getSectionYFromSectionIndex(sectionIndex));
            for (int y = 0; y < 16; y++) {
                for (int z = 0; z < 16; z++) {
                    for (int x = 0; x < 16; x++) {
                        BlockState state = section.getBlockState(x, y, z);
                        if (state.getBlock() instanceof RedstoneCableBlock) {
                            cables.add(new BlockPos(originX + x, originY + y, originZ + z));
                        } else if (state.getBlock() instanceof RedstoneCableInverterBlock) {
                            components.add(new BlockPos(originX + x, originY + y, originZ + z));
                        }
                    }
                }
            }
        }
    }

    /**
     * Used both as the palette filter for chunk scans and to drop unstable positions whose block
     * has gone.
     */
    private static boolean isModBlock(BlockState state) {
        return state.getBlock() instanceof RedstoneCableBlock
                || state.getBlock() instanceof RedstoneCableInverterBlock;
    }

    /**
     * Replays everything queued since the last flush with fresh notification budgets: inverters
     * first, then deferred networks with a forced refresh. The queues are copied and cleared
     * before replay, so anything re-queued during it lands in the emptied sets and becomes the new
     * unstable set, which is then shown as smoke. With nothing queued, the unstable set is cleared
     * and the marking ends.
     */
    public void flushDeferredNotifications(Level level) {
        if (deferredNotifications.isEmpty() && deferredNetworks.isEmpty()) {
            unstableComponents.clear();
            return;
        }
        List<BlockPos> pendingComponents = new ArrayList<>(deferredNotifications);
        List<BlockPos> pendingNetworks = new ArrayList<>(deferredNetworks);
        deferredNotifications.clear();
        deferredNetworks.clear();
        // Clearing the counts gives every replayed position a full budget, apart from the smaller
        // one for unstable positions.
        outputNotifications.clear();
        replaying = true;
        try {
            for (BlockPos pos : pendingComponents) {
                // Unloaded positions are dropped rather than kept, so the queue does not hold work
                // for chunks that are not loaded.
                if (!level.isLoaded(pos)) continue;
                BlockState state = level.getBlockState(pos);
                if (state.getBlock() instanceof RedstoneCableInverterBlock component) {
                    component.reevaluate(level, pos, state);
                }
            }
            for (BlockPos pos : pendingNetworks) {
                if (!level.isLoaded(pos)) {
                    continue;
                }
                CableNetwork network = getNetwork(pos);
                if (network != null) {
                    refreshPower(level, network, true);
                }
            }
        } finally {
            replaying = false;
        }
        // An empty unstable set before this replay marks a first report, which bypasses the smoke
        // throttle.
        boolean firstUnstableReport = unstableComponents.isEmpty();
        unstableComponents.clear();
        // The re-queued sets are not cleared here; they stay pending for the next flush.
        unstableComponents.addAll(deferredNotifications);
        unstableComponents.addAll(deferredNetworks);
        if (!unstableComponents.isEmpty()) {
            showUnstableComponents(level, firstUnstableReport);
        }
    }

    /**
     * Only server levels can spawn particles. Smoke is throttled to once per 10 ticks: if it was
     * last shown at tick 100, a call at tick 105 returns and one at tick 110 shows it.
     */
    private void showUnstableComponents(Level level, boolean firstUnstableReport) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }
        int tick = serverTick(level);
        if (!firstUnstableReport && tick - lastUnstableSmokeTick < UNSTABLE_SMOKE_PERIOD_TICKS) {
            return;
        }
        lastUnstableSmokeTick = tick;
        // Positions that unloaded or no longer hold a cable or inverter are removed, so they
        // neither smoke nor keep the reduced notification budget.
        unstableComponents.removeIf(pos -> !level.isLoaded(pos) || !isModBlock(level.getBlockState(pos)));
        for (BlockPos pos : unstableComponents) {
            serverLevel.sendParticles(ParticleTypes.SMOKE,
                    pos.getX() + 0.5, pos.getY() + 0.6, pos.getZ() + 0.5,
                    4, 0.16, 0.16, 0.16, 0.005);
        }
    }

    /**
     * Bumping the shared counter stales every network's topology without visiting each network.
     */
    public void invalidateTopologyCaches() {
        topologyVersion++;
    }

    /**
     * Returns the cached topology when its stamp is current; otherwise rescans the six neighbours
     * of every member and stores the result with the current stamp.
     */
    private NetworkTopology topologyOf(Level level, CableNetwork network) {
        if (network.topology != null && network.topologyVersion == topologyVersion) {
            return network.topology;
        }

        List<BlockPos> members = new ArrayList<>(network.members.size());
        List<BlockPos> inputs = new ArrayList<>();
        List<Direction> inputDirections = new ArrayList<>();
        Map<BlockPos, Direction> targets = new HashMap<>();
        Set<BlockPos> visuals = new HashSet<>();
        Set<BlockPos> lamps = new HashSet<>();
        // Ends as the last cable block type seen among members; it stays null only if no member is
        // a cable, and then no inputs are collected either.
        RedstoneCableBlock cableBlock = null;

        for (BlockPos pos : network.members) {
            members.add(pos);
            BlockState state = level.getBlockState(pos);
            if (state.getBlock() instanceof RedstoneCableBlock cable) {
                cableBlock = cable;
                collectCableNeighbours(level, pos, state, cable, targets, visuals, inputs, inputDirections, lamps);
            }
        }

        // The target keys and values come from the same unmodified HashMap, so their iteration
        // orders match and index i of both arrays describes the same output.
        NetworkTopology topology = new NetworkTopology(
                members.toArray(BlockPos[]::new),
                cableBlock,
                inputs.toArray(BlockPos[]::new),
                inputDirections.toArray(Direction[]::new),
                targets.keySet().toArray(BlockPos[]::new),
                targets.values().toArray(Direction[]::new),
                visuals.toArray(BlockPos[]::new),
                lamps.toArray(BlockPos[]::new));
        network.topology = topology;
        network.topologyVersion = topologyVersion;
        return topology;
    }

    /**
     * Restituisce il segnale diretto più forte che il blocco riceve dai vicini,
     * ignorando cavi e filo redstone.
     */
    private int getExternalDirectSignal(Level level, BlockPos targetPos) {
        int strongestSignal = 0;
        for (Direction direction : DIRECTIONS) {
            BlockPos sourcePos = targetPos.relative(direction);
            BlockState sourceState = level.getBlockState(sourcePos);
            // Cables and redstone wire are skipped, so signals they carry do not count as external
            // input.
            if (sourceState.getBlock() instanceof RedstoneCableBlock
                    || sourceState.is(Blocks.REDSTONE_WIRE)) {
                continue;
            }
            strongestSignal = Math.max(strongestSignal,
                    level.getDirectSignal(sourcePos, direction));
            // 15 is the highest redstone strength, so no remaining face can raise the result.
            if (strongestSignal == 15) {
                return 15;
            }
        }
        return strongestSignal;
    }

    /**
     * Writes the network's powered flag into every cable's ACTIVATED state, then redraws visuals,
     * notifies outputs and rechecks connected lamps.
     */
    private void applyPowerState(Level level, CableNetwork network) {
        NetworkTopology topology = topologyOf(level, network);
        BlockPos[] members = topology.members;
        boolean newState = network.powered;
        RedstoneCableBlock cableBlock = null;
        // Indices of members left unchanged, either already in the target state or no longer
        // cables; filled in ascending order.
        List<Integer> skippedMembers = null;
        for (int i = 0; i < members.length; i++) {
            BlockPos pos = members[i];
            BlockState state = level.getBlockState(pos);
            if (state.getBlock() instanceof RedstoneCableBlock cable
                    && state.getValue(RedstoneCableBlock.ACTIVATED) != newState) {
                cableBlock = cable;
                RedstoneCableBlock.setActivated(level, pos, state.setValue(RedstoneCableBlock.ACTIVATED, newState));
            } else {
                if (skippedMembers == null) skippedMembers = new ArrayList<>();
                skippedMembers.add(i);
            }
        }

        BlockPos[] visuals = topology.visuals;
        BlockPos[] targets = topology.targets;
        Direction[] targetDirections = topology.targetDirections;
        // When some members were unchanged, visuals and targets are rebuilt from the changed
        // cables only, so neighbours of unchanged cables are not notified again. Example: with
        // five members where indices 1 and 3 were skipped, the list is [1, 3] and the walk rescans
        // 0, 2 and 4.
        if (skippedMembers != null) {
            Map<BlockPos, Direction> outputsToNotify = new HashMap<>();
            Set<BlockPos> visualsToRefresh = new HashSet<>();
            int nextSkipped = 0;
            for (int i = 0; i < members.length; i++) {
                // Because skipped indices are ascending, one pointer moving alongside i is enough
                // to test membership.
                if (nextSkipped < skippedMembers.size() && skippedMembers.get(nextSkipped) == i) {
                    nextSkipped++;
                    continue;
                }
                BlockPos pos = members[i];
                BlockState state = level.getBlockState(pos);
                if (state.getBlock() instanceof RedstoneCableBlock cable) {
                    collectCableNeighbours(level, pos, state, cable,
                            outputsToNotify, visualsToRefresh, null, null, null);
                }
            }
            visuals = visualsToRefresh.toArray(BlockPos[]::new);
            targets = outputsToNotify.keySet().toArray(BlockPos[]::new);
            targetDirections = outputsToNotify.values().toArray(Direction[]::new);
        }
        for (BlockPos visualPos : visuals) {
            BlockState visualState = level.getBlockState(visualPos);
            // UPDATE_CLIENTS sends the block to clients without a neighbour update, so inverters
            // redraw without running their logic.
            level.sendBlockUpdated(visualPos, visualState, visualState, Block.UPDATE_CLIENTS);
        }
        // cableBlock is set only when some cable actually changed; if none changed, no output is
        // notified.
        if (cableBlock != null) {
            for (int i = 0; i < targets.length; i++) {
                notifyOutputTarget(level, targets[i], targetDirections[i], cableBlock);
            }
        }
        // Lamps are rechecked across the full topology even when no cable changed.
        refreshConnectedRedstoneLamps(level, topology);
    }

    /**
     * Notifica solo l'oggetto collegato tramite la faccia cambiata.
     */
    public void notifyOutputChanged(Level level, BlockPos cablePos, Direction direction, RedstoneCableBlock cable) {
        // A face change alters the graph, so all cached topologies are stamped stale before
        // notifying the single block behind that face, provided it is not another cable and the
        // cable can connect to it.
        invalidateTopologyCaches();
        BlockPos outputPos = cablePos.relative(direction);
        BlockState outputState = level.getBlockState(outputPos);
        if (!outputState.is(cable) && cable.canConnectTo(level, cablePos, outputState, outputPos)) {
            notifyOutputTarget(level, outputPos, direction, cable);
        }
    }

    /**
     * Picks the kind of notification for one output: a direct power target gets a
     * neighbour-changed call and a lamp check, an inverter gets a plain neighbour change, and
     * anything else updates its own neighbours except the side facing the cable.
     */
    private void notifyOutputTarget(Level level, BlockPos outputPos, Direction direction, RedstoneCableBlock cable) {
        BlockState outputState = level.getBlockState(outputPos);
        if (cable.isDirectPowerTarget(outputState)) {
            outputState.handleNeighborChanged(level, outputPos, cable, null, false);
            refreshDirectRedstoneLamp(level, outputPos, outputState);
        } else if (outputState.getBlock() instanceof RedstoneCableInverterBlock) {
            level.neighborChanged(outputPos, cable, null);
        } else {
            // Aggiorna i vicini del blocco, escluso il lato rivolto verso il cavo.
            level.updateNeighborsAtExceptFromFacing(outputPos, cable, direction.getOpposite(), null);
        }
    }

    /**
     * Scans the six faces of one cable. Inverters are handled whether or not the face is
     * connected; other blocks count only on connected faces and never when they are the cable
     * block. inputs, inputDirections and lamps may be null, as in applyPowerState, and are then
     * skipped; outputs keeps the first direction seen for a target reached from several cables.
     */
    private void collectCableNeighbours(
            Level level,
            BlockPos cablePos,
            BlockState cableState,
            RedstoneCableBlock cable,
            Map<BlockPos, Direction> outputs,
            Set<BlockPos> visuals,
            List<BlockPos> inputs,
            List<Direction> inputDirections,
            Set<BlockPos> lamps
    ) {
        for (Direction direction : DIRECTIONS) {
            BlockPos neighborPos = cablePos.relative(direction);
            BlockState neighborState = level.getBlockState(neighborPos);
            boolean connected = cableState.getValue(cable.propertyForDirection(direction));

            if (neighborState.getBlock() instanceof RedstoneCableInverterBlock inverter) {
                // L'inverter legge la rete quando il suo INPUT punta verso il cavo:
                // in quel caso, se la faccia è collegata, va notificato come uscita.
                Direction cableSideOfInverter = direction.getOpposite();
                boolean inputFacesCable = neighborState.getValue(RedstoneCableInverterBlock.INPUT)
                        == cableSideOfInverter;
                if (connected && inputFacesCable) {
                    outputs.putIfAbsent(neighborPos, direction);
                }
                // An inverter is redrawn when its input or its output faces this cable, even
                // across an unconnected face.
                if (inputFacesCable || inverter.isOutputConnected(neighborState, cableSideOfInverter)) {
                    visuals.add(neighborPos.immutable());
                }
                // A connected inverter is recorded as an input whatever its orientation;
                // computePower later checks that its output faces the cable.
                if (connected && inputs != null) {
                    inputs.add(neighborPos);
                    inputDirections.add(direction);
                }
                continue;
            }

            if (!connected) {
                continue;
            }
            if (neighborState.is(cable)) {
                continue;
            }

            if (inputs != null) {
                inputs.add(neighborPos);
                inputDirections.add(direction);
                // Lamps are recorded only while building a topology, since lamps is null whenever
                // inputs is.
                if (neighborState.is(Blocks.REDSTONE_LAMP)) {
                    lamps.add(neighborPos);
                }
            }
            if (cable.canConnectTo(level, cablePos, neighborState, neighborPos)) {
                outputs.putIfAbsent(neighborPos, direction);
            }
        }
    }

    /**
     * Ricalcola l'alimentazione della rete a cui appartiene il cavo alla posizione.
     */
    public void updatePower(Level level, BlockPos pos) {
        // While a refresh of this network is running, a nested request only marks it dirty; the
        // running loop then computes again instead of recursing.
        CableNetwork network = getOrCreateNetwork(level, pos);
        if (network.updating) {
            network.dirty = true;
            return;
        }
        refreshPower(level, network, false);
    }

    /**
     * Recomputes power in a loop: force makes the first pass apply even when the state is
     * unchanged, and later passes run only when applying marked the network dirty. After 64 passes
     * a network that is still dirty counts as incomplete and is queued for the next flush; for
     * example, a network that flips on every pass stops at pass index 63.
     */
    private void refreshPower(Level level, CableNetwork network, boolean force) {
        network.updating = true;
        boolean complete = true;
        try {
            for (int pass = 0; ; pass++) {
                network.dirty = false;
                boolean newState = computePower(level, network);

                if (newState == network.powered && !force) {
                    break;
                }
                force = false;
                network.powered = newState;
                applyPowerState(level, network);

                if (!network.dirty || pass + 1 >= MAX_REFRESH_PASSES) {
                    break;
                }
            }
            // complete is computed before finally clears dirty; if an exception escapes first,
            // complete stays true and nothing is queued.
            complete = !network.dirty;
        } finally {
            network.updating = false;
            network.dirty = false;
            if (!complete) {
                deferNetworkRefresh(network);
            }
        }
    }

    /**
     * One member is enough, because the replay finds the network again through getNetwork on that
     * position; the loop stops after the first element, and an empty network queues nothing.
     */
    private void deferNetworkRefresh(CableNetwork network) {
        for (BlockPos member : network.members) {
            deferredNetworks.add(member.immutable());
            return;
        }
    }

    /** Accende o spegne la lampada redstone in base ai segnali ammessi dai vicini. */
    public void refreshDirectRedstoneLamp(Level level, BlockPos lampPos, BlockState lampState) {
        // Non-lamp states are ignored. UPDATE_CLIENTS sends the change to clients without a
        // neighbour update.
        if (!lampState.is(Blocks.REDSTONE_LAMP)) return;

        // Cavi e inverter contano solo se attivi e collegati verso la lampada.
        boolean shouldBeLit = hasAllowedLampSignal(level, lampPos);

        if (lampState.getValue(RedstoneLampBlock.LIT) != shouldBeLit) {
            level.setBlock(lampPos, lampState.setValue(RedstoneLampBlock.LIT, shouldBeLit), Block.UPDATE_CLIENTS);
        }
    }

    /**
     * A cable or inverter lights the lamp only when ACTIVATED and connected toward it; any other
     * block counts through its ordinary signal on that side. The first neighbour that qualifies
     * returns true.
     */
    private boolean hasAllowedLampSignal(Level level, BlockPos lampPos) {
        for (Direction fromLampToSource : DIRECTIONS) {
            BlockPos sourcePos = lampPos.relative(fromLampToSource);
            BlockState sourceState = level.getBlockState(sourcePos);
            Direction outputDirection = fromLampToSource.getOpposite();

            if (sourceState.getBlock() instanceof RedstoneCableBlock cable) {
                if (sourceState.getValue(RedstoneCableBlock.ACTIVATED)
                        && sourceState.getValue(cable.propertyForDirection(outputDirection))) {
                    return true;
                }
            } else if (sourceState.getBlock() instanceof RedstoneCableInverterBlock inverter) {
                if (sourceState.getValue(RedstoneCableInverterBlock.ACTIVATED)
                        && inverter.isOutputConnected(sourceState, outputDirection)) {
                    return true;
                }
            } else if (level.getSignal(sourcePos, fromLampToSource) > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rechecks every lamp recorded as a connected neighbour in the topology.
     */
    private void refreshConnectedRedstoneLamps(Level level, NetworkTopology topology) {
        for (BlockPos lampPos : topology.lamps) {
            refreshDirectRedstoneLamp(level, lampPos, level.getBlockState(lampPos));
        }
    }

    /**
     * Searches from posA after a connection may have been cut; if the search reaches as many
     * positions as the network has members, nothing changes. Otherwise the reachable part keeps
     * the old id, every remaining position moves as one group to a new network, and both are
     * force-refreshed.
     */
    public void splitIfNeeded(Level level, BlockPos posA, BlockPos posB) {
        invalidateTopologyCaches();
        UUID oldId = posToNetwork.get(posA);
        if (oldId == null) return;

        CableNetwork oldNetwork = networks.get(oldId);
        if (oldNetwork == null) return;

        Set<BlockPos> reachableFromA = discoverNetwork(level, posA);
        // Comparing sizes stands in for a full set comparison: equal counts are taken to mean no
        // split.
        if (reachableFromA.size() == oldNetwork.members.size()) {
            return;
        }

        Set<BlockPos> remaining = new HashSet<>(oldNetwork.members);
        remaining.removeAll(reachableFromA);
        oldNetwork.members.clear();
        oldNetwork.members.addAll(reachableFromA);
        // Membership changed, so the cached topology is dropped before the forced refresh.
        oldNetwork.topology = null;
        for (BlockPos p : reachableFromA) {
            posToNetwork.put(p, oldNetwork.id);
        }
        refreshPower(level, oldNetwork, true);

        if (!remaining.isEmpty()) {
            CableNetwork newNetwork = new CableNetwork(UUID.randomUUID());
            newNetwork.members.addAll(remaining);
            for (BlockPos p : remaining) {
                posToNetwork.put(p, newNetwork.id);
            }
            networks.put(newNetwork.id, newNetwork);
            refreshPower(level, newNetwork, true);
        }
    }

    /**
     * Unmaps one position and drops its network once no member remains; no search for a split
     * happens here.
     */
    public void remove(BlockPos pos) {
        invalidateTopologyCaches();
        UUID id = posToNetwork.remove(pos);
        if (id == null) return;
        CableNetwork network = networks.get(id);
        if (network == null) return;

        network.members.remove(pos);
        if (network.members.isEmpty()) {
            networks.remove(id);
        }
    }
}
