/*
 * Registers the bingusquest command tree and routes each subcommand to the saved quest data, the
 * scoreboard, the quest service or the NPC dialog bridge. Admin subcommands change the fund or the
 * scoreboard and then refresh the display. Player subcommands need a player as the source and
 * return 0 otherwise. Every handler returns 1 when it runs through.
 */
package com.daltelin.skycolony;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public final class BingusQuestCommands {
    private BingusQuestCommands() {
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(
                Commands.literal("bingusquest")
                        .requires(source -> source.hasPermission(2))
                        .then(Commands.literal("progress")
                                .executes(ctx -> progress(ctx.getSource())))
                        .then(Commands.literal("show")
                                .executes(ctx -> show(ctx.getSource())))
                        .then(Commands.literal("hide")
                                .executes(ctx -> hide(ctx.getSource())))
                        .then(Commands.literal("reset")
                                .executes(ctx -> reset(ctx.getSource())))
                        .then(Commands.literal("remove_scoreboards")
                                .executes(ctx -> removeScoreboards(ctx.getSource())))
                        .then(Commands.literal("setfund")
                                .then(Commands.argument("amount", IntegerArgumentType.integer(0))
                                        .executes(ctx -> setFund(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "amount")))))
                        .then(Commands.literal("addfund")
                                .then(Commands.argument("amount", IntegerArgumentType.integer(0))
                                        .executes(ctx -> addFund(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "amount")))))
                        .then(Commands.literal("give_artifact")
                                .executes(ctx -> giveArtifact(ctx.getSource())))
                        .then(Commands.literal("talk")
                                .executes(ctx -> talk(ctx.getSource())))
                        .then(Commands.literal("redeem_artifact")
                                .executes(ctx -> redeemArtifact(ctx.getSource())))
                        .then(Commands.literal("contribute")
                                .executes(ctx -> contribute(ctx.getSource())))
                        .then(Commands.literal("claim")
                                .executes(ctx -> claim(ctx.getSource())))
                        .then(Commands.literal("open_coin_dialog")
                                .then(Commands.argument("npcId", StringArgumentType.word())
                                        .executes(ctx -> openCoinDialog(ctx.getSource(), StringArgumentType.getString(ctx, "npcId")))))
        );
    }

    /**
     * Reports the raw fund, the target, the numeric state (0 collecting, 1 fund complete, 2 kit
     * claimed), readiness and the claim flag; the false argument keeps the message from being
     * broadcast to other operators.
     */
    private static int progress(CommandSourceStack source) {
        BingusQuestData data = getData(source);
        source.sendSuccess(() -> Component.literal(
                "Bingus fund: " + data.getColonyFund()
                        + " / " + BingusQuestConfig.COLONY_FUND_TARGET
                        + " | state: " + data.getStateValue()
                        + " | ready: " + data.isReadyToClaim()
                        + " | kit claimed: " + data.isColonyKitClaimed()
        ), false);
        return 1;
    }

    private static int show(CommandSourceStack source) {
        BingusQuestData data = getData(source);
        // Unlocking is persisted, so later fund changes from setfund and addfund keep showing the
        // scoreboard.
        data.unlockScoreboard();
        BingusQuestScoreboard.show(source.getServer(), data);
        source.sendSuccess(() -> Component.literal("Bingus scoreboard shown."), false);
        return 1;
    }

    private static int hide(CommandSourceStack source) {
        BingusQuestScoreboard.hide(source.getServer());
        source.sendSuccess(() -> Component.literal("Bingus scoreboard hidden."), false);
        return 1;
    }

    private static int reset(CommandSourceStack source) {
        BingusQuestData data = getData(source);
        data.reset();
        BingusQuestScoreboard.hide(source.getServer());
        BingusQuestScoreboard.updateState(source.getServer(), data);
        source.getServer().getCommands().performPrefixedCommand(source.getServer().createCommandSourceStack()
                .withSuppressedOutput()
                .withPermission(4), "tag @a remove " + BingusQuestConfig.PLAYER_TAG_TALKED_TO_BINGUS);
        // The true argument also broadcasts the message to other operators, as the other
        // state-changing admin commands do.
        source.sendSuccess(() -> Component.literal("Bingus quest reset."), true);
        return 1;
    }

    private static int removeScoreboards(CommandSourceStack source) {
        BingusQuestScoreboard.removeObjectives(source.getServer());
        source.sendSuccess(() -> Component.literal("Removed Bingus scoreboards."), true);
        return 1;
    }

    private static int setFund(CommandSourceStack source, int amount) {
        BingusQuestData data = getData(source);
        // setFund clamps into the range 0 to the target, so the reply reports the stored value
        // rather than the argument; for example 5000 is stored as 1250.
        data.setFund(amount);
        // Once unlocked, the scoreboard is shown with the new value; while locked, only
        // updateState runs.
        if (data.isScoreboardUnlocked()) {
            BingusQuestScoreboard.show(source.getServer(), data);
        } else {
            BingusQuestScoreboard.updateState(source.getServer(), data);
        }
        source.sendSuccess(() -> Component.literal(
                "Bingus fund set to " + data.getColonyFund() + "."
        ), true);
        return 1;
    }

    private static int addFund(CommandSourceStack source, int amount) {
        BingusQuestData data = getData(source);
        // addToFund clamps at the target and does nothing after the kit is claimed, so the reply
        // can show an unchanged fund; for example 1200 plus 100 reports 1250.
        data.addToFund(amount);
        if (data.isScoreboardUnlocked()) {
            BingusQuestScoreboard.show(source.getServer(), data);
        } else {
            BingusQuestScoreboard.updateState(source.getServer(), data);
        }
        source.sendSuccess(() -> Component.literal(
                "Bingus fund is now " + data.getColonyFund() + "."
        ), true);
        return 1;
    }

    private static int giveArtifact(CommandSourceStack source) {
        ServerPlayer player = getPlayer(source);
        if (player == null) {
            return 0;
        }

        // The custom name must match the configured display name exactly, because
        // BingusItemHelper.isExpeditionCore checks both the nether star id and that name.
        ItemStack artifact = new ItemStack(Items.NETHER_STAR);
        artifact.set(DataComponents.CUSTOM_NAME, Component.literal(BingusQuestConfig.ARTIFACT_DISPLAY_NAME));
        boolean added = player.getInventory().add(artifact);
        // When the inventory cannot take the stack, it is dropped at the player's position
        // instead.
        if (!added) {
            player.drop(artifact, false);
            source.sendSuccess(() -> Component.literal("Inventory full. Dropped Bingus artifact at your feet."), false);
        } else {
            source.sendSuccess(() -> Component.literal("Gave Bingus artifact."), false);
        }

        return 1;
    }

    private static int talk(CommandSourceStack source) {
        ServerPlayer player = getPlayer(source);
        if (player == null) {
            return 0;
        }

        BingusQuestService.talk(player);
        return 1;
    }

    private static int redeemArtifact(CommandSourceStack source) {
        ServerPlayer player = getPlayer(source);
        if (player == null) {
            return 0;
        }

        BingusQuestService.redeemArtifactFromCommand(player);
        return 1;
    }

    private static int contribute(CommandSourceStack source) {
        ServerPlayer player = getPlayer(source);
        if (player == null) {
            return 0;
        }

        BingusQuestService.contributeCoinsFromCommand(player);
        return 1;
    }

    private static int claim(CommandSourceStack source) {
        ServerPlayer player = getPlayer(source);
        if (player == null) {
            return 0;
        }

        BingusQuestService.claimFromCommand(player);
        return 1;
    }

    private static int openCoinDialog(CommandSourceStack source, String npcId) {
        ServerPlayer player = getPlayer(source);
        if (player == null) {
            return 0;
        }

        // Lets a command choose between the coin dialog and the no-coin dialog for the running
        // player and the given NPC id.
        BingusEasyNpcBridge.openCoinDialog(player, npcId);
        return 1;
    }

    /**
     * getPlayerOrException throws when the source is not a player, such as the server console or a
     * command block. The exception becomes a failure message and null, which each player-only
     * handler turns into a 0 result.
     */
    private static ServerPlayer getPlayer(CommandSourceStack source) {
        try {
            return source.getPlayerOrException();
        } catch (Exception e) {
            source.sendFailure(Component.literal("This command must be run by a player."));
            return null;
        }
    }

    /**
     * Uses the source's level, but BingusQuestData.get resolves to the overworld's storage, so
     * every dimension sees the same data.
     */
    private static BingusQuestData getData(CommandSourceStack source) {
        return BingusQuestData.get(source.getLevel());
    }
}
