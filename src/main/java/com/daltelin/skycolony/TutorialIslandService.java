/*
 * Places a per-player tutorial island, built from a structure template, in the overworld; records
 * where it went; and teleports the player there. The island origin is stored in two places:
 * SkyColonyServerState, keyed by player UUID, and the player's persistent NBT under the BSC_ tags.
 * Each entry point checks the server state first, then the player tags, and copies what it finds
 * into the other record. New origins come from a ring search around a hub point, using rings of
 * radius 200 to 800 in steps of 100 with 16 slots per ring. The first slot whose sampled volume
 * and sky columns are all air wins. The origin is recorded before the template is placed, and both
 * records are rolled back if placement fails.
 */
package com.daltelin.skycolony;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

public final class TutorialIslandService {
    /**
     * Hub centre of the ring search in block X/Z; every candidate position is measured from this
     * point.
     */
    private static final int HUB_X = 100;
    private static final int HUB_Z = 50;
    /**
     * With these radii and step there are 7 rings (200, 300, …, 800), so the search tests at most
     * 7 × 16 = 112 candidates.
     */
    private static final int SEARCH_MIN_RADIUS = 200;
    private static final int SEARCH_MAX_RADIUS = 800;
    private static final int RADIUS_STEP = 100;
    private static final int SLOTS_PER_RING = 16;
    /**
     * Fixed Y of the template origin for every candidate; the search varies only X and Z.
     */
    private static final int ISLAND_Y = 8;
    /**
     * The margins grow the checked box beyond the template bounds: 16 blocks on each horizontal
     * side, 8 below and 24 above.
     */
    private static final int SAFETY_MARGIN_XZ = 16;
    private static final int SAFETY_MARGIN_BELOW = 8;
    private static final int SAFETY_MARGIN_ABOVE = 24;
    /**
     * Height of the extra column check that starts at the top of the margin box, capped at the
     * build limit.
     */
    private static final int SKY_CLEARANCE_ABOVE = 120;
    private static final String STRUCTURE_NAME = "tutorial_island";
    /**
     * The teleport target and respawn point are origin + (23, 22, 20); nothing here checks this
     * against the template size.
     */
    private static final int SPAWN_OFFSET_X = 23;
    private static final int SPAWN_OFFSET_Y = 22;
    private static final int SPAWN_OFFSET_Z = 20;
    /**
     * Player persistent-data keys; writeTutorialDataToPlayer sets all four together and
     * clearTutorialDataFromPlayer removes all four.
     */
    private static final String TAG_STARTED = "BSC_TutorialStarted";
    private static final String TAG_ORIGIN_X = "BSC_TutorialOriginX";
    private static final String TAG_ORIGIN_Y = "BSC_TutorialOriginY";
    private static final String TAG_ORIGIN_Z = "BSC_TutorialOriginZ";

    private TutorialIslandService() {
    }

    /**
     * Server state wins over player tags. If it has an origin, the tags are rewritten and all
     * players are saved, with no teleport. If only the tags say started, the server state is
     * restored from them, again with no teleport.
     */
    public static void generateOnFirstJoin(ServerPlayer player) {
        SkyColonyServerState serverState = SkyColonyServerState.get(player.serverLevel());
        CompoundTag data = player.getPersistentData();
        UUID playerId = player.getUUID();

        Optional<BlockPos> serverStateOrigin = serverState.getTutorialIslandOrigin(playerId);
        if (serverStateOrigin.isPresent()) {
            writeTutorialDataToPlayer(data, serverStateOrigin.get());
            player.server.getPlayerList().saveAll();
            return;
        }

        if (data.getBoolean(TAG_STARTED)) {
            BlockPos storedOrigin = getStoredOrigin(data);
            serverState.setTutorialIsland(playerId, storedOrigin);
            return;
        }

        // The enabled flag is checked only after both lookups, so existing islands are still
        // re-synced when generation is off.
        if (!serverState.isIslandGenerationEnabled()) {
            BingusSkyColony.LOGGER.info(
                "Tutorial island generation is disabled. Skipping island for {}.",
                player.getGameProfile().getName()
            );
            return;
        }

        // Passing force = false repeats the lookups inside; failures are reported in chat and the
        // log instead of being thrown.
        GenerationResult result = generateAndTeleport(player, false);
        if (!result.success()) {
            player.sendSystemMessage(Component.literal(
                "Sky Colony: failed to create your tutorial island: " + result.message()
            ));
            BingusSkyColony.LOGGER.error(
                "Failed to create tutorial island for {}: {}",
                player.getGameProfile().getName(),
                result.message()
            );
        }
    }

    /**
     * With force = true, both existing-island lookups are skipped, and the stored origin records
     * are overwritten by the new island. Nothing here removes blocks placed earlier.
     */
    public static GenerationResult generateAndTeleport(ServerPlayer player, boolean force) {
        CompoundTag data = player.getPersistentData();
        UUID playerId = player.getUUID();
        ServerLevel level = player.server.getLevel(Level.OVERWORLD);
        if (level == null) {
            return GenerationResult.fail("Overworld not found.");
        }

        SkyColonyServerState serverState = SkyColonyServerState.get(level);
        if (!force) {
            Optional<BlockPos> serverStateOrigin = serverState.getTutorialIslandOrigin(playerId);
            if (serverStateOrigin.isPresent()) {
                writeTutorialDataToPlayer(data, serverStateOrigin.get());
                player.server.getPlayerList().saveAll();
                return GenerationResult.ok(serverStateOrigin.get(), "Player already had a tutorial island in server state.");
            }

            // This branch trusts TAG_STARTED alone; getStoredOrigin yields 0 for any coordinate
            // key that is absent.
            if (data.getBoolean(TAG_STARTED)) {
                BlockPos storedOrigin = getStoredOrigin(data);
                serverState.setTutorialIsland(playerId, storedOrigin);
                return GenerationResult.ok(storedOrigin, "Player already had a tutorial island in player data.");
            }
        }

        Optional<StructureTemplate> optionalTemplate = loadTemplate(level);
        if (optionalTemplate.isEmpty()) {
            return GenerationResult.fail("Missing structure: asset/bingusskycolony/structures/tutorial_island.nbt");
        }

        StructureTemplate template = optionalTemplate.get();
        Vec3i size = template.getSize();
        // A zero or negative dimension would make the footprint centring and the clearance box
        // meaningless, so it is rejected before searching.
        if (size.getX() <= 0 || size.getY() <= 0 || size.getZ() <= 0) {
            return GenerationResult.fail("Structure has invalid size: " + size.toShortString());
        }

        Optional<BlockPos> optionalOrigin = findFreeIslandOrigin(level, size);
        if (optionalOrigin.isEmpty()) {
            return GenerationResult.fail("No isolated air volume found between radius 200 and 800.");
        }

        BlockPos origin = optionalOrigin.get();
        // Both records are written before placement so the origin is claimed; if placement returns
        // false, both are removed again.
        serverState.setTutorialIsland(playerId, origin);
        writeTutorialDataToPlayer(data, origin);

        StructurePlaceSettings settings = new StructurePlaceSettings().setIgnoreEntities(false);
        // Origin is passed as both position and pivot; the default settings apply no rotation or
        // mirror. Flag 2 sends block changes to clients.
        boolean placed = template.placeInWorld(level, origin, origin, settings, level.getRandom(), 2);
        if (!placed) {
            serverState.removeTutorialIsland(playerId);
            clearTutorialDataFromPlayer(data);
            return GenerationResult.fail("Structure placement returned false.");
        }

        // Saving after the tags are written persists the new origin before the player is moved.
        player.server.getPlayerList().saveAll();
        teleportToIsland(player, level, origin);
        BingusSkyColony.LOGGER.info(
            "Generated tutorial island for {} at {}",
            player.getGameProfile().getName(),
            origin.toShortString()
        );

        return GenerationResult.ok(origin, "Generated tutorial island.");
    }

    /**
     * Clears both records but leaves the placed blocks; a later generation call will then search
     * for and place a new island.
     */
    public static void resetTutorialData(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        clearTutorialDataFromPlayer(data);
        SkyColonyServerState serverState = SkyColonyServerState.get(player.serverLevel());
        serverState.removeTutorialIsland(player.getUUID());
    }

    /**
     * Returns false only when the overworld is missing or neither record has an origin. The tag
     * path requires all three coordinate keys, unlike the TAG_STARTED checks elsewhere.
     */
    public static boolean teleportToStoredIsland(ServerPlayer player) {
        ServerLevel level = player.server.getLevel(Level.OVERWORLD);
        if (level == null) {
            return false;
        }

        SkyColonyServerState serverState = SkyColonyServerState.get(level);
        Optional<BlockPos> serverStateOrigin = serverState.getTutorialIslandOrigin(player.getUUID());
        if (serverStateOrigin.isPresent()) {
            BlockPos origin = serverStateOrigin.get();
            writeTutorialDataToPlayer(player.getPersistentData(), origin);
            teleportToIsland(player, level, origin);
            return true;
        }

        CompoundTag data = player.getPersistentData();
        if (data.contains(TAG_ORIGIN_X) && data.contains(TAG_ORIGIN_Y) && data.contains(TAG_ORIGIN_Z)) {
            BlockPos origin = getStoredOrigin(data);
            serverState.setTutorialIsland(player.getUUID(), origin);
            teleportToIsland(player, level, origin);
            return true;
        }

        return false;
    }

    private static void writeTutorialDataToPlayer(CompoundTag data, BlockPos origin) {
        data.putBoolean(TAG_STARTED, true);
        data.putInt(TAG_ORIGIN_X, origin.getX());
        data.putInt(TAG_ORIGIN_Y, origin.getY());
        data.putInt(TAG_ORIGIN_Z, origin.getZ());
    }

    private static void clearTutorialDataFromPlayer(CompoundTag data) {
        data.remove(TAG_STARTED);
        data.remove(TAG_ORIGIN_X);
        data.remove(TAG_ORIGIN_Y);
        data.remove(TAG_ORIGIN_Z);
    }

    /**
     * The classpath lookup is only logged for diagnosis; the returned template comes solely from
     * the level's StructureManager.
     */
    private static Optional<StructureTemplate> loadTemplate(ServerLevel level) {
        ResourceLocation structureId = ResourceLocation.fromNamespaceAndPath(BingusSkyColony.MODID, STRUCTURE_NAME);
        String resourcePath = "/data/bingusskycolony/structure/tutorial_island.nbt";
        BingusSkyColony.LOGGER.info("Trying to load structure: {}", structureId);
        BingusSkyColony.LOGGER.info("Checking classpath resource: {}", resourcePath);
        BingusSkyColony.LOGGER.info(
            "Classpath resource found: {}",
            BingusSkyColony.class.getResource(resourcePath) != null
        );
        Optional<StructureTemplate> result = level.getStructureManager().get(structureId);
        BingusSkyColony.LOGGER.info("Structure found by StructureManager: {}", result.isPresent());
        return result;
    }

    /**
     * Rings are tried from the inside out, and within a ring from slot 0 at angle 0, which is the
     * +X side. The footprint is centred on the ring point by integer halving: a template 47 wide
     * gets origin X = ring X − 23.
     */
    private static Optional<BlockPos> findFreeIslandOrigin(ServerLevel level, Vec3i structureSize) {
        for (int radius = SEARCH_MIN_RADIUS; radius <= SEARCH_MAX_RADIUS; radius += RADIUS_STEP) {
            for (int slot = 0; slot < SLOTS_PER_RING; slot++) {
                BlockPos horizontalCenter = getRingPosition(radius, slot);
                BlockPos origin = new BlockPos(
                    horizontalCenter.getX() - structureSize.getX() / 2,
                    ISLAND_Y,
                    horizontalCenter.getZ() - structureSize.getZ() / 2
                );

                if (isAreaClear(level, origin, structureSize)) {
                    return Optional.of(origin);
                }
            }
        }

        return Optional.empty();
    }

    /**
     * Example: slot 4 of 16 gives angle π/2, cos ≈ 0 and sin = 1, so radius 200 yields (100, 0,
     * 250). The Y of 0 is not used by the caller.
     */
    private static BlockPos getRingPosition(int radius, int slot) {
        double angle = (2.0D * Math.PI * slot) / SLOTS_PER_RING;
        int x = HUB_X + (int) Math.round(Math.cos(angle) * radius);
        int z = HUB_Z + (int) Math.round(Math.sin(angle) * radius);
        return new BlockPos(x, 0, z);
    }

    /**
     * Example: origin Y 8 and height 30 give minY = max(build floor, 0) and maxY = min(build top −
     * 1, 62). maxX is origin X + size X + 16, which is 17 blocks past the last template block, so
     * the far side gets one extra block of margin.
     */
    private static boolean isAreaClear(ServerLevel level, BlockPos origin, Vec3i structureSize) {
        int minX = origin.getX() - SAFETY_MARGIN_XZ;
        int minY = Math.max(level.getMinBuildHeight(), origin.getY() - SAFETY_MARGIN_BELOW);
        int minZ = origin.getZ() - SAFETY_MARGIN_XZ;
        int maxX = origin.getX() + structureSize.getX() + SAFETY_MARGIN_XZ;
        int maxY = Math.min(level.getMaxBuildHeight() - 1, origin.getY() + structureSize.getY() + SAFETY_MARGIN_ABOVE);
        int maxZ = origin.getZ() + structureSize.getZ() + SAFETY_MARGIN_XZ;
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();

        // The volume test runs first; the sky test starts at the volume's own maxY, so the two
        // checks share that layer.
        if (!isImportantVolumeClear(level, mutable, minX, minY, minZ, maxX, maxY, maxZ)) {
            return false;
        }

        return isSkyClearAboveIsland(level, mutable, minX, maxY, minZ, maxX, maxZ);
    }

    private static boolean isImportantVolumeClear(
        ServerLevel level,
        BlockPos.MutableBlockPos mutable,
        int minX,
        int minY,
        int minZ,
        int maxX,
        int maxY,
        int maxZ
    ) {
        // Only every tenth block along each axis is sampled, starting from the minimum corner;
        // blocks between samples are not read.
        int step = 10;
        for (int x = minX; x <= maxX; x += step) {
            for (int y = minY; y <= maxY; y += step) {
                for (int z = minZ; z <= maxZ; z += step) {
                    mutable.set(x, y, z);
                    if (!level.getBlockState(mutable).isAir()) {
                        return false;
                    }
                }
            }
        }

        // Always check the exact volume edges/center in addition to sampled points.
        int centerX = (minX + maxX) / 2;
        // The centre and corner probes cover points the 10-step grid can skip whenever a span is
        // not a multiple of 10.
        int centerY = (minY + maxY) / 2;
        int centerZ = (minZ + maxZ) / 2;
        mutable.set(centerX, centerY, centerZ);
        if (!level.getBlockState(mutable).isAir()) {
            return false;
        }

        // The four corner columns are probed only at centerY, not over their full height.
        int[] xs = {minX, maxX};
        int[] zs = {minZ, maxZ};
        for (int x : xs) {
            for (int z : zs) {
                mutable.set(x, centerY, z);
                if (!level.getBlockState(mutable).isAir()) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Samples every step blocks from minY. Example: minY 62, maxY 319, step 4 last samples 318, so
     * the explicit read of maxY afterwards covers the top block.
     */
    private static boolean isVerticalColumnClear(
        ServerLevel level,
        BlockPos.MutableBlockPos mutable,
        int x,
        int minY,
        int maxY,
        int z,
        int step
    ) {
        for (int y = minY; y <= maxY; y += step) {
            mutable.set(x, y, z);
            if (!level.getBlockState(mutable).isAir()) {
                return false;
            }
        }

        mutable.set(x, maxY, z);
        return level.getBlockState(mutable).isAir();
    }

    /**
     * Tests a 5 × 5 grid of columns at the edges, quarter points and centre of the box. Example:
     * minX 0 and maxX 80 give xs 0, 20, 40, 60, 80.
     */
    private static boolean isSkyClearAboveIsland(
        ServerLevel level,
        BlockPos.MutableBlockPos mutable,
        int minX,
        int startY,
        int minZ,
        int maxX,
        int maxZ
    ) {
        // The column height is clipped to the build limit, so near the top of the world fewer than
        // 120 blocks are checked.
        int maxY = Math.min(level.getMaxBuildHeight() - 1, startY + SKY_CLEARANCE_ABOVE);
        int centerX = (minX + maxX) / 2;
        int centerZ = (minZ + maxZ) / 2;
        int[] xs = {
            minX,
            minX + (maxX - minX) / 4,
            centerX,
            minX + (3 * (maxX - minX)) / 4,
            maxX
        };
        int[] zs = {
            minZ,
            minZ + (maxZ - minZ) / 4,
            centerZ,
            minZ + (3 * (maxZ - minZ)) / 4,
            maxZ
        };

        for (int x : xs) {
            for (int z : zs) {
                if (!isVerticalColumnClear(level, mutable, x, startY, maxY, z, 4)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Adding 0.5 centres the player on the block in X and Z; Y is left unchanged, so the feet
     * stand at the base of spawnPos. Rotation is kept from the current view.
     */
    private static void teleportToIsland(ServerPlayer player, ServerLevel level, BlockPos origin) {
        BlockPos spawnPos = origin.offset(SPAWN_OFFSET_X, SPAWN_OFFSET_Y, SPAWN_OFFSET_Z);
        player.teleportTo(
            level,
            spawnPos.getX() + 0.5D,
            spawnPos.getY(),
            spawnPos.getZ() + 0.5D,
            player.getYRot(),
            player.getXRot()
        );
        // Passing forced = true sets this as the respawn point even without a bed or anchor there;
        // passing false for the last argument sends no message.
        player.setRespawnPosition(level.dimension(), spawnPos, player.getYRot(), true, false);
    }

    /**
     * CompoundTag.getInt returns 0 for missing keys, so absent tags yield coordinate 0 rather than
     * an error.
     */
    private static BlockPos getStoredOrigin(CompoundTag data) {
        return new BlockPos(
            data.getInt(TAG_ORIGIN_X),
            data.getInt(TAG_ORIGIN_Y),
            data.getInt(TAG_ORIGIN_Z)
        );
    }

    /**
     * A failed result carries BlockPos.ZERO as its origin, so callers must check success before
     * using origin.
     */
    public record GenerationResult(boolean success, BlockPos origin, String message) {
        public static GenerationResult ok(BlockPos origin, String message) {
            return new GenerationResult(true, origin, message);
        }

        public static GenerationResult fail(String message) {
            return new GenerationResult(false, BlockPos.ZERO, message);
        }
    }
}
