package com.daltelin.skycolony;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

// The value here should match an entry in the META-INF/neoforge.mods.toml file
@Mod(BingusSkyColony.MODID)
// This class is the main entry point of our mod
// This will create a new instance of our mod when the mod is loaded in the game
public class BingusSkyColony {
    // Define mod id in a common place for everything to reference
    public static final String MODID = "bingusskycolony";
    // Directly reference a slf4j logger
    public static final Logger LOGGER = LogUtils.getLogger();

    // The constructor for the mod class is the first code that is run when your mod is loaded.
    // FML will recognize some parameter types like IEventBus or ModContainer and pass them in automatically.
    public BingusSkyColony(IEventBus modEventBus) {
        LOGGER.info("Bingus Sky Colony loaded.");
        // These are instances, so their non-static @SubscribeEvent methods are hooked. The Bingus
        // handlers are registered as classes in BingusQuestSetup.
        NeoForge.EVENT_BUS.register(new TutorialIslandEvents());
        NeoForge.EVENT_BUS.register(new SkyColonyCommands());
        BingusQuestSetup.register();
    }
}
