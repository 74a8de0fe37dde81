/* Stand-in for the host (Minecraft): an atlas that stitches each sprite into the next free square of a 16 by 16 grid when first asked for. */
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.resources.model.sprite.SpriteGetter;
import net.minecraft.client.resources.model.sprite.SpriteId;

public class TextureAtlas implements SpriteGetter {
    private static final int GRID = 16;

    private final Map<SpriteId, TextureAtlasSprite> sprites = new HashMap<>();

    @Override
    public TextureAtlasSprite get(SpriteId sprite) {
        TextureAtlasSprite stitched = sprites.get(sprite);
        if (stitched == null) {
            int slot = sprites.size();
            float u0 = (float) (slot % GRID) / GRID;
            float v0 = (float) (slot / GRID) / GRID;
            stitched = new TextureAtlasSprite(sprite.texture(), u0, u0 + 1.0F / GRID, v0, v0 + 1.0F / GRID);
            sprites.put(sprite, stitched);
        }
        return stitched;
    }
}
