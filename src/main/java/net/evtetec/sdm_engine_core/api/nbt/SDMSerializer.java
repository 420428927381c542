/*
 * Contract for objects that convert themselves to and from one NBT Tag subtype.
 */
package net.evtetec.sdm_engine_core.api.nbt;

import net.minecraft.nbt.Tag;

public interface SDMSerializer<T extends Tag> {

    T serialize();

    void deserialize(T nbt);

}
