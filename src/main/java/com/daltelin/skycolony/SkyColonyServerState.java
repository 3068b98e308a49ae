/*
 * Saved world data holding a server-wide island generation flag and each player's tutorial island
 * origin, keyed by UUID. get resolves to the overworld's storage, falling back to the given level
 * only when the overworld is missing, so every dimension shares one instance. load rebuilds the
 * flag and map from NBT, and save writes them back as a compound keyed by UUID string with integer
 * OriginX, OriginY and OriginZ. Each mutator calls setDirty so the change is persisted at the next
 * save.
 */
package com.daltelin.skycolony;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Server-wide Tutorial Sky Colony state.
 *
 * <p>This stores global settings (like whether island generation is enabled)
 * and which tutorial island each player has, so it survives restarts.</p>
 */
public class SkyColonyServerState extends SavedData {
    private static final String DATA_NAME = "bingusskycolony_server_state";
    private static final String KEY_ISLAND_GENERATION_ENABLED = "IslandGenerationEnabled";
    private static final String KEY_TUTORIAL_ISLANDS = "TutorialIslands";
    private static final String KEY_ORIGIN_X = "OriginX";
    private static final String KEY_ORIGIN_Y = "OriginY";
    private static final String KEY_ORIGIN_Z = "OriginZ";

    /**
     * Island generation is OP-controlled on the server.
     * Default is false so it must be explicitly enabled.
     */
    private boolean islandGenerationEnabled = false;

    /**
     * Tutorial islands are keyed by player UUID so every player can have her/his
     * own island and the data survives restarts.
     */
    private final Map<UUID, BlockPos> tutorialIslandsByPlayer = new HashMap<>();

    public static SkyColonyServerState get(ServerLevel level) {
        ServerLevel overworld = level.getServer().getLevel(Level.OVERWORLD);
        ServerLevel dataLevel = overworld != null ? overworld : level;

        // computeIfAbsent builds an empty state with the constructor when no saved file exists and
        // otherwise uses load; the null data-fix type means no data fixing is applied.
        return dataLevel.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(
                        SkyColonyServerState::new,
                        SkyColonyServerState::load,
                        null
                ),
                DATA_NAME
        );
    }

    public static SkyColonyServerState load(CompoundTag tag, HolderLookup.Provider lookupProvider) {
        SkyColonyServerState data = new SkyColonyServerState();
        // A missing key reads as false, so saves without the flag start with generation disabled.
        data.islandGenerationEnabled = tag.getBoolean(KEY_ISLAND_GENERATION_ENABLED);

        CompoundTag tutorialIslands = tag.getCompound(KEY_TUTORIAL_ISLANDS);
        for (String uuidString : tutorialIslands.getAllKeys()) {
            try {
                // A key that is not a valid UUID throws IllegalArgumentException; that entry is
                // logged and skipped while the others still load. Missing coordinates read as 0.
                UUID playerId = UUID.fromString(uuidString);
                CompoundTag islandTag = tutorialIslands.getCompound(uuidString);
                BlockPos origin = new BlockPos(
                        islandTag.getInt(KEY_ORIGIN_X),
                        islandTag.getInt(KEY_ORIGIN_Y),
                        islandTag.getInt(KEY_ORIGIN_Z)
                );
                data.tutorialIslandsByPlayer.put(playerId, origin);
            } catch (IllegalArgumentException exception) {
                BingusSkyColony.LOGGER.warn("Ignoring invalid tutorial island UUID in server state: {}", uuidString);
            }
        }

        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putBoolean(KEY_ISLAND_GENERATION_ENABLED, this.islandGenerationEnabled);

        // A fresh compound is built on every save, so removed players do not linger in the file.
        CompoundTag tutorialIslands = new CompoundTag();
        for (Map.Entry<UUID, BlockPos> entry : this.tutorialIslandsByPlayer.entrySet()) {
            BlockPos origin = entry.getValue();
            CompoundTag islandTag = new CompoundTag();
            islandTag.putInt(KEY_ORIGIN_X, origin.getX());
            islandTag.putInt(KEY_ORIGIN_Y, origin.getY());
            islandTag.putInt(KEY_ORIGIN_Z, origin.getZ());

            // The UUID's string form is the key, matching what load parses.
            tutorialIslands.put(entry.getKey().toString(), islandTag);
        }
        tag.put(KEY_TUTORIAL_ISLANDS, tutorialIslands);

        return tag;
    }

    public boolean isIslandGenerationEnabled() {
        return this.islandGenerationEnabled;
    }

    public void setIslandGenerationEnabled(boolean enabled) {
        this.islandGenerationEnabled = enabled;
        this.setDirty();
    }

    public boolean hasTutorialIsland(UUID playerId) {
        return this.tutorialIslandsByPlayer.containsKey(playerId);
    }

    public Optional<BlockPos> getTutorialIslandOrigin(UUID playerId) {
        // An empty Optional means the player has no stored island.
        return Optional.ofNullable(this.tutorialIslandsByPlayer.get(playerId));
    }

    public void setTutorialIsland(UUID playerId, BlockPos origin) {
        this.tutorialIslandsByPlayer.put(playerId, origin);
        this.setDirty();
    }

    /**
     * The data is marked dirty even when the player had no entry.
     */
    public void removeTutorialIsland(UUID playerId) {
        this.tutorialIslandsByPlayer.remove(playerId);
        this.setDirty();
    }
}
