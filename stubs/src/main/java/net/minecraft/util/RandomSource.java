// Stand-in for Minecraft's RandomSource, written from the mod's calls.
package net.minecraft.util;

import java.util.Random;

public class RandomSource extends Random {
}
