/*
 * Adds no members; it only gives the ILangEngine contract its own type.
 */
package net.evtetec.sdm_engine_core.langEngine.python;

import net.evtetec.sdm_engine_core.langEngine.engine.ILangEngine;

public interface IPython extends ILangEngine {
}
