/* Stand-in for the host (Minecraft): a sprite's place on its atlas. */
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

public record TextureAtlasSprite(Identifier contents, float u0, float u1, float v0, float v1) {
    /** The atlas u of a fraction (0 to 1) across the sprite. */
    public float getU(float fraction) {
        return u0 + (u1 - u0) * fraction;
    }

    public float getV(float fraction) {
        return v0 + (v1 - v0) * fraction;
    }
}
