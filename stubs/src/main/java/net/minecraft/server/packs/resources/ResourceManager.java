// Stand-in for Minecraft 1.20.1's interface of this name: only what sdm_engine_core uses.
package net.minecraft.server.packs.resources;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    Optional<Resource> m_213713_(ResourceLocation location);
}
