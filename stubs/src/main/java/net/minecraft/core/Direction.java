// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.core;

import io.netty.buffer.ByteBuf;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import com.mojang.serialization.Codec;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    /**
     * An unknown name throws here, where Minecraft's codec gives an error result.
     */
    public static final Codec<Direction> CODEC = Codec.STRING.xmap(
            name -> Direction.valueOf(name.toUpperCase(Locale.ROOT)), Direction::getSerializedName);

    /**
     * An id outside 0 to 5 throws here; Minecraft wraps it into range.
     */
    public static final StreamCodec<ByteBuf, Direction> STREAM_CODEC = StreamCodec.of(
            (buf, direction) -> ByteBufCodecs.writeVarInt(buf, direction.ordinal()),
            buf -> values()[ByteBufCodecs.readVarInt(buf)]);

    private final int stepX;
    private final int stepY;
    private final int stepZ;

    Direction(int stepX, int stepY, int stepZ) {
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
    }

    public String getSerializedName() {
        return name().toLowerCase(Locale.ROOT);
    }

    /** The stand-in's own need (neighbour positions): the step along x. */
    public int getStepX() {
        return stepX;
    }

    /** The stand-in's own need (neighbour positions): the step along y. */
    public int getStepY() {
        return stepY;
    }

    /** The stand-in's own need (neighbour positions): the step along z. */
    public int getStepZ() {
        return stepZ;
    }

    public Direction getOpposite() {
        return switch (this) {
            case DOWN -> UP;
            case UP -> DOWN;
            case NORTH -> SOUTH;
            case SOUTH -> NORTH;
            case WEST -> EAST;
            case EAST -> WEST;
        };
    }

    /** The next horizontal direction clockwise seen from above. */
    public Direction getClockWise() {
        return switch (this) {
            case NORTH -> EAST;
            case EAST -> SOUTH;
            case SOUTH -> WEST;
            case WEST -> NORTH;
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }

    public Direction getCounterClockWise() {
        return getClockWise().getOpposite();
    }

    /** Degrees of yaw: south 0, west 90, north 180, east 270. */
    public float toYRot() {
        return switch (this) {
            case SOUTH -> 0.0F;
            case WEST -> 90.0F;
            case NORTH -> 180.0F;
            case EAST, DOWN, UP -> 270.0F;
        };
    }

    /** A set of directions in one plane. */
    public enum Plane implements Iterable<Direction> {
        HORIZONTAL(List.of(NORTH, EAST, SOUTH, WEST));

        private final List<Direction> faces;

        Plane(List<Direction> faces) {
            this.faces = faces;
        }

        @Override
        public Iterator<Direction> iterator() {
            return faces.iterator();
        }
    }
}
