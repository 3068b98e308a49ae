/*
 * Adds the /skycolony command tree for sources with permission level 2: generating a test tutorial
 * island and teleporting there, resetting the caller's tutorial data, teleporting to the stored
 * island, and switching or reporting the server-wide island generation flag. The player
 * subcommands call getPlayerOrException, so they fail when run from the console. Each handler
 * returns 1 on success and 0 on failure, and the flag handlers read and write the shared
 * SkyColonyServerState.
 */
package com.daltelin.skycolony;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * OP-only tutorial-island controls.
 */
public class SkyColonyCommands {
    /**
     * An instance method, so it is subscribed because the mod constructor registers a
     * SkyColonyCommands object.
     */
    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // The permission check sits on the root literal, so it guards every subcommand below it.
        dispatcher.register(Commands.literal("skycolony")
                .requires(source -> source.hasPermission(2))
                .then(Commands.literal("test_island")
                        .executes(context -> {
                            ServerPlayer player = context.getSource().getPlayerOrException();
                            TutorialIslandService.GenerationResult result = TutorialIslandService.generateAndTeleport(player, true);

                            // On failure the service's own message is shown to the caller as the
                            // error text.
                            if (result.success()) {
                                // Passing true also lets the game broadcast this success to other
                                // operators.
                                context.getSource().sendSuccess(() -> Component.literal("Generated tutorial island at " + result.origin().toShortString()), true);
                                return 1;
                            }

                            context.getSource().sendFailure(Component.literal(result.message()));
                            return 0;
                        }))
                .then(Commands.literal("reset_me")
                        .executes(context -> {
                            ServerPlayer player = context.getSource().getPlayerOrException();
                            TutorialIslandService.resetTutorialData(player);

                            context.getSource().sendSuccess(() -> Component.literal("Reset your Sky Colony tutorial data."), true);
                            return 1;
                        }))
                .then(Commands.literal("tp_my_island")
                        .executes(context -> {
                            ServerPlayer player = context.getSource().getPlayerOrException();
                            boolean teleported = TutorialIslandService.teleportToStoredIsland(player);

                            if (teleported) {
                                // Passing false keeps this success private to the caller.
                                context.getSource().sendSuccess(() -> Component.literal("Teleported to your stored tutorial island."), false);
                                return 1;
                            }

                            context.getSource().sendFailure(Component.literal("No stored tutorial island position found for you."));
                            return 0;
                        }))
                .then(Commands.literal("islands")
                        .then(Commands.literal("enable")
                                .executes(context -> setIslandGeneration(context.getSource(), true)))
                        .then(Commands.literal("disable")
                                .executes(context -> setIslandGeneration(context.getSource(), false)))
                        .then(Commands.literal("status")
                                .executes(context -> islandGenerationStatus(context.getSource())))));
    }

    private static int setIslandGeneration(CommandSourceStack source, boolean enabled) {
        // The state is always held in overworld storage, so the dimension the command runs in does
        // not matter.
        SkyColonyServerState state = SkyColonyServerState.get(source.getLevel());
        // The setter marks the data dirty, so the new setting is written with the next world save.
        state.setIslandGenerationEnabled(enabled);

        source.sendSuccess(() -> Component.literal("Sky Colony island generation is now " + (enabled ? "enabled." : "disabled.")), true);
        return 1;
    }

    private static int islandGenerationStatus(CommandSourceStack source) {
        SkyColonyServerState state = SkyColonyServerState.get(source.getLevel());

        // Only reads the flag; nothing is marked dirty.
        source.sendSuccess(() -> Component.literal("Sky Colony island generation is currently " + (state.isIslandGenerationEnabled() ? "enabled." : "disabled.")), false);
        return 1;
    }
}
