/*
 * CompoundTag subclass that adds no members of its own.
 */
package net.evtetec.sdm_engine_core.impl.nbt;

import net.minecraft.nbt.CompoundTag;

public class SDMCompoundTag extends CompoundTag {
}
