/*
 * Persists the quest's world-wide state as saved data stored with the overworld: the colony fund,
 * whether the scoreboard is unlocked and whether the colony kit was claimed. Mutators clamp the
 * fund to the target and mark the data dirty so the game writes it on its next save. The derived
 * getters turn the three fields into a remaining amount, readiness and a state number from 0 to 2.
 */
package com.daltelin.skycolony;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

public class BingusQuestData extends SavedData {
    private static final String DATA_NAME = "bingusskycolony_bingus_quest";

    private static final String KEY_COLONY_FUND = "ColonyFund";
    private static final String KEY_SCOREBOARD_UNLOCKED = "ScoreboardUnlocked";
    private static final String KEY_COLONY_KIT_CLAIMED = "ColonyKitClaimed";

    private int colonyFund = 0;
    private boolean scoreboardUnlocked = false;
    private boolean colonyKitClaimed = false;

    /**
     * Resolves to the overworld's data storage whatever level is passed, and falls back to the
     * given level only when the overworld is absent, so callers in any dimension share one
     * instance. computeIfAbsent either creates the data fresh or loads it from the saved tag.
     */
    public static BingusQuestData get(ServerLevel level) {
        ServerLevel overworld = level.getServer().getLevel(Level.OVERWORLD);
        ServerLevel dataLevel = overworld != null ? overworld : level;

        return dataLevel.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(
                        BingusQuestData::new,
                        BingusQuestData::load,
                        null
                ),
                DATA_NAME
        );
    }

    public static BingusQuestData load(CompoundTag tag, HolderLookup.Provider lookupProvider) {
        BingusQuestData data = new BingusQuestData();

        // Missing keys read as 0 or false, so a tag without them loads as a fresh quest.
        data.colonyFund = tag.getInt(KEY_COLONY_FUND);
        data.scoreboardUnlocked = tag.getBoolean(KEY_SCOREBOARD_UNLOCKED);
        data.colonyKitClaimed = tag.getBoolean(KEY_COLONY_KIT_CLAIMED);

        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putInt(KEY_COLONY_FUND, colonyFund);
        tag.putBoolean(KEY_SCOREBOARD_UNLOCKED, scoreboardUnlocked);
        tag.putBoolean(KEY_COLONY_KIT_CLAIMED, colonyKitClaimed);

        return tag;
    }

    public int getColonyFund() {
        return colonyFund;
    }

    public int getRemainingFund() {
        return Math.max(0, BingusQuestConfig.COLONY_FUND_TARGET - colonyFund);
    }

    public boolean isFundComplete() {
        return colonyFund >= BingusQuestConfig.COLONY_FUND_TARGET;
    }

    public boolean isScoreboardUnlocked() {
        return scoreboardUnlocked;
    }

    public boolean isColonyKitClaimed() {
        return colonyKitClaimed;
    }

    public boolean isQuestActive() {
        return !colonyKitClaimed;
    }

    public boolean isReadyToClaim() {
        return isFundComplete() && !colonyKitClaimed;
    }

    /**
     * Claimed outranks fund complete: the state is 2 after the kit is claimed, 1 when the fund has
     * reached the target, and 0 while collecting.
     */
    public int getStateValue() {
        if (colonyKitClaimed) {
            return 2;
        }

        if (isFundComplete()) {
            return 1;
        }

        return 0;
    }

    public void unlockScoreboard() {
        if (!scoreboardUnlocked) {
            scoreboardUnlocked = true;
            setDirty();
        }
    }

    /**
     * Returns how much was actually added after clamping; for example, a fund of 1200 plus 100
     * becomes 1250 and returns 50. Nonpositive amounts, and any call after the kit is claimed, add
     * nothing.
     */
    public int addToFund(int amount) {
        if (amount <= 0) {
            return 0;
        }

        if (colonyKitClaimed) {
            return 0;
        }

        int before = colonyFund;
        colonyFund = Math.min(BingusQuestConfig.COLONY_FUND_TARGET, colonyFund + amount);
        int added = colonyFund - before;

        if (added > 0) {
            setDirty();
        }

        return added;
    }

    public void setFund(int amount) {
        colonyFund = Math.max(0, Math.min(BingusQuestConfig.COLONY_FUND_TARGET, amount));
        setDirty();
    }

    public void markColonyKitClaimed() {
        colonyKitClaimed = true;
        setDirty();
    }

    public void reset() {
        colonyFund = 0;
        scoreboardUnlocked = false;
        colonyKitClaimed = false;
        setDirty();
    }
}
