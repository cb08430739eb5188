// Stand-in for Forge's NetworkEvent: the context a packet is handled in.
package net.minecraftforge.network;

public class NetworkEvent {
    public static class Context {
        // The stand-in's client thread is the server's, so the work runs at once.
        public void enqueueWork(Runnable work) { work.run(); }

        public void setPacketHandled(boolean handled) {}
    }
}
