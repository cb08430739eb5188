// Stand-in for Forge's SimpleChannel: a packet goes through its registered encoder, decoder and handler.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> messages = new HashMap<>();

    private record Message<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        // The index is ignored and messages are keyed by class alone; Forge writes the index as
        // the packet's discriminator.
        messages.put(type, new Message<>(encoder, decoder, handler));
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index) { return new MessageBuilder<>(type, index); }

    // The one client is the local player's, so the packet reaches it whatever the target.
    @SuppressWarnings("unchecked")
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Message<M> m = (Message<M>) messages.get(message.getClass());
        if (m == null) throw new IllegalArgumentException("Invalid message " + message.getClass().getName() + " on channel " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        m.encoder().accept(message, buf);
        NetworkEvent.Context context = new NetworkEvent.Context();
        m.handler().accept(m.decoder().apply(buf), () -> context);
    }

    public class MessageBuilder<M> {
        private final Class<M> type;
        private final int index;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> handler;

        MessageBuilder(Class<M> type, int index) {
            this.type = type;
            this.index = index;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) { this.encoder = encoder; return this; }
        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) { this.decoder = decoder; return this; }
        /**
         * The handler is stored as it is; Forge's consumerMainThread wraps it so it runs on the
         * main thread and marks the packet handled.
         */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) { this.handler = handler; return this; }

        public void add() { registerMessage(index, type, encoder, decoder, handler); }
    }
}
