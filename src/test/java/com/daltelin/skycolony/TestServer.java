package com.daltelin.skycolony;

import java.nio.file.Path;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.BusBuilder;

/**
 * Starts a stand-in server as the host does. The mod is constructed once per test run, as
 * NeoForge constructs it once per game, so its handlers sit on the shared bus only once.
 */
final class TestServer {
    static {
        new BingusSkyColony(BusBuilder.builder().build());
    }

    private TestServer() {
    }

    static MinecraftServer start(Path worldDirectory) {
        return new MinecraftServer(worldDirectory);
    }

    static String type(ServerPlayer player, String command) {
        player.server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
        return player.getMessages().isEmpty() ? "" : player.getMessages().get(player.getMessages().size() - 1);
    }

    static ItemStack stack(String itemId, int count) {
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(itemId)), count);
    }

    static int count(ServerPlayer player, String itemId) {
        int total = 0;
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack held = player.getInventory().getItem(slot);
            total += BingusItemHelper.isItemId(held, itemId) ? held.getCount() : 0;
        }
        return total;
    }
}
