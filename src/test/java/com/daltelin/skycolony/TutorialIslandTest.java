/*
 * Tests tutorial islands. With generation on, a first login builds an island in the next clear
 * slot and stores its origin in the server state and in the player's persistent data. It then
 * moves the player onto the island and forces a respawn there. /skycolony toggles generation,
 * builds an island on demand, teleports back and forgets a player's record. The stored origins and
 * the enabled flag reload after a restart.
 */
package com.daltelin.skycolony;

import static com.daltelin.skycolony.TestServer.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TutorialIslandTest {
    /**
     * FIRST_SLOT is the first island's origin. FIRST_SLOT_BLOCK, offset by 23, 21 and 20 from it,
     * is the grass block the player lands on.
     */
    private static final BlockPos FIRST_SLOT = new BlockPos(276, 8, 30);
    private static final BlockPos FIRST_SLOT_BLOCK = new BlockPos(299, 29, 50);
    private static final BlockState GRASS = new BlockState("minecraft:grass_block");

    @TempDir
    Path world;
    MinecraftServer server;
    ServerPlayer steve;

    @BeforeEach
    void start() {
        server = TestServer.start(world);
        steve = server.getPlayerList().placeNewPlayer("Steve", 4);
    }

    private SkyColonyServerState state() {
        return SkyColonyServerState.get(server.overworld());
    }

    private void assertStandsOnIsland(ServerPlayer player) {
        // 299.5 and 50.5 are the centre of that block's column, and 30 is its top at y 29 plus
        // one.
        assertEquals(299.5, player.getX());
        assertEquals(30, player.getY());
        assertEquals(50.5, player.getZ());
    }

    @Test
    void firstJoinBuildsIslandOnceAndMovesPlayerOntoIt() {
        state().setIslandGenerationEnabled(true);
        ServerPlayer alex = server.getPlayerList().placeNewPlayer("Alex", 0);

        assertEquals(GRASS, server.overworld().getBlockState(FIRST_SLOT_BLOCK));
        assertStandsOnIsland(alex);
        assertEquals(new BlockPos(299, 30, 50), alex.getRespawnPosition());
        assertTrue(alex.isRespawnForced());
        assertEquals(Optional.of(FIRST_SLOT), state().getTutorialIslandOrigin(alex.getUUID()));
        // The persistent data holds the same origin, here its X of 276.
        assertEquals(276, alex.getPersistentData().getInt("BSC_TutorialOriginX"));

        // A second login must neither rebuild nor move: Alex stays at x 0.
        alex.teleportTo(server.overworld(), 0, 100, 0, 0, 0);
        server.getPlayerList().placeNewPlayer("Alex", 0);
        assertEquals(0, alex.getX());
    }

    @Test
    void generationOffSkipsTheIsland() {
        // Generation is off by default, so Steve's join in start left no island.
        assertFalse(state().hasTutorialIsland(steve.getUUID()));
        assertTrue(server.overworld().getBlockState(FIRST_SLOT_BLOCK).isAir());
    }

    @Test
    void playerDataRecordsAloneAreRegisteredAgainWithoutAnIsland() {
        // Only a start flag and an X were stored. The origin is registered again as 500, 0, 0 and
        // no island is built.
        steve.getPersistentData().putBoolean("BSC_TutorialStarted", true);
        steve.getPersistentData().putInt("BSC_TutorialOriginX", 500);
        state().setIslandGenerationEnabled(true);
        server.getPlayerList().placeNewPlayer("Steve", 4);

        assertEquals(Optional.of(new BlockPos(500, 0, 0)), state().getTutorialIslandOrigin(steve.getUUID()));
        assertTrue(server.overworld().getBlockState(FIRST_SLOT_BLOCK).isAir());
    }

    @Test
    void searchPassesOverASlotThatIsNotClear() {
        // A block inside the first slot's space makes the search skip it; the island goes to 261,
        // 8, 107.
        server.overworld().setBlock(new BlockPos(300, 32, 50), GRASS, 2);
        type(steve, "/skycolony test_island");

        assertEquals(Optional.of(new BlockPos(261, 8, 107)), state().getTutorialIslandOrigin(steve.getUUID()));
    }

    @Test
    void islandsEnableDisableAndStatus() {
        assertEquals("Sky Colony island generation is now enabled.", type(steve, "/skycolony islands enable"));
        assertTrue(state().isIslandGenerationEnabled());
        assertEquals("Sky Colony island generation is now disabled.", type(steve, "/skycolony islands disable"));
        assertEquals("Sky Colony island generation is currently disabled.", type(steve, "/skycolony islands status"));
    }

    @Test
    void testIslandBuildsAndMovesPlayerButNotFromConsole() {
        assertEquals("Generated tutorial island at 276, 8, 30", type(steve, "/skycolony test_island"));
        assertStandsOnIsland(steve);

        // From the console the command refuses, since there is no player to build for or move.
        server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), "/skycolony test_island");
        assertEquals("This source is not a player.", server.getConsoleMessages().get(0));
    }

    @Test
    void tpMyIslandMovesPlayerBackOrSaysNoneStored() {
        assertEquals("No stored tutorial island position found for you.", type(steve, "/skycolony tp_my_island"));

        type(steve, "/skycolony test_island");
        steve.teleportTo(server.overworld(), 0, 100, 0, 0, 0);
        assertEquals("Teleported to your stored tutorial island.", type(steve, "/skycolony tp_my_island"));
        assertStandsOnIsland(steve);
    }

    @Test
    void resetMeForgetsIslandButKeepsItsBlocks() {
        // reset_me drops the stored origin and the start flag, but the island's blocks stay.
        type(steve, "/skycolony test_island");
        type(steve, "/skycolony reset_me");

        assertFalse(state().hasTutorialIsland(steve.getUUID()));
        assertFalse(steve.getPersistentData().contains("BSC_TutorialStarted"));
        assertEquals(GRASS, server.overworld().getBlockState(FIRST_SLOT_BLOCK));
        assertEquals("No stored tutorial island position found for you.", type(steve, "/skycolony tp_my_island"));
    }

    @Test
    void serverStateSurvivesRestart() {
        type(steve, "/skycolony islands enable");
        type(steve, "/skycolony test_island");
        // Restarting on the same folder must bring back both the enabled flag and Steve's origin.
        server.stopServer();

        SkyColonyServerState loaded = SkyColonyServerState.get(TestServer.start(world).overworld());
        assertTrue(loaded.isIslandGenerationEnabled());
        assertEquals(Optional.of(FIRST_SLOT), loaded.getTutorialIslandOrigin(steve.getUUID()));
    }
}
