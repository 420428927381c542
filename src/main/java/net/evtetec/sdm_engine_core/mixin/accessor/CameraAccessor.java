/*
 * Mixin interface that lets other code call Camera's setPosition with a Vec3 by casting a Camera
 * to this interface.
 */
package net.evtetec.sdm_engine_core.mixin.accessor;

import net.minecraft.client.Camera;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Camera.class)
public interface CameraAccessor {

    @Invoker("setPosition")
    void invokeSetPosition(Vec3 position);
}
