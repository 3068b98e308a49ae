// Stand-in for Minecraft's Item, written from the mod's calls: an item knows its tags.
package net.minecraft.world.item;

import java.util.Set;

import net.minecraft.tags.TagKey;

public class Item {
    final Set<TagKey<Item>> tags;

    public Item(Set<TagKey<Item>> tags) {
        this.tags = tags;
    }
}
