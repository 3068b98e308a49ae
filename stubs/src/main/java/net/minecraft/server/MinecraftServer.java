// Stand-in for Minecraft's server, written from the mod's calls: one void overworld whose saved
// data lives in a folder, a command runner, the player list and the console.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public class MinecraftServer {
    private final ServerLevel overworld;
    private final Commands commands = new Commands();
    private final PlayerList playerList = new PlayerList(this);
    private final List<String> consoleMessages = new ArrayList<>();

    /**
     * A server started over the folder of a stopped one loads that one's saved data. Mods built
     * before it register their commands here, as the host has them do when it starts.
     */
    public MinecraftServer(Path worldDirectory) {
        overworld = new ServerLevel(this, Level.OVERWORLD, new DimensionDataStorage(worldDirectory.resolve("data")));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return overworld.dimension().equals(dimension) ? overworld : null;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public Commands getCommands() {
        return commands;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null, 4, false);
    }

    public void sendSystemMessage(Component message) {
        System.out.println("[Server] " + message.getString());
        consoleMessages.add(message.getString());
    }

    public List<String> getConsoleMessages() {
        return consoleMessages;
    }

    public void stopServer() {
        overworld.getDataStorage().save();
    }
}
