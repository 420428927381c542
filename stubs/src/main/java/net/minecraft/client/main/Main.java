// Stand-in for Minecraft 1.20.1's class of this name: only what sdm_engine_core uses.
package net.minecraft.client.main;

import static org.lwjgl.glfw.GLFW.*;
import static org.lwjgl.opengl.GL11.*;
import static org.lwjgl.system.MemoryUtil.NULL;

import java.nio.file.Files;
import java.nio.file.Path;

import org.lwjgl.glfw.GLFWErrorCallback;
import org.lwjgl.opengl.GL;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;

// Plays Minecraft's and Forge's part for one mod: a window, the mod's setup events, the client
// tick and the open screen. Arguments: --gameDir <dir> (default ".") --modClass <class>.
public class Main {

    /**
     * Unlike Minecraft's Main, which takes many options and leaves mod loading to Forge, this
     * reads only two flags and itself constructs one mod and posts its setup events.
     */
    public static void main(String[] args) {
        String gameDir = ".";
        String modClass = null;
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--gameDir")) gameDir = args[++i];
            else if (args[i].equals("--modClass")) modClass = args[++i];
        }
        if (modClass == null) {
            System.err.println("[stand-in] usage: --modClass <class> [--gameDir <dir>]");
            System.exit(2);
        }
        try {
            run(Path.of(gameDir), modClass);
        } catch (Throwable t) {
            t.printStackTrace();
            System.exit(1);
        }
        // The mod starts non-daemon threads.
        System.exit(0);
    }

    private static void run(Path gameDir, String modClass) throws Exception {
        FMLPaths.loadAbsolutePaths(gameDir);
        Files.createDirectories(FMLPaths.GAMEDIR.get().resolve("logs"));
        System.out.println("[stand-in] game dir " + FMLPaths.GAMEDIR.get());

        GLFWErrorCallback.createPrint(System.err).set();
        if (!glfwInit()) throw new IllegalStateException("GLFW could not start");
        glfwDefaultWindowHints();
        glfwWindowHint(GLFW_CONTEXT_VERSION_MAJOR, 3);
        glfwWindowHint(GLFW_CONTEXT_VERSION_MINOR, 2);
        glfwWindowHint(GLFW_OPENGL_PROFILE, GLFW_OPENGL_CORE_PROFILE);
        glfwWindowHint(GLFW_OPENGL_FORWARD_COMPAT, GLFW_TRUE);
        long window = glfwCreateWindow(1280, 720, "Minecraft 1.20.1 (stand-in)", NULL, NULL);
        if (window == NULL) throw new IllegalStateException("GLFW could not create the window");
        glfwMakeContextCurrent(window);
        GL.createCapabilities();
        glfwSwapInterval(1);
        System.out.println("[stand-in] window created");

        Minecraft mc = Minecraft.m_91087_();
        int[] fbWidth = new int[1];
        int[] fbHeight = new int[1];
        glfwGetFramebufferSize(window, fbWidth, fbHeight);
        mc.width = fbWidth[0];
        mc.height = fbHeight[0];
        glfwSetFramebufferSizeCallback(window, (win, w, h) -> {
            mc.width = w;
            mc.height = h;
        });
        // Installed before the mod runs, so a callback the mod installs later can chain to it.
        glfwSetKeyCallback(window, (win, key, scancode, action, mods) -> {
            if (action != GLFW_PRESS) return;
            Screen screen = mc.f_91080_;
            if (screen == null) KeyMapping.click(key);
            else if (key == GLFW_KEY_ESCAPE) screen.m_7379_();
        });

        Class.forName(modClass).getDeclaredConstructor().newInstance();
        System.out.println("[stand-in] constructed " + modClass);
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        post(modBus, new FMLCommonSetupEvent());
        post(modBus, new RegisterKeyMappingsEvent());
        post(modBus, new FMLClientSetupEvent());

        GuiGraphics graphics = new GuiGraphics();
        double[] mouseX = new double[1];
        double[] mouseY = new double[1];
        while (!glfwWindowShouldClose(window)) {
            glfwPollEvents();
            // Each frame posts exactly one client tick here, unlike Minecraft, which ticks twenty
            // times a second whatever the frame rate.
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));

            glfwGetFramebufferSize(window, fbWidth, fbHeight);
            glViewport(0, 0, fbWidth[0], fbHeight[0]);
            glClearColor(0.12f, 0.12f, 0.12f, 1f);
            glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
            Screen screen = mc.f_91080_;
            if (screen != null) {
                glfwGetCursorPos(window, mouseX, mouseY);
                // The partial tick is always 0 here, unlike Minecraft, where it is the fraction of
                // a tick elapsed.
                screen.m_88315_(graphics, (int) mouseX[0], (int) mouseY[0], 0f);
            }
            glfwSwapBuffers(window);
        }
        System.out.println("[stand-in] window closed");

        mc.m_91152_(null);
        glfwDestroyWindow(window);
        glfwTerminate();
    }

    private static void post(IEventBus bus, Event event) {
        bus.post(event);
        System.out.println("[stand-in] posted " + event.getClass().getSimpleName() + " on the mod bus");
    }
}
