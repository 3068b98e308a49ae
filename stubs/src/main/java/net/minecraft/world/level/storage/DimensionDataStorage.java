// Stand-in for Minecraft's DimensionDataStorage, written from the mod's calls: each saved data
// is a gzipped NBT file in the level's data folder.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.kyori.adventure.nbt.BinaryTagIO;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Path directory;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path directory) {
        this.directory = directory;
    }

    /**
     * Loads through the factory what a stopped server saved under this name, else makes it new;
     * the same object is handed out from then on.
     */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        SavedData cached = cache.get(name);
        if (cached != null) {
            return (T) cached;
        }
        Path file = file(name);
        T data;
        try {
            data = Files.exists(file)
                    ? factory.deserializer().apply(new CompoundTag(BinaryTagIO.unlimitedReader().read(file, BinaryTagIO.Compression.GZIP)), null)
                    : factory.constructor().get();
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        cache.put(name, data);
        return data;
    }

    /**
     * Writes what changed since the last save; the server does this when it stops.
     */
    public void save() {
        try {
            for (Map.Entry<String, SavedData> entry : cache.entrySet()) {
                if (entry.getValue().isDirty()) {
                    Files.createDirectories(directory);
                    CompoundTag tag = entry.getValue().save(new CompoundTag(), null);
                    BinaryTagIO.writer().write(tag.toBinaryTag(), file(entry.getKey()), BinaryTagIO.Compression.GZIP);
                    entry.getValue().setDirty(false);
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    private Path file(String name) {
        return directory.resolve(name + ".dat");
    }
}
