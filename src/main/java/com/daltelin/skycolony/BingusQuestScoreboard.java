package com.daltelin.skycolony;

import net.minecraft.server.MinecraftServer;

/**
 * Small helper for showing the Bingus colony fund as a sidebar scoreboard.
 *
 * <p>Everything is done through server commands.</p>
 */
public final class BingusQuestScoreboard {
    private BingusQuestScoreboard() {}

    /**
     * Re-adding the objective on every update is expected to fail quietly once it exists, since
     * output is suppressed.
     */
    public static void update(MinecraftServer server, BingusQuestData data) {
        run(server, "scoreboard objectives add bsc_colony_fund dummy \"Bingus Fund\"");
        updateState(server, data);

        // Old lines are reset first so the other branch's lines never linger; the reset names must
        // match the set names exactly, including the § color codes. A score holder name ends at the
        // first plain space, so the spaces inside these names are no-break spaces.
        clearKnownLines(server);

        if (data.isReadyToClaim()) {
            // The sidebar sorts by score, descending, so 3, 2, 1 fixes the order of the lines from
            // top to bottom.
            run(server, "scoreboard players set \"§aReady\u00a0for\u00a0claim\" bsc_colony_fund 3");
            run(server, "scoreboard players set \"§a§m1250\u00a0coins\" bsc_colony_fund 2");
            run(server, "scoreboard players set \"§7Talk\u00a0to\u00a0Bingus\" bsc_colony_fund 1");
        } else {
            // The fund itself is the score, so this line sits above Goal only once the fund
            // exceeds 1250.
            run(server, "scoreboard players set \"§eCoins\" bsc_colony_fund " + data.getColonyFund());
            run(server, "scoreboard players set \"§7Goal\" bsc_colony_fund " + BingusQuestConfig.COLONY_FUND_TARGET);
        }
    }

    public static void show(MinecraftServer server, BingusQuestData data) {
        update(server, data);
        run(server, "scoreboard objectives setdisplay sidebar bsc_colony_fund");
    }

    /**
     * Without an objective name this clears the sidebar slot, whatever objective is showing there.
     */
    public static void hide(MinecraftServer server) {
        run(server, "scoreboard objectives setdisplay sidebar");
    }

    /**
     * Publishes Bingus' quest/colony state as a per-player scoreboard value.
     *
     * <p>This is separate from the sidebar fund scoreboard and uses the objective
     * <code>bsc_colony_state</code>.</p>
     */
    public static void updateState(MinecraftServer server, BingusQuestData data) {
        // A null data object publishes state 0.
        int state = data == null ? 0 : data.getStateValue();
        run(server, "scoreboard objectives add bsc_colony_state dummy");
        run(server, "scoreboard players set @a bsc_colony_state " + state);
    }

    public static void updateStateForPlayer(MinecraftServer server, String playerName, BingusQuestData data) {
        int state = data == null ? 0 : data.getStateValue();
        run(server, "scoreboard objectives add bsc_colony_state dummy");
        run(server, "scoreboard players set " + playerName + " bsc_colony_state " + state);
    }

    public static void removeObjectives(MinecraftServer server) {
        run(server, "scoreboard objectives remove bsc_colony_fund");
        run(server, "scoreboard objectives remove bsc_colony_state");
    }

    private static void clearKnownLines(MinecraftServer server) {
        run(server, "scoreboard players reset \"§eCoins\" bsc_colony_fund");
        run(server, "scoreboard players reset \"§7Goal\" bsc_colony_fund");
        run(server, "scoreboard players reset \"§aReady\u00a0for\u00a0claim\" bsc_colony_fund");
        run(server, "scoreboard players reset \"§a§m1250\u00a0coins\" bsc_colony_fund");
        run(server, "scoreboard players reset \"§7Talk\u00a0to\u00a0Bingus\" bsc_colony_fund");
    }

    /**
     * This runs at permission level 4 with suppressed output, so the commands work whoever
     * triggered them and nothing echoes to chat.
     */
    static void run(MinecraftServer server, String command) {
        server.getCommands().performPrefixedCommand(server.createCommandSourceStack().withSuppressedOutput().withPermission(4), command);
    }
}
