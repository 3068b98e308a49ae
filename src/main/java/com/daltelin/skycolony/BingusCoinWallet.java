/*
 * Pays a value out to a player as coin items and takes coins back from inventory stacks; both walk
 * the same highest-to-lowest coin table, and hasAnyCoins reports whether any recognised coin is
 * held.
 */
package com.daltelin.skycolony;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Gives and removes normal Numismatics coins for a player.
 */
public final class BingusCoinWallet {
    /**
     * Kept in descending value order so that paying splits greedily and taking spends large coins
     * first.
     */
    private static final CoinType[] COINS_DESCENDING = new CoinType[]{
            new CoinType(BingusQuestConfig.SUN_ID, BingusQuestConfig.SUN_VALUE),
            new CoinType(BingusQuestConfig.CROWN_ID, BingusQuestConfig.CROWN_VALUE),
            new CoinType(BingusQuestConfig.COG_ID, BingusQuestConfig.COG_VALUE),
            new CoinType(BingusQuestConfig.SPROCKET_ID, BingusQuestConfig.SPROCKET_VALUE),
            new CoinType(BingusQuestConfig.BEVEL_ID, BingusQuestConfig.BEVEL_VALUE),
            new CoinType(BingusQuestConfig.SPUR_ID, BingusQuestConfig.SPUR_VALUE)
    };

    private BingusCoinWallet() {
    }

    /**
     * Example: 600 becomes 1 crown, 1 cog, 1 sprocket and 1 bevel. Because the spur is worth 1,
     * remaining ends at 0 and the return equals value.
     */
    public static int addCoins(ServerPlayer player, int value) {
        if (value <= 0) {
            return 0;
        }

        int remaining = value;
        for (CoinType coin : COINS_DESCENDING) {
            int count = remaining / coin.value();
            if (count <= 0) {
                continue;
            }

            String command = "give " + player.getGameProfile().getName() + " " + coin.itemId() + " " + count;
            // Level 4 with suppressed output lets the give run for players who are not operators,
            // and without command feedback.
            player.server.getCommands().performPrefixedCommand(player.server.createCommandSourceStack()
                    .withSuppressedOutput()
                    .withPermission(4), command);
            remaining -= count * coin.value();
        }

        return value - remaining;
    }


    public static boolean hasAnyCoins(ServerPlayer player) {
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (BingusItemHelper.isKnownValuedCoin(stack)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Caps the total at maxAcceptedValue and stops early once it is reached. Example with cap 100,
     * 3 cogs and 40 spurs: one cog gives 64, a second would make 128, so 36 spurs bring it to 100.
     * Coins too large for what is left stay held, and no change is given.
     */
    public static int removeUpToValue(ServerPlayer player, int maxAcceptedValue) {
        if (maxAcceptedValue <= 0) {
            return 0;
        }

        int removedValue = 0;

        for (CoinType coin : COINS_DESCENDING) {
            for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
                ItemStack stack = player.getInventory().getItem(slot);
                if (!BingusItemHelper.isItemId(stack, coin.itemId())) {
                    continue;
                }

                while (!stack.isEmpty() && removedValue + coin.value() <= maxAcceptedValue) {
                    stack.shrink(1);
                    removedValue += coin.value();
                }

                if (removedValue >= maxAcceptedValue) {
                    return removedValue;
                }
            }
        }

        return removedValue;
    }

    private record CoinType(String itemId, int value) {
    }
}
