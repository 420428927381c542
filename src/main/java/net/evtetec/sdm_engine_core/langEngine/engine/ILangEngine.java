/*
 * Serializes to KeyData through SDMSerializer and carries a long ID that callers can read and set.
 */
package net.evtetec.sdm_engine_core.langEngine.engine;

import net.evtetec.sdm_engine_core.impl.utils.serializer.SDMSerializer;
import net.evtetec.sdm_engine_core.impl.utils.serializer.data.KeyData;

public interface ILangEngine extends SDMSerializer<KeyData> {

    long getID();
    void setID(long id);
}
