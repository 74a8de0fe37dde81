/* Stand-in for the host (Minecraft): model feature rendering. */
package net.minecraft.client.renderer.feature;

public final class ModelFeatureRenderer {
    private ModelFeatureRenderer() {
    }

    /** How far a block is broken, for the crumbling overlay. */
    public record CrumblingOverlay(int progress) {
    }
}
