// Stand-in for Flutter's BinaryMessenger.BinaryReply: takes the one reply to a channel message.
package unnamed;

public interface MessageReply {
    void reply(Object reply);
}
