// Stand-in for Minecraft's BuiltInRegistries, written from the mod's calls.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>();

    static {
        // Items registers itself into ITEM, so the registry is full whichever class loads first.
        Items.bootstrap();
    }

    private BuiltInRegistries() {
    }
}
