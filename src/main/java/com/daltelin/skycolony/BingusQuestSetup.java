/*
 * Subscribes the Bingus interaction and quest-command classes to the NeoForge event bus and logs
 * once; the mod constructor calls it.
 */
package com.daltelin.skycolony;

import net.neoforged.neoforge.common.NeoForge;

/**
 * Registers the Bingus quest event handlers.
 */
public final class BingusQuestSetup {
    private BingusQuestSetup() {}

    public static void register() {
        NeoForge.EVENT_BUS.register(BingusInteractionEvents.class);
        NeoForge.EVENT_BUS.register(BingusQuestCommands.class);
        BingusSkyColony.LOGGER.info("Bingus quest system registered.");
    }
}
