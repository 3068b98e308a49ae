// Stand-in for Minecraft's Items, written from the mod's calls, with the other mods' items that
// this pack's server has loaded.
package net.minecraft.world.item;

import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public final class Items {
    public static final Item NETHER_STAR = register("minecraft:nether_star", Set.of());

    static {
        TagKey<Item> coins = TagKey.create(Registries.ITEM, ResourceLocation.parse("numismatics:coins"));
        for (String coin : List.of("spur", "bevel", "sprocket", "cog", "crown", "sun")) {
            register("numismatics:" + coin, Set.of(coins));
        }
        register("minecolonies:supplycampdeployer", Set.of());
    }

    private Items() {
    }

    /**
     * Loading this class registers every item; BuiltInRegistries calls it for that.
     */
    public static void bootstrap() {
    }

    private static Item register(String id, Set<TagKey<Item>> tags) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.parse(id), new Item(tags));
    }
}
