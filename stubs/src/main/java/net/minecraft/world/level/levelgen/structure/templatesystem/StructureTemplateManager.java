// Stand-in for Minecraft's StructureTemplateManager, written from the mod's calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public class StructureTemplateManager {
    /**
     * Finds no template yet: loading them comes with the tutorial island's structure file.
     */
    public Optional<StructureTemplate> get(ResourceLocation id) {
        return Optional.empty();
    }
}
