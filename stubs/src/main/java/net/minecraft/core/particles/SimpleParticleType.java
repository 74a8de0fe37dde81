/* Stand-in for the host (Minecraft): a particle kind without options. */
package net.minecraft.core.particles;

public record SimpleParticleType(String name) implements ParticleOptions {
}
