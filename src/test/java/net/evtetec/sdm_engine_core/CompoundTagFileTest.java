/*
 * Writes a small tag to a JUnit temporary directory with CompoundTagFile.write, then reads the
 * file back as a string to check the exact text.
 */
package net.evtetec.sdm_engine_core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.evtetec.sdm_engine_core.impl.nbt.file.CompoundTagFile;
import net.minecraft.nbt.CompoundTag;

class CompoundTagFileTest {

    @Test
    void aWrittenTagLeavesItsTextInTheFile(@TempDir Path dir) throws Exception {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("name", "demo");
        tag.m_128356_("id", 42L);
        Path file = dir.resolve("tag.snbt");

        CompoundTagFile.write(tag, file.toString());

        // The expected text puts id before name even though name is set first, and it marks the
        // long with an L.
        assertEquals("{id:42L,name:\"demo\"}", Files.readString(file));
    }
}
