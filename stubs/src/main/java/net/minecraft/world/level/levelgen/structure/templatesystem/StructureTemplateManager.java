// Stand-in for Minecraft's StructureTemplateManager, written from the mod's calls: it reads
// structure files (gzipped NBT) from data/<namespace>/structure/<path>.nbt on the classpath.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.kyori.adventure.nbt.BinaryTag;
import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.ListBinaryTag;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public class StructureTemplateManager {
    /**
     * Empty when no such file is on the classpath. Only size, palette and blocks are read: block
     * properties and entities are the game's work.
     */
    public Optional<StructureTemplate> get(ResourceLocation id) {
        String resource = "/data/" + id.namespace() + "/structure/" + id.path() + ".nbt";
        try (InputStream input = StructureTemplateManager.class.getResourceAsStream(resource)) {
            if (input == null) {
                return Optional.empty();
            }
            CompoundBinaryTag structure = BinaryTagIO.unlimitedReader().read(input, BinaryTagIO.Compression.GZIP);
            ListBinaryTag palette = structure.getList("palette");
            Map<BlockPos, BlockState> blocks = new HashMap<>();
            for (BinaryTag entry : structure.getList("blocks")) {
                CompoundBinaryTag block = (CompoundBinaryTag) entry;
                blocks.put(position(block.getList("pos")),
                        new BlockState(palette.getCompound(block.getInt("state")).getString("Name")));
            }
            return Optional.of(new StructureTemplate(position(structure.getList("size")), blocks));
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    private static BlockPos position(ListBinaryTag xyz) {
        return new BlockPos(xyz.getInt(0), xyz.getInt(1), xyz.getInt(2));
    }
}
