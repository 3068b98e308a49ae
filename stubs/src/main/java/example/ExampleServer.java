// The example start: it does the host's part for the stand-in server and no more, then reads
// what the acting player does from standard input.
package example;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import com.daltelin.skycolony.BingusSkyColony;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public final class ExampleServer {
    private ExampleServer() {
    }

    /**
     * Lines: "join NAME" logs in an operator who acts from then on, "rightclick" has the acting
     * player right-click Bingus with the main hand, anything else is a command that player types.
     * The world lives in run/world, so a second start loads what the first saved when it stopped.
     */
    public static void main(String[] args) throws IOException {
        new BingusSkyColony(BusBuilder.builder().build());
        MinecraftServer server = new MinecraftServer(Path.of("run", "world"));
        Entity bingus = new Entity(server.overworld());
        bingus.setCustomName(Component.literal("Bingus"));
        ServerPlayer player = server.getPlayerList().placeNewPlayer("Steve", 4);

        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            line = line.trim();
            if (line.startsWith("join ")) {
                player = server.getPlayerList().placeNewPlayer(line.substring(5).trim(), 4);
            } else if (line.equals("rightclick")) {
                NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, bingus));
            } else if (!line.isEmpty()) {
                server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
            }
        }
        server.stopServer();
    }
}
