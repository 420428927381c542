/*
 * Blueprint node that calls a BlueprintMethod. Its inputs are a receiver (when the method has an
 * executeClass) followed by one input per method parameter, and a non-void method adds a value
 * output. execute takes the receiver from input index 1 and gathers argument values from the
 * connected VALUE inputs. It then invokes the method, stores a non-null result under output index
 * 1 and continues to the next node. An instance method with no receiver logs errors and disables
 * the whole file.
 */
package net.evtetec.sdm_engine_core.langEngine.blueprint.node;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import net.evtetec.sdm_engine_core.impl.utils.serializer.data.KeyData;
import net.evtetec.sdm_engine_core.langEngine.blueprint.file.BlueprintFile;
import net.evtetec.sdm_engine_core.langEngine.blueprint.java.BlueprintMethod;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.basic.BlueprintNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.params.BlueprintMethodParam;
import net.evtetec.sdm_engine_core.langEngine.blueprint.params.BlueprintParam;
import net.evtetec.sdm_engine_core.langEngine.blueprint.params.ParamType;

public class BlueprintMethodNode extends BlueprintNode {

    public BlueprintMethod method;

    public BlueprintMethodNode() {
        super(new BlueprintFile());
    }

    public BlueprintMethodNode(BlueprintMethod method, BlueprintFile file) {
        super(file);
        this.method = method;
        // Static methods get a "static " prefix so their nodes are distinguishable by name.
        if(method.isStatic) name = "static " + method.getName();
        else name = method.getName();
    }

    @Override
    public BlueprintNode createDefaultInstance() {
        return new BlueprintMethodNode();
    }

    @Override
    public BlueprintNode copy(BlueprintFile file) {
        // The same BlueprintMethod object is passed on, so the original and the copy share it.
        return new BlueprintMethodNode(this.method, file).nodeInit();
    }

    @Override
    public KeyData serialize() {
        KeyData keyData = super.serialize();
        keyData.put("method", method.serialize());
        return keyData;
    }

    @Override
    public void deserialize(KeyData keyData) {
        super.deserialize(keyData);
        // A fresh BlueprintMethod is rebuilt from the nested map under "method".
        method = new BlueprintMethod();
        method.deserialize(keyData.getData("method").asKeyMap());
    }

    @Override
    public void createInputParams() {
        super.createInputParams();

        // The receiver input is added right after the base inputs; execute looks for it at index 1
        // and recognises it by comparing paramType with executeClass.
        if(method.executeClass != null) {
            addInput(new BlueprintParam(method.executeClass).setName(method.executeClass.getSimpleName().toLowerCase()).setData(this, file));
        }

        // Inputs are added in parameter order, and execute walks INPUT_PARAMS in that same order,
        // so gathered values line up with the invoke arguments.
        for (Class<?> inputParam : method.inputParams) {
            BlueprintParam param = new BlueprintParam(inputParam);
            param.setData(this, file);
            param.setName(inputParam.getSimpleName().toLowerCase());
            addInput(param);
        }

    }

    @Override
    public void createOutputParams() {
        super.createOutputParams();

        // Methods returning void (or with no return type loaded) get no value output.
        if(method.returnValue != null && !method.returnValue.equals(void.class)) {
            BlueprintMethodParam returnParam = new BlueprintMethodParam(method.returnValue, method);
            returnParam.setType(ParamType.VALUE);
            returnParam.setName(method.returnValue.getSimpleName().toLowerCase());
            addOutput(returnParam);
        }
    }

    @Override
    public void execute() {
        executePreNode();

        List<Object> inputs = new ArrayList<>();
        Object executeParam = null;
        BlueprintNode executeNode = null;

        if(this.errorChecker()) return;

        {
            // If the receiver input has several connections, the last one wins, both for the
            // receiver value and for executeNode.
            if(INPUT_PARAMS.size() > 1 && INPUT_PARAMS.get(1).paramType.equals(method.executeClass)) {
                for (Long connectionId : INPUT_PARAMS.get(1).connectionIds) {
                    BlueprintNode node = file.getNodeByInput(connectionId);
                    executeNode = node;
                    if(node != null)
                        executeParam = node.EXECUTE_DATA.get(connectionId);
                }
            }
            // Static methods may continue with a null receiver; only instance methods stop here.
            if(executeParam == null && !method.isStatic) {
                file.LOGGER.addErrorMessageParam("Why connections is null ?", INPUT_PARAMS.get(1).paramID);
                for (Long connectionId : INPUT_PARAMS.get(1).connectionIds) {
                    BlueprintNode node = file.getNodeByInput(connectionId);

                    if(node == null)
                        file.LOGGER.addErrorMessageNode("Could not find node by id " + connectionId, getID());
                }

                file.LOGGER.addErrorMessageNode("Execute Param Is Null but Methods node is " + (method.isStatic ? "STATIC" : "NOT STATIC"), getID());
                // The failure stops the whole file, not just this node.
                file.disableAll();
                return;
            }
        }

        // Values from executeNode are skipped so the receiver is not also passed as an argument.
        // For example, foo(int) with receiver node A and an int from node B is called on A's value
        // with the arguments [B's value].
        for (BlueprintParam inputParam : INPUT_PARAMS) {
            if(inputParam.type == ParamType.VALUE) {
                for (Long connectionId : inputParam.connectionIds) {
                    BlueprintNode node = file.getNodeByInput(connectionId);
                    if(executeNode != null && node == executeNode) continue;
                    // Skipping a missing node shortens the argument list, and
                    // BlueprintMethod.execute then returns null because the counts differ.
                    if(node == null) continue;
                    inputs.add(node.EXECUTE_DATA.get(connectionId));
                }
            }
        }

        try {
            Object obj = method.execute(executeParam,inputs, file);

            // A null result, including every void call, leaves any earlier value under output
            // index 1 in place.
            if(obj != null) {
                EXECUTE_DATA.put(OUTPUT_PARAMS.get(1).paramID, obj);
            }
        } catch (InvocationTargetException | IllegalAccessException e) {
            // Invocation errors are logged on this node, and execution still continues to the next
            // node.
            getFile().LOGGER.addErrorMessageNode(e, getID());
        }
        executeNextNode();
    }

    @Override
    public String toString() {
        return "Blueprint Method Node " + method.toString();
    }
}
