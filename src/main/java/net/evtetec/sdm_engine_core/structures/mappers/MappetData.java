/*
 * Translates names of the form m_<digits>_ or f_<digits>_ into names read from two CSV resources,
 * maps/fields.csv and maps/methods.csv. Each line of those files holds the coded name, a comma and
 * its replacement. loadAllMapData fills the shared static FIELDS and METHODS maps, and
 * getNameForField and getNameForMethod then look names up in memory. Before loading, or after
 * clearData, those two methods return every name unchanged. The FromFile variants skip the maps
 * and scan the resource on every call.
 */
package net.evtetec.sdm_engine_core.structures.mappers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.evtetec.sdm_engine_core.SDMEngineCore;

public class MappetData {

    /**
     * Used with matches(), so the whole name must fit: "m_123_" qualifies, while "m_123_x" and
     * "m_abc_" don't.
     */
    public static final Pattern METHOD_PATTERN = Pattern.compile("m_\\d+_");
    public static final Pattern FIELD_PATTERN = Pattern.compile("f_\\d+_");

    public static ConcurrentHashMap<String, String> FIELDS = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<String, String> METHODS = new ConcurrentHashMap<>();

    public static void clearData(){
        FIELDS.clear();
        METHODS.clear();
    }

    public static boolean isValidNameMethod(String name) {
        return METHOD_PATTERN.matcher(name).matches();
    }

    public static boolean isValidNameField(String name){
        return FIELD_PATTERN.matcher(name).matches();
    }

    /**
     * Only names that fit METHOD_PATTERN are looked up; other names and unmapped ones come back as
     * given.
     */
    public static synchronized String getNameForMethod(String name) {
        if(isValidNameMethod(name)){
            String n = METHODS.get(name);
            if(n == null) return name;
            return n;
        }
        return name;
    }

    public static synchronized String getNameForField(String name) {
        if(isValidNameField(name)) {
            String n = FIELDS.get(name);
            if(n == null) return name;
            return n;
        }
        return name;
    }

    /**
     * Returns the second column of the first line whose first column equals name, so a later
     * duplicate line is never reached. Without a match, the name is returned as given.
     */
    public static String getNameForFieldFromFile(String name) {
        if(isValidNameField(name)) {
            ResourceLocation rl = new ResourceLocation("sdm_engine_core", "maps/fields.csv");
            try {
                // If the resource is absent, the Optional is empty and get() throws
                // NoSuchElementException, which the IOException handler does not catch.
                Optional<Resource> resource = Minecraft.m_91087_().m_91098_().m_213713_(rl);
                BufferedReader reader = new BufferedReader(new InputStreamReader(resource.get().m_215507_(), StandardCharsets.UTF_8));

                List<String> lines = reader.lines().toList();
                reader.close();
                for (String s : lines) {
                    String[] strings = s.split("\\,");
                    if(strings[0].equals(name)) {
                        return strings[1];
                    }
                }
            } catch (IOException e) {
               SDMEngineCore.LOGGER.error(e.toString());
            }
        }
        return name;
    }

    /**
     * Same scan as getNameForFieldFromFile, but over methods.csv and checked against
     * METHOD_PATTERN.
     */
    public static String getNameForMethodFromFile(String name) {
        if(isValidNameMethod(name)) {
            ResourceLocation rl = new ResourceLocation("sdm_engine_core", "maps/methods.csv");
            try {
                Optional<Resource> resource = Minecraft.m_91087_().m_91098_().m_213713_(rl);
                BufferedReader reader = new BufferedReader(new InputStreamReader(resource.get().m_215507_(), StandardCharsets.UTF_8));

                List<String> lines = reader.lines().toList();
                reader.close();
                for (String s : lines) {
                    String[] strings = s.split("\\,");
                    if(strings[0].equals(name)) {
                        return strings[1];
                    }
                }
            } catch (IOException e) {
               SDMEngineCore.LOGGER.error(e.toString());
            }
        }
        return name;
    }

    /**
     * Reads fields and methods in two separate try blocks, so an IOException on fields.csv is
     * logged and methods.csv is still read. Entries are added without clearing the maps first.
     */
    public static void loadAllMapData(){
        ResourceLocation rl = new ResourceLocation("sdm_engine_core", "maps/fields.csv");

        try {
            Optional<Resource> resource = Minecraft.m_91087_().m_91098_().m_213713_(rl);
            BufferedReader reader = new BufferedReader(new InputStreamReader(resource.get().m_215507_(), StandardCharsets.UTF_8));

            List<String> lines = reader.lines().toList();
            reader.close();
            for (String s : lines) {
                String[] strings = s.split("\\,");
                // The line "f_100_,someName" maps f_100_ to someName. A later line with the same
                // key overwrites the earlier one, and columns after the second are ignored. A line
                // without a comma makes strings[1] throw ArrayIndexOutOfBoundsException.
                FIELDS.put(strings[0], strings[1]);
            }
        } catch (IOException e) {
            SDMEngineCore.LOGGER.error(e.toString());
        }


        rl = new ResourceLocation("sdm_engine_core", "maps/methods.csv");

        try {
            Optional<Resource> resource = Minecraft.m_91087_().m_91098_().m_213713_(rl);
            BufferedReader reader = new BufferedReader(new InputStreamReader(resource.get().m_215507_(), StandardCharsets.UTF_8));

            List<String> lines = reader.lines().toList();
            reader.close();
            for (String s : lines) {
                String[] strings = s.split("\\,");
                METHODS.put(strings[0], strings[1]);
            }
        } catch (IOException e) {
            SDMEngineCore.LOGGER.error(e.toString());
        }
    }
}
