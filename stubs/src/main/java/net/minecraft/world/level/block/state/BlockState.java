// Stand-in for Minecraft's BlockState, written from the mod's calls: a block by its id.
package net.minecraft.world.level.block.state;

public record BlockState(String blockId) {
    public static final BlockState AIR = new BlockState("minecraft:air");

    public boolean isAir() {
        return AIR.equals(this);
    }
}
