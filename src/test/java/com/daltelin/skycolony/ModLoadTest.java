/*
 * Checks that the loaded mod registers both command trees and guards them. A level-4 player gets
 * answers from /bingusquest and /skycolony. The console gets a player-only refusal with result 0.
 * A level-0 player changes nothing in either tree.
 */
package com.daltelin.skycolony;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Path;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModLoadTest {
    @TempDir
    Path world;

    @Test
    void loadedModAnswersBothCommandTrees() {
        ServerPlayer steve = TestServer.start(world).getPlayerList().placeNewPlayer("Steve", 4);

        assertEquals("Bingus fund: 0 / 1250 | state: 0 | ready: false | kit claimed: false",
                TestServer.type(steve, "/bingusquest progress"));
        assertEquals("Sky Colony island generation is currently disabled.",
                TestServer.type(steve, "/skycolony islands status"));
    }

    @Test
    void playerOnlySubcommandFromConsoleAnswersAndReturnsZero() throws CommandSyntaxException {
        MinecraftServer server = TestServer.start(world);

        // The command goes straight to the dispatcher with the console source, so the returned
        // value is the command's own result.
        assertEquals(0, server.getCommands().getDispatcher().execute("bingusquest talk", server.createCommandSourceStack()));
        assertEquals("This command must be run by a player.", server.getConsoleMessages().get(0));
    }

    @Test
    void playerBelowLevelTwoRunsNeitherTree() {
        ServerPlayer alex = TestServer.start(world).getPlayerList().placeNewPlayer("Alex", 0);

        TestServer.type(alex, "/skycolony islands enable");
        TestServer.type(alex, "/bingusquest setfund 100");

        assertFalse(SkyColonyServerState.get(alex.serverLevel()).isIslandGenerationEnabled());
        assertEquals(0, BingusQuestData.get(alex.serverLevel()).getColonyFund());
        // Two messages, one for each refused command, and neither command changed any state.
        assertEquals(2, alex.getMessages().size());
    }
}
