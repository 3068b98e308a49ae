// Stand-in for Minecraft's StructureTemplate, written from the mod's calls: a size and blocks
// at offsets from the template's minimum corner.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public class StructureTemplate {
    private final Vec3i size;
    private final Map<BlockPos, BlockState> blocks;

    public StructureTemplate(Vec3i size, Map<BlockPos, BlockState> blocks) {
        this.size = size;
        this.blocks = blocks;
    }

    public Vec3i getSize() {
        return size;
    }

    /**
     * Places each block at the origin plus its offset, unrotated, so the pivot is not needed;
     * returns whether there was any block to place.
     */
    public boolean placeInWorld(ServerLevel level, BlockPos origin, BlockPos pivot, StructurePlaceSettings settings, RandomSource random, int flags) {
        blocks.forEach((offset, state) -> level.setBlock(origin.offset(offset.getX(), offset.getY(), offset.getZ()), state, flags));
        return !blocks.isEmpty();
    }
}
