// Stand-in for Minecraft's HolderLookup, written from the mod's calls: the mod only passes a
// Provider on, so it holds nothing here.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
