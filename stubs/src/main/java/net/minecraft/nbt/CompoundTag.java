// Stand-in for Minecraft's CompoundTag, written from the mod's calls: a mutable face on
// adventure-nbt's compound, which also reads and writes it as NBT.
package net.minecraft.nbt;

import java.util.Set;

import net.kyori.adventure.nbt.CompoundBinaryTag;

public class CompoundTag {
    private CompoundBinaryTag tag;

    public CompoundTag() {
        this(CompoundBinaryTag.empty());
    }

    public CompoundTag(CompoundBinaryTag tag) {
        this.tag = tag;
    }

    public CompoundBinaryTag toBinaryTag() {
        return tag;
    }

    public int getInt(String key) {
        return tag.getInt(key);
    }

    public boolean getBoolean(String key) {
        return tag.getBoolean(key);
    }

    public void putInt(String key, int value) {
        tag = tag.putInt(key, value);
    }

    public void putBoolean(String key, boolean value) {
        tag = tag.putBoolean(key, value);
    }

    /**
     * A copy: the mod only reads the child compounds that it gets.
     */
    public CompoundTag getCompound(String key) {
        return new CompoundTag(tag.getCompound(key));
    }

    public Set<String> getAllKeys() {
        return tag.keySet();
    }

    public void put(String key, CompoundTag value) {
        tag = tag.put(key, value.tag);
    }

    public void remove(String key) {
        tag = tag.remove(key);
    }

    public boolean contains(String key) {
        return tag.get(key) != null;
    }
}
