/*
 * Forge entry point for the blueprint engine. The constructor fills the node type register and
 * hooks three listeners. On the mod bus, client setup loads the name mappings and builds the node
 * palette, and key registration adds OPEN_EDITOR. On the game bus, each client tick checks that
 * key and shows one cached editor screen. The static get* methods each build a single node bound
 * to a brand-new, empty BlueprintFile.
 */
package net.evtetec.sdm_engine_core;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.evtetec.sdm_engine_core.imgui.BlueprintEditorScreen;
import net.evtetec.sdm_engine_core.impl.register.BlueprintNodeRegister;
import net.evtetec.sdm_engine_core.langEngine.blueprint.data.RegisterNodeData;
import net.evtetec.sdm_engine_core.langEngine.blueprint.file.BlueprintFile;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.basic.BlueprintNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.utils.BlueprintPrintNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.utils.operators.BlueprintBranchNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.utils.operators.BlueprintConditionNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.utils.operators.BlueprintForNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.utils.operators.BlueprintSplitterNode;
import net.evtetec.sdm_engine_core.langEngine.logger.LangEngineLogger;
import net.evtetec.sdm_engine_core.structures.mappers.MappetData;

@Mod(SDMEngineCore.MODID)
public class SDMEngineCore {

    public static final String MODID = "sdm_engine_core";

    public static final Logger LOGGER = LoggerFactory.getLogger(MODID);
    /**
     * Writes to <game dir>/logs/sdm_engine_core.log, separately from the slf4j LOGGER above.
     */
    public static final LangEngineLogger SDMLOGGER = new LangEngineLogger(FMLPaths.GAMEDIR.get().resolve("logs").resolve(MODID + ".log"));
    /**
     * Translation keys that BlueprintEventNode found without a translation.
     */
    public static final Set<String> UNLOCALIZED_KEYS = ConcurrentHashMap.newKeySet();

    /**
     * Defaults to the B key; its label and category come from the translation keys
     * key.sdm_engine_core.open_editor and key.categories.sdm_engine_core.
     */
    public static final KeyMapping OPEN_EDITOR = new KeyMapping("key." + MODID + ".open_editor", GLFW.GLFW_KEY_B, "key.categories." + MODID);
    /**
     * One screen kept for the session, so its file and node editor layout are kept between
     * openings.
     */
    private static BlueprintEditorScreen editor;

    public SDMEngineCore() {
        // Filled in the constructor, so NODES holds every registered node type before the setup
        // listeners below can run.
        BlueprintNodeRegister.init();

        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        modBus.addListener(EventPriority.NORMAL, false, FMLClientSetupEvent.class, this::clientSetup);
        modBus.addListener(EventPriority.NORMAL, false, RegisterKeyMappingsEvent.class, event -> event.register(OPEN_EDITOR));
        // Client ticks are posted on MinecraftForge.EVENT_BUS, not on the mod bus that carries the
        // lifecycle and key registration events above.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, TickEvent.ClientTickEvent.class, this::clientTick);
        SDMLOGGER.addInfo("SDM Engine Core constructed");
    }

    private void clientSetup(FMLClientSetupEvent event) {
        // The names are mapped while the palette is built, and NodeData.init clears them at its end.
        MappetData.loadAllMapData();
        RegisterNodeData.init();
        SDMLOGGER.addInfo("Blueprint palette registered: " + RegisterNodeData.REGISTER_JAVA_CLASSES.size() + " classes");
    }

    private void clientTick(TickEvent.ClientTickEvent event) {
        // When m_90859_ on the mapping returns true, the cached editor is created once and passed
        // to m_91152_ on the object m_91087_ returns.
        if (OPEN_EDITOR.m_90859_()) {
            if (editor == null) editor = new BlueprintEditorScreen();
            Minecraft.m_91087_().m_91152_(editor);
        }
    }

    /**
     * Each factory wraps a new, empty BlueprintFile, so nodes from separate calls never share a
     * file.
     */
    public static BlueprintNode getForNode() {
        return new BlueprintForNode(new BlueprintFile());
    }

    public static BlueprintNode getSequence() {
        return new BlueprintSplitterNode(new BlueprintFile());
    }

    public static BlueprintNode getBranch() {
        return new BlueprintBranchNode(new BlueprintFile());
    }

    public static BlueprintNode getOperator() {
        return new BlueprintConditionNode(new BlueprintFile());
    }

    public static BlueprintNode getPrint() {
        return new BlueprintPrintNode(new BlueprintFile());
    }
}
