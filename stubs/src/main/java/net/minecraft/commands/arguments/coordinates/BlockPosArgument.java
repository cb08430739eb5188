// Stand-in for Minecraft's BlockPosArgument: three coordinates, each a number or ~ with an optional offset from the source.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class BlockPosArgument implements ArgumentType<BlockPosArgument.Coordinates> {
    public record Coordinates(double[] values, boolean[] relative) {
        BlockPos resolve(Vec3 origin) {
            double[] base = {origin.f_82479_, origin.f_82480_, origin.f_82481_};
            double[] p = new double[3];
            for (int i = 0; i < 3; i++) p[i] = values[i] + (relative[i] ? base[i] : 0);
            return BlockPos.m_274561_(p[0], p[1], p[2]);
        }
    }

    public static BlockPosArgument m_118239_() { return new BlockPosArgument(); }

    public static BlockPos m_264582_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, Coordinates.class).resolve(context.getSource().position());
    }

    public Coordinates parse(StringReader reader) throws CommandSyntaxException {
        double[] values = new double[3];
        boolean[] relative = new boolean[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                if (!reader.canRead() || reader.peek() != ' ') throw new CommandSyntaxException("Incomplete block position");
                reader.skip();
            }
            // Only ~ counts as relative; the local ^ notation that Minecraft accepts reaches
            // readInt here and fails.
            relative[i] = reader.canRead() && reader.peek() == '~';
            if (relative[i]) {
                reader.skip();
                if (reader.canRead() && reader.peek() != ' ') values[i] = reader.readDouble();
            } else {
                values[i] = reader.readInt();
            }
        }
        return new Coordinates(values, relative);
    }
}
