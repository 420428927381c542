/*
 * Type descriptor for collections; because of erasure, callers must pass a cast Class object for
 * Collection<E>.
 */
package net.evtetec.sdm_engine_core.langEngine.blueprint.params.paramType;

import java.util.Collection;

public class CollectionParam<E> extends ParamType<Collection<E>> {

    public CollectionParam(Class<Collection<E>> javaClass) {
        super(javaClass);
    }
}
