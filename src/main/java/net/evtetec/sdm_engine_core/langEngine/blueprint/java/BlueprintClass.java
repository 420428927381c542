/*
 * Empty class with no fields, methods or explicit constructors.
 */
package net.evtetec.sdm_engine_core.langEngine.blueprint.java;

public class BlueprintClass {
}
