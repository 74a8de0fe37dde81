/*
 * Holds one connected set of cable positions under a random id, the shared powered flag, re-entry
 * flags, and a topology cached against the manager's version counter.
 */
package com.beldevia.cable;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;

public class CableNetwork {
    public final UUID id;
    public final Set<BlockPos> members = new HashSet<>();
    public boolean powered = false;
    public boolean updating = false;
    public boolean dirty = false;
    NetworkTopology topology;
    int topologyVersion = -1;

    public CableNetwork(UUID id) {
        this.id = id;
    }
}
