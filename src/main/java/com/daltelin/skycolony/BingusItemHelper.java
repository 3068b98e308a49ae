/*
 * Identifies items by their registry id string: plain id matching, the named artifact check, coin
 * tag membership, and a two-way mapping between the six coin ids and their values.
 */
package com.daltelin.skycolony;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class BingusItemHelper {
    private BingusItemHelper() {
    }

    /**
     * Returns an empty string for a null or empty stack or an unregistered item, so callers can
     * compare ids without null checks.
     */
    public static String itemId(ItemStack stack) {
        if (stack == null || stack.isEmpty()) {
            return "";
        }

        ResourceLocation key = BuiltInRegistries.ITEM.getKey(stack.getItem());
        return key == null ? "" : key.toString();
    }

    public static boolean isItemId(ItemStack stack, String expectedId) {
        return itemId(stack).equals(expectedId);
    }

    /**
     * Needs the artifact item id and a custom name component whose text equals the configured
     * display name, so a plain nether star does not count.
     */
    public static boolean isExpeditionCore(ItemStack stack) {
        if (!isItemId(stack, BingusQuestConfig.ARTIFACT_ITEM_ID)) {
            return false;
        }

        return stack.get(DataComponents.CUSTOM_NAME) != null
                && stack.getHoverName().getString().equals(BingusQuestConfig.ARTIFACT_DISPLAY_NAME);
    }

    private static final TagKey<Item> NUMISMATICS_COINS_TAG =
                TagKey.create(Registries.ITEM, ResourceLocation.parse(BingusQuestConfig.COIN_TAG_ID));


    public static boolean isNumismaticsCoin(ItemStack stack) {
        return stack != null && !stack.isEmpty() && stack.is(NUMISMATICS_COINS_TAG);
    }

    public static int coinValue(ItemStack stack) {
        // Unknown ids, including the empty id of an empty stack, map to 0.
        return switch (itemId(stack)) {
            case BingusQuestConfig.SPUR_ID -> BingusQuestConfig.SPUR_VALUE;
            case BingusQuestConfig.BEVEL_ID -> BingusQuestConfig.BEVEL_VALUE;
            case BingusQuestConfig.SPROCKET_ID -> BingusQuestConfig.SPROCKET_VALUE;
            case BingusQuestConfig.COG_ID -> BingusQuestConfig.COG_VALUE;
            case BingusQuestConfig.CROWN_ID -> BingusQuestConfig.CROWN_VALUE;
            case BingusQuestConfig.SUN_ID -> BingusQuestConfig.SUN_VALUE;
            default -> 0;
        };
    }

    /**
     * Requires both the coin tag and a nonzero value, so a tagged item outside the six known ids
     * is ignored.
     */
    public static boolean isKnownValuedCoin(ItemStack stack) {
        return isNumismaticsCoin(stack) && coinValue(stack) > 0;
    }

    public static String coinIdForValue(int value) {
        // Inverse of coinValue. These case labels compile only because each value constant is a
        // distinct compile-time constant, and any other value gives an empty string.
        return switch (value) {
            case BingusQuestConfig.SUN_VALUE -> BingusQuestConfig.SUN_ID;
            case BingusQuestConfig.CROWN_VALUE -> BingusQuestConfig.CROWN_ID;
            case BingusQuestConfig.COG_VALUE -> BingusQuestConfig.COG_ID;
            case BingusQuestConfig.SPROCKET_VALUE -> BingusQuestConfig.SPROCKET_ID;
            case BingusQuestConfig.BEVEL_VALUE -> BingusQuestConfig.BEVEL_ID;
            case BingusQuestConfig.SPUR_VALUE -> BingusQuestConfig.SPUR_ID;
            default -> "";
        };
    }
}
