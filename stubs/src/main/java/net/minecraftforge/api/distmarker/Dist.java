// Stand-in for Forge 47's enum of this name: only what sdm_engine_core uses.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
