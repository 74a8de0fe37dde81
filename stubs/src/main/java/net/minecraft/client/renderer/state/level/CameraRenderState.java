/* Stand-in for the host (Minecraft): the camera of a frame. */
package net.minecraft.client.renderer.state.level;

import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

public final class CameraRenderState {
    public Vec3 pos = new Vec3(0, 0, 0);
    public final Quaternionf orientation = new Quaternionf();
}
