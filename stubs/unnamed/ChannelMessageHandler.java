// Stand-in for Flutter's BasicMessageChannel.MessageHandler.
package unnamed;

public interface ChannelMessageHandler {
    void onMessage(Object message, MessageReply reply);
}
