// Stand-in for Minecraft's DataComponentType, written from the mod's calls.
package net.minecraft.core.component;

public final class DataComponentType<T> {
}
