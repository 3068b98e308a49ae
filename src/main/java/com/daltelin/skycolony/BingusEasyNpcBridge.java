/*
 * Opens an NPC dialog for a player by running the dialog open command as the server, and picks the
 * coin dialog label from whether the player holds any recognised coin.
 */
package com.daltelin.skycolony;

import net.minecraft.server.level.ServerPlayer;

/**
 * Bridge to EasyNPC custom dialogs.
 *
 * Dialogs are opened through EasyNPC's dialog open command.
 */
public final class BingusEasyNpcBridge {
    private BingusEasyNpcBridge() {
    }

    public static void openCoinDialog(ServerPlayer player, String npcId) {
        boolean hasCoins = BingusCoinWallet.hasAnyCoins(player);
        String dialog = hasCoins
                ? BingusQuestConfig.EASY_NPC_DIALOG_CONTRIBUTE_COINS
                : BingusQuestConfig.EASY_NPC_DIALOG_NO_COINS;
        openDialog(player, npcId, dialog);
    }

    public static void openDialog(ServerPlayer player, String npcId, String dialogLabel) {
        // Builds the prefix, then npcId, player name and label, each separated by one space.
        String command = BingusQuestConfig.EASY_NPC_DIALOG_OPEN_COMMAND_PREFIX
                + " " + npcId
                + " " + player.getGameProfile().getName()
                + " " + dialogLabel;

        player.server.getCommands().performPrefixedCommand(player.server.createCommandSourceStack()
                .withSuppressedOutput()
                .withPermission(4), command);
    }
}
