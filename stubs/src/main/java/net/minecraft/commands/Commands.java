// Stand-in for Minecraft's Commands, written from the mod's calls: it runs the registered
// commands and `give`, and records every command it performs.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final List<String> performed = new ArrayList<>();

    public Commands() {
        // Only give is registered here, and it takes a single player name and an item id as plain
        // words, where the game takes a player selector and an item argument that can carry
        // components.
        dispatcher.register(literal("give")
                .requires(source -> source.hasPermission(2))
                .then(argument("player", StringArgumentType.word())
                        .then(argument("item", StringArgumentType.word())
                                .then(argument("count", IntegerArgumentType.integer(1))
                                        .executes(Commands::give)))));
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    /**
     * Every command performed so far, without its slash, in order.
     */
    public List<String> getPerformed() {
        return performed;
    }

    /**
     * Commands that nothing here registered (scoreboard, tag, other mods') are only recorded:
     * carrying them out is the game's work.
     */
    public void performPrefixedCommand(CommandSourceStack source, String command) {
        String input = command.startsWith("/") ? command.substring(1) : command;
        performed.add(input);
        System.out.println("[command] /" + input);
        if (!dispatcher.hasCommand(input.split(" ")[0])) {
            return;
        }
        try {
            dispatcher.execute(input, source);
        } catch (CommandSyntaxException | IllegalArgumentException exception) {
            source.sendFailure(Component.literal(exception.getMessage()));
        }
    }

    /**
     * What does not fit in the inventory is dropped at the player's feet.
     */
    private static int give(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        String name = StringArgumentType.getString(context, "player");
        String itemId = StringArgumentType.getString(context, "item");
        ServerPlayer player = context.getSource().getServer().getPlayerList().getPlayerByName(name);
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(itemId));
        if (player == null || item == null) {
            throw new CommandSyntaxException("No player " + name + " or no item " + itemId);
        }
        ItemStack stack = new ItemStack(item, IntegerArgumentType.getInteger(context, "count"));
        if (!player.getInventory().add(stack)) {
            player.drop(stack, false);
        }
        // This returns 1 and sends no success message, where the game reports each give and
        // returns the number of players targeted.
        return 1;
    }
}
