/*
 * Handles two server events: a main-hand right-click on a Bingus entity hands the player to the
 * quest service, and a login refreshes that player's quest state on the scoreboard from the shared
 * saved data.
 */
package com.daltelin.skycolony;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public final class BingusInteractionEvents {
    private BingusInteractionEvents() {
    }

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        if (player.level().isClientSide()) {
            return;
        }

        // The entity interaction event fires once per hand, so ignoring the off hand stops one
        // click from being handled twice.
        if (event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }

        if (!isBingus(event.getTarget())) {
            return;
        }

        BingusQuestService.handleDirectRightClick(player);
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        BingusQuestData data = BingusQuestData.get(player.serverLevel());
        BingusQuestScoreboard.updateStateForPlayer(player.server, player.getGameProfile().getName(), data);
    }

    /**
     * An entity counts when it carries the configured tag, or, with the name option on, when it
     * has a custom name reading exactly "Bingus"; null never counts.
     */
    private static boolean isBingus(Entity entity) {
        if (entity == null) {
            return false;
        }

        if (entity.getTags().contains(BingusQuestConfig.BINGUS_ENTITY_TAG)) {
            return true;
        }

        return BingusQuestConfig.ACCEPT_ENTITY_NAMED_BINGUS
                && entity.hasCustomName()
                && entity.getName().getString().equals("Bingus");
    }
}
