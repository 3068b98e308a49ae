/*
 * Holds the compile-time constants shared by the quest classes: entity and player tags, the fund
 * target, scoreboard names, artifact identity and rewards, coin ids and values, and the NPC dialog
 * labels and command prefix.
 */
package com.daltelin.skycolony;

/**
 * Configuration for the Bingus quest mod.
 */
public final class BingusQuestConfig {
    /**
     * This entity tag is checked first when deciding whether a right-clicked entity is Bingus.
     */
    public static final String BINGUS_ENTITY_TAG = "bsc_bingus";

    public static final boolean ACCEPT_ENTITY_NAMED_BINGUS = true;

    public static final boolean RIGHT_CLICK_BINGUS_RUNS_TALK_ONLY = true;
    public static final boolean CHAT_DIALOGUE_ENABLED = false;

    /**
     * Upper bound of the colony fund; BingusQuestData clamps to it and treats reaching it as fund
     * complete.
     */
    public static final int COLONY_FUND_TARGET = 1_250;

    public static final String SCOREBOARD_OBJECTIVE = "bsc_colony_fund";
    public static final String SCOREBOARD_TITLE = "Bingus Fund";
    public static final String STATE_OBJECTIVE = "bsc_colony_state";

    /**
     * The reset command removes this tag from all online players.
     */
    public static final String PLAYER_TAG_TALKED_TO_BINGUS = "bsc_talked_to_bingus";

    public static final String ARTIFACT_ITEM_ID = "minecraft:nether_star";
    /**
     * Both the give_artifact command and the artifact check use this text, so renaming it changes
     * which existing stacks count.
     */
    public static final String ARTIFACT_DISPLAY_NAME = "Bingus' Expedition Core";

    public static final int ARTIFACT_REWARD_VALUE = 256;
    public static final int ARTIFACT_REWARD_VALUE_POST_COLONY = 64;

    // Normal Numismatics coins only.
    public static final String COIN_TAG_ID = "numismatics:coins";

    public static final String SPUR_ID = "numismatics:spur";
    public static final String BEVEL_ID = "numismatics:bevel";
    public static final String SPROCKET_ID = "numismatics:sprocket";
    public static final String COG_ID = "numismatics:cog";
    public static final String CROWN_ID = "numismatics:crown";
    public static final String SUN_ID = "numismatics:sun";

    /**
     * Values must stay distinct because coinIdForValue switches on them, and the spur must stay 1
     * so that payouts split down to a zero remainder.
     */
    public static final int SPUR_VALUE = 1;
    public static final int BEVEL_VALUE = 8;
    public static final int SPROCKET_VALUE = 16;
    public static final int COG_VALUE = 64;
    public static final int CROWN_VALUE = 512;
    public static final int SUN_VALUE = 4096;

    // The artifact gives physical Numismatics coins rather than funding the colony directly.
    public static final boolean ARTIFACT_GIVES_PHYSICAL_COINS = true;
    public static final boolean ARTIFACT_DIRECTLY_FUNDS_COLONY = false;

    public static final String COLONY_STARTER_ITEM_ID = "minecolonies:supplycampdeployer";

    // Command-based EasyNPC dialog opener.
    //
    // Command format:
    // easy_npc dialog open <npcId> <playerName> <dialogLabel>
    public static final String EASY_NPC_DIALOG_CONTRIBUTE_COINS = "contribute_coins";
    public static final String EASY_NPC_DIALOG_NO_COINS = "no_coins";
    public static final String EASY_NPC_DIALOG_OPEN_COMMAND_PREFIX = "easy_npc dialog open";

    public static final String PREFIX = "§6[Bingus]§r ";

    private BingusQuestConfig() {
    }
}
