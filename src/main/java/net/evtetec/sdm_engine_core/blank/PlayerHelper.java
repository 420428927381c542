/*
 * An empty public class declaring no fields, constructors or methods.
 */
package net.evtetec.sdm_engine_core.blank;

public class PlayerHelper {
}
