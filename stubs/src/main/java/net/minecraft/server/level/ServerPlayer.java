// Stand-in for Minecraft's ServerPlayer, written from the mod's calls: profile, permission
// level, inventory, position, respawn point, and the messages it was sent.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Entity {
    public final MinecraftServer server;
    private final GameProfile profile;
    private final int permissionLevel;
    private final Inventory inventory = new Inventory();
    private final List<String> messages = new ArrayList<>();
    private final List<ItemStack> dropped = new ArrayList<>();
    private ResourceKey<Level> respawnDimension;
    private BlockPos respawnPosition;
    private boolean respawnForced;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, int permissionLevel) {
        super(level, profile.getId());
        this.server = server;
        this.profile = profile;
        this.permissionLevel = permissionLevel;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public GameProfile getGameProfile() {
        return profile;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this, permissionLevel, false);
    }

    public void sendSystemMessage(Component message) {
        System.out.println("[to " + profile.getName() + "] " + message.getString());
        messages.add(message.getString());
    }

    public List<String> getMessages() {
        return messages;
    }

    /**
     * Dropped stacks lie at the player's feet; this list is that spot.
     */
    public void drop(ItemStack stack, boolean throwRandomly) {
        dropped.add(stack);
    }

    public List<ItemStack> getDropped() {
        return dropped;
    }

    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        moveTo(level, x, y, z, yRot, xRot);
    }

    /**
     * The angle is not kept and sendMessage is ignored, where the game can tell the player that
     * the respawn point was set.
     */
    public void setRespawnPosition(ResourceKey<Level> dimension, BlockPos pos, float angle, boolean forced, boolean sendMessage) {
        respawnDimension = dimension;
        respawnPosition = pos;
        respawnForced = forced;
    }

    public ResourceKey<Level> getRespawnDimension() {
        return respawnDimension;
    }

    public BlockPos getRespawnPosition() {
        return respawnPosition;
    }

    public boolean isRespawnForced() {
        return respawnForced;
    }
}
