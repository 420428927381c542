/*
 * Declares an empty deprecated class with no members or behaviour.
 */
package net.evtetec.sdm_engine_core.langEngine.blueprint.node.utils.operators;

@Deprecated
public class BlueprintMathNode {
}
