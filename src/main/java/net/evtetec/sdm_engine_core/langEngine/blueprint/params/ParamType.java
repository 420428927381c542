/*
 * Pin kinds: VALUE pins are drawn by Java type, others with execute images.
 */
package net.evtetec.sdm_engine_core.langEngine.blueprint.params;

public enum ParamType {
    EXECUTE,
    VALUE
}
