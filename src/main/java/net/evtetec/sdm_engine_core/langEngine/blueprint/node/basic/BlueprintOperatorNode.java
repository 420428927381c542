/*
 * Declares a node that adds two untyped value inputs, a and b, after the inherited inputs, and one
 * boolean value output after the inherited outputs. It overrides only pin creation and does not
 * override execute. Both create methods call super first, so the inherited pins keep the lowest
 * indexes.
 */
package net.evtetec.sdm_engine_core.langEngine.blueprint.node.basic;

import net.evtetec.sdm_engine_core.langEngine.blueprint.file.BlueprintFile;
import net.evtetec.sdm_engine_core.langEngine.blueprint.params.BlueprintParam;
import net.evtetec.sdm_engine_core.langEngine.blueprint.params.ParamType;

/**
 * Inputs: execute, a and b. Outputs: execute and the boolean result at index 1.
 */
public class BlueprintOperatorNode extends BlueprintNode {

    public BlueprintOperatorNode(BlueprintFile file) {
        super(file);
    }

    @Override
    public void createInputParams() {
        // Must stay first: super adds the execute pin, and the positions of a and b after it
        // depend on that order.
        super.createInputParams();

        BlueprintParam param = new BlueprintParam(Object.class);
        param.setName("a");
        param.setType(ParamType.VALUE);
        addInput(param);

        // A new BlueprintParam is built for b so the two inputs stay separate pin objects.
        param = new BlueprintParam(Object.class);
        param.setName("b");
        param.setType(ParamType.VALUE);
        addInput(param);
    }

    @Override
    public void createOutputParams() {
        super.createOutputParams();

        // Declared as primitive boolean, so the result pin is typed boolean rather than Boolean.
        BlueprintParam param = new BlueprintParam(boolean.class);
        param.setName("result");
        param.setType(ParamType.VALUE);
        addOutput(param);
    }
}
