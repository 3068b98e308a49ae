// Stand-in for Minecraft's PlayerList, written from the mod's calls, with the login that the
// host performs.
package net.minecraft.server.players;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final Map<String, ServerPlayer> players = new LinkedHashMap<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /**
     * The UUID follows from the name, as on an offline server, so a name that joined before is
     * that player again, with the data it had; the login is then posted to the mods.
     */
    public ServerPlayer placeNewPlayer(String name, int permissionLevel) {
        ServerPlayer player = players.computeIfAbsent(name, key -> new ServerPlayer(server, server.overworld(),
                new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + key).getBytes(StandardCharsets.UTF_8)), key),
                permissionLevel));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public ServerPlayer getPlayerByName(String name) {
        return players.get(name);
    }

    /**
     * Players live in memory in this stand-in, so there is nothing to write.
     */
    public void saveAll() {
    }

    public void broadcastSystemMessage(Component message, boolean overlay) {
        server.sendSystemMessage(message);
        players.values().forEach(player -> player.sendSystemMessage(message));
    }
}
