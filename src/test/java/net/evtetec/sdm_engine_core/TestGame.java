package net.evtetec.sdm_engine_core;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.evtetec.sdm_engine_core.imgui.BlueprintEditorScreen;
import net.evtetec.sdm_engine_core.langEngine.blueprint.file.BlueprintFile;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.basic.BlueprintNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.variable.BlueprintVariableNode;

/**
 * Starts the mod once per test run as the stand-in game does, without a window, in a fresh game
 * directory.
 */
public final class TestGame {

    public static Path gameDir;

    public static synchronized void start() {
        if (gameDir != null) return;
        try {
            gameDir = Files.createTempDirectory("sdm-game");
            Files.createDirectories(gameDir.resolve("logs"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        FMLPaths.loadAbsolutePaths(gameDir);
        new SDMEngineCore();
        FMLJavaModLoadingContext.get().getModEventBus().post(new FMLClientSetupEvent());
    }

    /**
     * The text of each INFO line the file logged against a node, in order.
     */
    public static List<String> printed(BlueprintFile file) {
        synchronized (file.LOGGER.MESSAGE) {
            return file.LOGGER.MESSAGE.stream().filter(message -> message.message.contains("[INFO]"))
                    .map(message -> message.message.substring(message.message.indexOf("] : ") + 4)).collect(Collectors.toList());
        }
    }

    /**
     * Places a node from a palette template, as a click in the background menu does.
     */
    public static <T extends BlueprintNode> T place(BlueprintFile file, BlueprintNode template) {
        return (T) file.CONSTRUCTOR.createNode(template);
    }

    /**
     * A variable node as the panel's "Add Variable" makes it, given a value class and a value.
     */
    public static BlueprintVariableNode variable(BlueprintFile file, Class<?> valueClass, Object value) {
        BlueprintVariableNode node = place(file, new BlueprintVariableNode(file));
        node.variable.updateValueClass(valueClass);
        node.variable.setValue(value);
        return node;
    }

    /**
     * Drags a link from output pin `output` of one node to input pin `input` of another.
     */
    public static void link(BlueprintFile file, BlueprintNode from, int output, BlueprintNode to, int input) {
        if (!BlueprintEditorScreen.link(file, from.OUTPUT_PARAMS.get(output).paramID, to.INPUT_PARAMS.get(input).paramID))
            throw new AssertionError("no link");
    }
}
