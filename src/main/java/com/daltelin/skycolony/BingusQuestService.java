/*
 * Drives the Bingus quest: talking to Bingus, trading an Expedition Core for coins, paying coins
 * into the colony fund and claiming the colony starter item. The quest methods read and change the
 * single BingusQuestData fetched from the player's level, then refresh the scoreboard so the
 * sidebar and state objective follow the data. Contributing takes at most the remaining fund from
 * the player, and a contribution made when nothing remains turns into a claim. Every player
 * message goes through say, whose body is empty, so those lines produce no output.
 */
package com.daltelin.skycolony;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Shared Bingus quest behavior.
 *
 * <p>Chat commands are the primary player-facing interface.</p>
 */
public final class BingusQuestService {
    private BingusQuestService() {}

    /**
     * A right-click has exactly the same effect as talking.
     */
    public static void handleDirectRightClick(ServerPlayer player) {
        talk(player);
    }

    public static void talk(ServerPlayer player) {
        // The data comes from the player's level, so every method here that fetches it changes the
        // same quest state.
        BingusQuestData data = BingusQuestData.get(player.serverLevel());
        // Talking to Bingus unlocks the HUD.
        data.unlockScoreboard();
        player.addTag(BingusQuestConfig.PLAYER_TAG_TALKED_TO_BINGUS);

        // Before the kit is claimed, show rewrites the fund lines and puts them on the sidebar;
        // afterwards only the state objective is refreshed, so the hidden sidebar stays hidden.
        if (!data.isColonyKitClaimed()) {
            BingusQuestScoreboard.show(player.server, data);
        } else {
            // Post-colony Bingus is no longer an active quest target; only the state is published.
            BingusQuestScoreboard.updateState(player.server, data);
        }

        // Ready-to-claim is checked first so it wins over the general active-quest message;
        // anything else counts as post-colony.
        if (data.isReadyToClaim()) {
            say(player, "At last. Bingus has enough money.", "Bingus is ready to found something magnificent.");
        } else if (data.isQuestActive()) {
            say(player, "Bingus is delighted to see his beautiful survey craft returned.", "Bingus wishes to found a colony. Colonies require money. A tragic truth.");
        } else {
            say(player, "Bingus hopes his colony grows well.", "Bingus trusts you have not placed the Town Hall somewhere stupid.");
        }
    }

    /**
     * Chat-command redemption. The player must explicitly surrender an Expedition Core from their inventory.
     */
    public static void redeemArtifactFromCommand(ServerPlayer player) {
        // The returned stack is the slot's own stack, so shrinking it in redeemArtifact takes the
        // core out of the inventory.
        ItemStack artifact = findExpeditionCoreInInventory(player);
        if (artifact.isEmpty()) {
            say(player, "Bingus finds no proper Expedition Core in your inventory.");
            return;
        }
        redeemArtifact(player, artifact);
    }

    /**
     * Chat-command contribution. This may remove coins from the player, then adds their value to Bingus' fund.
     */
    public static void contributeCoinsFromCommand(ServerPlayer player) {
        BingusQuestData data = BingusQuestData.get(player.serverLevel());
        // Once the quest is no longer active the fund takes no more coins, but redeeming cores
        // still works.
        if (!data.isQuestActive()) {
            say(player, "Bingus' colony fund is already finished. Bingus still accepts artifacts, naturally.");
            return;
        }
        contributeCoins(player, data);
    }

    /**
     * Chat-command reward claim. This does not need to be right-clicked directly on Bingus.
     */
    public static void claimFromCommand(ServerPlayer player) {
        BingusQuestData data = BingusQuestData.get(player.serverLevel());
        // The claim is refused until the data reports the fund as ready.
        if (!data.isReadyToClaim()) {
            say(player, "Bingus is not ready yet. The fund is still too skinny.");
            return;
        }
        tryClaimColonyStarter(player, data);
    }

    private static ItemStack findExpeditionCoreInInventory(ServerPlayer player) {
        // Slots are scanned in index order and the first core found wins; ItemStack.EMPTY signals
        // none, which the caller tests with isEmpty.
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (BingusItemHelper.isExpeditionCore(stack)) return stack;
        }
        return ItemStack.EMPTY;
    }

    private static void redeemArtifact(ServerPlayer player, ItemStack artifactStack) {
        BingusQuestData data = BingusQuestData.get(player.serverLevel());

        boolean postColony = data.isColonyKitClaimed();
        // The payout depends only on whether the colony kit was already claimed.
        int artifactValue = postColony
                ? BingusQuestConfig.ARTIFACT_REWARD_VALUE_POST_COLONY
                : BingusQuestConfig.ARTIFACT_REWARD_VALUE;
        // Only one core is consumed even from a larger stack; the number reported is what addCoins
        // returns, not the configured value.
        artifactStack.shrink(1);
        int given = BingusCoinWallet.addCoins(player, artifactValue);

        if (postColony) {
            say(player, "Bingus recognizes the Expedition Core.", "Very shiny.", "Unfortunately, the colony has already been founded, so the value is much lower.", "Bingus still buys shiny things. Bingus offers " + given + " coins.");
        } else {
            say(player, "Bingus sees the shiny thing.", "Bingus loves discovering new shiny things.", "This Artifact proves the craft returned mostly intact.", "Bingus buys it for " + given + " coins.");
        }
    }

    private static void contributeCoins(ServerPlayer player, BingusQuestData data) {
        int remaining = data.getRemainingFund();
        // With nothing left to raise, a contribution goes straight to the claim path.
        if (remaining <= 0) {
            tryClaimColonyStarter(player, data);
            return;
        }

        // The remaining amount is the cap, so with 40 coins left no more than 40 worth is taken; a
        // result of zero or less leaves the fund untouched.
        int removedValue = BingusCoinWallet.removeUpToValue(player, remaining);
        if (removedValue <= 0) {
            say(player, "Bingus sees no useful coins to take.", "Try smaller coins if the fund is almost complete.");
            return;
        }

        data.addToFund(removedValue);
        BingusQuestScoreboard.show(player.server, data);

        say(player, "Bingus accepts your contribution.", "Fund: " + data.getColonyFund() + " / " + BingusQuestConfig.COLONY_FUND_TARGET + " coins.");

        if (data.isReadyToClaim()) {
            BingusQuestScoreboard.show(player.server, data);
            // Sent to every player on the server, not only the contributor.
            player.server.getPlayerList().broadcastSystemMessage(Component.literal("§6[Bingus]§r The colony fund is complete. Bingus is ready to found something magnificent."), false);
        }
    }

    private static void tryClaimColonyStarter(ServerPlayer player, BingusQuestData data) {
        // A result of -1 means no empty slot; returning here gives nothing and leaves the kit
        // unclaimed, so the claim can be retried.
        if (player.getInventory().getFreeSlot() == -1) {
            say(player, "Bingus has a very important item for you.", "Your pockets are full.", "This is not Bingus' fault.");
            return;
        }

        // The item is given through a server command at permission level 4 with output suppressed,
        // using the player's profile name as the target.
        String giveCommand = "give " + player.getGameProfile().getName() + " minecolonies:supplycampdeployer 1";
        player.server.getCommands().performPrefixedCommand(
                player.server.createCommandSourceStack().withSuppressedOutput().withPermission(4),
                giveCommand
        );

        // The flag is set only after the give, and it switches talk and redeemArtifact to their
        // post-colony branches; the sidebar is then cleared and the state objective republished.
        data.markColonyKitClaimed();
        // Hide the active quest HUD after the colony starter is granted.
        BingusQuestScoreboard.hide(player.server);
        BingusQuestScoreboard.updateState(player.server, data);
        player.server.getPlayerList().broadcastSystemMessage(Component.literal("§6[Bingus]§r At last. Bingus has enough money to found his colony. Choose a good island. Bingus dislikes moving."), false);
        say(player, "At last. Bingus has enough money to found his colony.", "Take this starter cart. Begin Bingus' colony. Make it impressive.");
    }

    public static void say(ServerPlayer player, String... lines) {
        // Intentionally muted: player-facing Bingus feedback is disabled.
    }

}
