/*
 * On each player login, passes server-side players to TutorialIslandService.generateOnFirstJoin
 * and ignores other entities; the mod constructor registers an instance of it.
 */
package com.daltelin.skycolony;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Hooks tutorial island generation into player login.
 */
public class TutorialIslandEvents {
    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        TutorialIslandService.generateOnFirstJoin(player);
    }
}
