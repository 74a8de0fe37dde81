/* Stand-in for the host (Minecraft): finds loaded sprites. */
package net.minecraft.client.resources.model.sprite;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;

@FunctionalInterface
public interface SpriteGetter {
    TextureAtlasSprite get(SpriteId sprite);
}
