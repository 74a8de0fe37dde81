/* Stand-in for the host (Minecraft): the sixteen dye colours, each with a colour of its own. */
package net.minecraft.world.item;

public enum DyeColor {
    WHITE(0xF0F0F0),
    ORANGE(0xF08020),
    MAGENTA(0xC040C0),
    LIGHT_BLUE(0x60A0E0),
    YELLOW(0xF0E030),
    LIME(0x80D020),
    PINK(0xF090B0),
    GRAY(0x505050),
    LIGHT_GRAY(0xA0A0A0),
    CYAN(0x20A0A0),
    PURPLE(0x8030B0),
    BLUE(0x3040B0),
    BROWN(0x805030),
    GREEN(0x508020),
    RED(0xB03030),
    BLACK(0x202020);

    private final int textureDiffuseColor;

    DyeColor(int textureDiffuseColor) {
        this.textureDiffuseColor = textureDiffuseColor;
    }

    public int getTextureDiffuseColor() {
        return textureDiffuseColor;
    }
}
