// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.neoforged.neoforge.attachment.AttachmentType;

/** A thing in the world; holds NeoForge's data attachments. */
public abstract class Entity {

    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T getData(Supplier<AttachmentType<T>> type) {
        AttachmentType<T> attachment = type.get();
        return (T) attachments.computeIfAbsent(attachment, a -> attachment.createDefault());
    }

    public <T> T setData(Supplier<AttachmentType<T>> type, T data) {
        @SuppressWarnings("unchecked")
        T old = (T) attachments.put(type.get(), data);
        return old;
    }
}
