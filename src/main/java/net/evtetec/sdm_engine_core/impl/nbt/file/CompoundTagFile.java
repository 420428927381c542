package net.evtetec.sdm_engine_core.impl.nbt.file;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import net.minecraft.nbt.CompoundTag;

public class CompoundTagFile {

    public static void write(CompoundTag nbt, String path) {
        try {
            BufferedWriter writer = new BufferedWriter(new FileWriter(new File(path)));
            writer.write(nbt.toString());
            writer.close();
        } catch (IOException e) {
            // Any IOException from opening or writing the file is rethrown unchecked, so callers
            // need no throws clause.
            throw new RuntimeException(e);
        }
    }

}
