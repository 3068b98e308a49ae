// Stand-in for Minecraft's DataFixTypes, written from the mod's calls: the mod passes none, and
// this host upgrades no old data.
package net.minecraft.util.datafix;

public enum DataFixTypes {
}
