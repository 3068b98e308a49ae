/*
 * Tests the Bingus quest on a new server per test, built in a temporary world. Each case acts as a
 * player would, by typing a /bingusquest command or by posting a right-click event on the NeoForge
 * bus. It then checks the saved quest data, the player's tags and inventory, and the performed
 * list. That list holds both the typed commands (slash stripped) and the scoreboard, tag, give and
 * dialog commands the mod runs. The type helper returns the player's last message, so a case can
 * compare a command's reply directly.
 */
package com.daltelin.skycolony;

import static com.daltelin.skycolony.TestServer.count;
import static com.daltelin.skycolony.TestServer.stack;
import static com.daltelin.skycolony.TestServer.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BingusQuestTest {
    /**
     * The exact command expected when the sidebar is shown. HIDE_SIDEBAR is the same command with
     * no objective, which clears the sidebar slot.
     */
    private static final String SHOW_SIDEBAR = "scoreboard objectives setdisplay sidebar bsc_colony_fund";
    private static final String HIDE_SIDEBAR = "scoreboard objectives setdisplay sidebar";

    /**
     * Each test gets its own empty folder, so quest data saved by one test never reaches another.
     * questDataSurvivesRestart starts a second server on the same folder to reload it.
     */
    @TempDir
    Path world;
    MinecraftServer server;
    ServerPlayer steve;
    List<String> performed;

    @BeforeEach
    void start() {
        server = TestServer.start(world);
        // Steve joins at level 4, above the level-two check that ModLoadTest shows refusing a
        // level-0 player.
        steve = server.getPlayerList().placeNewPlayer("Steve", 4);
        performed = server.getCommands().getPerformed();
        // Cleared after Steve joins, because a login already runs a scoreboard command (see
        // loginPublishesStateScore) that would otherwise break the exact-list checks.
        performed.clear();
    }

    private BingusQuestData data() {
        return BingusQuestData.get(server.overworld());
    }

    /**
     * A null name or null tag skips that part, so a case can test the name match and the tag match
     * apart.
     */
    private Entity entity(String customName, String tag) {
        Entity entity = new Entity(server.overworld());
        entity.setCustomName(customName == null ? null : Component.literal(customName));
        if (tag != null) {
            entity.addTag(tag);
        }
        return entity;
    }

    private void rightClick(InteractionHand hand, Entity target) {
        // Posts the event the game fires when a player right-clicks an entity. The mod's handlers
        // sit on this bus once, from TestServer's static block.
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(steve, hand, target));
    }

    @Test
    void rightClickOnBingusTalks() {
        rightClick(InteractionHand.MAIN_HAND, entity("Bingus", null));

        assertTrue(steve.getTags().contains("bsc_talked_to_bingus"));
        assertTrue(data().isScoreboardUnlocked());
        assertTrue(performed.contains(SHOW_SIDEBAR));
    }

    @Test
    void offHandOrAnotherEntityDoesNothingButATaggedOneCounts() {
        // Three misses: the off hand, a lowercase name and an unrelated tag. The empty performed
        // list shows none of them reached the talk logic.
        rightClick(InteractionHand.OFF_HAND, entity("Bingus", null));
        rightClick(InteractionHand.MAIN_HAND, entity("bingus", null));
        rightClick(InteractionHand.MAIN_HAND, entity(null, "other"));
        assertTrue(performed.isEmpty());

        // With no name at all, the bsc_bingus tag alone is enough to count as Bingus.
        rightClick(InteractionHand.MAIN_HAND, entity(null, "bsc_bingus"));
        assertTrue(steve.getTags().contains("bsc_talked_to_bingus"));
    }

    @Test
    void talkShowsSidebarUntilKitClaimedThenStateOnly() {
        type(steve, "/bingusquest talk");
        assertTrue(performed.contains(SHOW_SIDEBAR));
        assertTrue(steve.getTags().contains("bsc_talked_to_bingus"));

        // Once the kit is claimed, talking only republishes state 2 and no longer shows the
        // sidebar.
        data().markColonyKitClaimed();
        performed.clear();
        type(steve, "/bingusquest talk");
        assertFalse(performed.contains(SHOW_SIDEBAR));
        assertTrue(performed.contains("scoreboard players set @a bsc_colony_state 2"));
    }

    @Test
    void loginPublishesStateScore() {
        // At the 1250 target the state is 1, so the joining player is sent state 1 under their own
        // name rather than @a.
        data().setFund(1250);
        server.getPlayerList().placeNewPlayer("Alex", 0);

        assertTrue(performed.contains("scoreboard players set Alex bsc_colony_state 1"));
    }

    @Test
    void progressReportsFundStateAndFlags() {
        data().setFund(1250);

        assertEquals("Bingus fund: 1250 / 1250 | state: 1 | ready: true | kit claimed: false", type(steve, "/bingusquest progress"));
    }

    @Test
    void showUnlocksBoardAndHideClearsSidebar() {
        type(steve, "/bingusquest show");
        assertTrue(data().isScoreboardUnlocked());
        assertTrue(performed.contains(SHOW_SIDEBAR));

        type(steve, "/bingusquest hide");
        // Compared with the last command because SHOW_SIDEBAR from the earlier show is still in
        // the list.
        assertEquals(HIDE_SIDEBAR, performed.get(performed.size() - 1));
    }

    /**
     * Checks clamping, and that a fund edit redraws the sidebar only once the board is unlocked.
     */
    @Test
    void fundEditsClampAndRedrawOnlyAnUnlockedBoard() {
        // 5000 is clamped to the 1250 target. State 1 goes out to everyone, but the sidebar stays
        // off because the board is still locked.
        assertEquals("Bingus fund set to 1250.", type(steve, "/bingusquest setfund 5000"));
        assertTrue(performed.contains("scoreboard players set @a bsc_colony_state 1"));
        assertFalse(performed.contains(SHOW_SIDEBAR));

        data().unlockScoreboard();
        type(steve, "/bingusquest setfund 0");
        // Once unlocked, a fund edit also shows the sidebar; 0 plus 40 reports 40.
        assertEquals("Bingus fund is now 40.", type(steve, "/bingusquest addfund 40"));
        assertTrue(performed.contains(SHOW_SIDEBAR));
    }

    @Test
    void negativeAmountIsRefusedWhileParsing() {
        type(steve, "/bingusquest setfund 300");
        // -5 fails while the argument is parsed, so setfund never runs and the fund stays 300.
        type(steve, "/bingusquest setfund -5");

        assertEquals(300, data().getColonyFund());
    }

    @Test
    void resetClearsQuestAndTags() {
        data().setFund(1250);
        data().markColonyKitClaimed();
        type(steve, "/bingusquest reset");

        assertEquals("Bingus fund: 0 / 1250 | state: 0 | ready: false | kit claimed: false", type(steve, "/bingusquest progress"));
        assertFalse(data().isScoreboardUnlocked());
        assertTrue(performed.containsAll(List.of(HIDE_SIDEBAR, "scoreboard players set @a bsc_colony_state 0",
                "tag @a remove bsc_talked_to_bingus")));
    }

    @Test
    void removeScoreboardsRemovesBothObjectives() {
        type(steve, "/bingusquest remove_scoreboards");

        // The exact list shows the typed command first and then only the two objective removals.
        assertEquals(List.of("bingusquest remove_scoreboards", "scoreboard objectives remove bsc_colony_fund",
                "scoreboard objectives remove bsc_colony_state"), performed);
    }

    @Test
    void giveArtifactFillsInventoryOrDropsAtFeet() {
        type(steve, "/bingusquest give_artifact");
        assertTrue(BingusItemHelper.isExpeditionCore(steve.getInventory().getItem(0)));

        // Slots 0 to 35 all hold full stacks, so the second core has no room and is dropped at the
        // player's feet.
        for (int slot = 0; slot < 36; slot++) {
            steve.getInventory().setItem(slot, stack(BingusQuestConfig.SUN_ID, 64));
        }
        type(steve, "/bingusquest give_artifact");
        assertTrue(BingusItemHelper.isExpeditionCore(steve.getDropped().get(0)));
    }

    @Test
    void redeemArtifactTradesOneCoreForCoins() {
        // With no core held, nothing but the typed command runs.
        type(steve, "/bingusquest redeem_artifact");
        assertEquals(List.of("bingusquest redeem_artifact"), performed);

        type(steve, "/bingusquest give_artifact");
        type(steve, "/bingusquest redeem_artifact");
        // One core becomes 4 cogs and is used up. After the kit is claimed, the same trade raises
        // the cog count only from 4 to 5.
        assertEquals(4, count(steve, BingusQuestConfig.COG_ID));
        assertEquals(0, count(steve, BingusQuestConfig.ARTIFACT_ITEM_ID));

        data().markColonyKitClaimed();
        type(steve, "/bingusquest give_artifact");
        type(steve, "/bingusquest redeem_artifact");
        assertEquals(5, count(steve, BingusQuestConfig.COG_ID));
    }

    @Test
    void contributeFillsFundAndBroadcastsWhenComplete() {
        // Worked trace toward the 1250 target. From 1200, a single cog is refused whole and the
        // fund stays 1200. Six of the seven bevels then go in, adding 48 to reach 1248 and leaving
        // one bevel. The two spurs close the last 2.
        data().setFund(1200);
        steve.getInventory().setItem(0, stack(BingusQuestConfig.COG_ID, 1));
        type(steve, "/bingusquest contribute");
        assertEquals(1200, data().getColonyFund());

        steve.getInventory().setItem(1, stack(BingusQuestConfig.BEVEL_ID, 7));
        type(steve, "/bingusquest contribute");
        assertEquals(1248, data().getColonyFund());
        assertEquals(1, count(steve, BingusQuestConfig.BEVEL_ID));

        steve.getInventory().setItem(2, stack(BingusQuestConfig.SPUR_ID, 2));
        type(steve, "/bingusquest contribute");
        assertTrue(data().isReadyToClaim());
        assertTrue(performed.contains(SHOW_SIDEBAR));
        // In "scoreboard players set @a bsc_colony_state 2", word 4 is the objective, so no score
        // is written outside the colony objectives.
        assertTrue(performed.stream().filter(command -> command.startsWith("scoreboard players "))
                .allMatch(command -> command.split(" ")[4].startsWith("bsc_colony_")));
        assertTrue(server.getConsoleMessages().get(0).contains("The colony fund is complete."));
    }

    @Test
    void contributeIsRefusedAfterClaim() {
        // After the claim, nothing is taken: the cog stays and the fund stays 0.
        data().markColonyKitClaimed();
        steve.getInventory().setItem(0, stack(BingusQuestConfig.COG_ID, 1));
        type(steve, "/bingusquest contribute");

        assertEquals(1, count(steve, BingusQuestConfig.COG_ID));
        assertEquals(0, data().getColonyFund());
    }

    @Test
    void claimGivesKitOnlyWhenReadyWithAFreeSlot() {
        // First refusal: the fund is 0, so nothing is ready to claim.
        type(steve, "/bingusquest claim");
        assertFalse(data().isColonyKitClaimed());

        data().setFund(1250);
        // Second refusal: the fund is full but every main slot is taken.
        for (int slot = 0; slot < 36; slot++) {
            steve.getInventory().setItem(slot, stack(BingusQuestConfig.SUN_ID, 64));
        }
        type(steve, "/bingusquest claim");
        assertFalse(data().isColonyKitClaimed());

        // A count of 0 makes slot 5 empty, the one free slot the kit needs.
        steve.getInventory().setItem(5, stack(BingusQuestConfig.SUN_ID, 0));
        performed.clear();
        type(steve, "/bingusquest claim");
        assertEquals(1, count(steve, BingusQuestConfig.COLONY_STARTER_ITEM_ID));
        assertTrue(data().isColonyKitClaimed());
        assertTrue(performed.containsAll(List.of(HIDE_SIDEBAR, "scoreboard players set @a bsc_colony_state 2")));
    }

    @Test
    void openCoinDialogPicksDialogByHeldCoins() {
        // The dialog is chosen by held coins: none gives no_coins, one spur gives
        // contribute_coins.
        type(steve, "/bingusquest open_coin_dialog bingus");
        steve.getInventory().setItem(3, stack(BingusQuestConfig.SPUR_ID, 1));
        type(steve, "/bingusquest open_coin_dialog bingus");

        assertTrue(performed.containsAll(List.of("easy_npc dialog open bingus Steve no_coins",
                "easy_npc dialog open bingus Steve contribute_coins")));
    }

    @Test
    void questDataSurvivesRestart() {
        type(steve, "/bingusquest setfund 700");
        type(steve, "/bingusquest show");
        data().markColonyKitClaimed();
        // Stopping saves the world. A new server on the same folder must read back the fund, the
        // unlocked board and the claimed kit.
        server.stopServer();

        BingusQuestData loaded = BingusQuestData.get(TestServer.start(world).overworld());
        assertEquals(700, loaded.getColonyFund());
        assertTrue(loaded.isScoreboardUnlocked());
        assertTrue(loaded.isColonyKitClaimed());
    }

    @Test
    void walletNeverBreaksACoinAndPaysLargestFirst() {
        // Purse: one crown, two cogs, two sprockets and ten spurs.
        steve.getInventory().setItem(0, stack(BingusQuestConfig.CROWN_ID, 1));
        steve.getInventory().setItem(1, stack(BingusQuestConfig.COG_ID, 2));
        steve.getInventory().setItem(2, stack(BingusQuestConfig.SPROCKET_ID, 2));
        steve.getInventory().setItem(3, stack(BingusQuestConfig.SPUR_ID, 10));

        // Paying 100 must leave the crown, one cog and six spurs. No coin is broken and exactly
        // 100 is taken.
        assertEquals(100, BingusCoinWallet.removeUpToValue(steve, 100));
        assertEquals(1, count(steve, BingusQuestConfig.CROWN_ID));
        assertEquals(1, count(steve, BingusQuestConfig.COG_ID));
        assertEquals(6, count(steve, BingusQuestConfig.SPUR_ID));

        performed.clear();
        // 600 is paid as one crown, cog, sprocket and bevel each, largest coin first.
        assertEquals(600, BingusCoinWallet.addCoins(steve, 600));
        assertEquals(List.of("give Steve numismatics:crown 1", "give Steve numismatics:cog 1",
                "give Steve numismatics:sprocket 1", "give Steve numismatics:bevel 1"), performed);
    }

    @Test
    void fundStopsAtTargetAndTakesNothingAfterClaim() {
        BingusQuestData data = data();
        data.setFund(1200);
        // Only the 50 still missing below 1250 is accepted out of 100.
        assertEquals(50, data.addToFund(100));

        data.setFund(0);
        data.markColonyKitClaimed();
        assertEquals(0, data.addToFund(100));
    }

    @Test
    void plainNetherStarIsNoExpeditionCore() {
        // A bare stack of the artifact id is not a core, while give_artifact's core is; so a core
        // needs more than the item id.
        assertFalse(BingusItemHelper.isExpeditionCore(stack(BingusQuestConfig.ARTIFACT_ITEM_ID, 1)));
    }
}
