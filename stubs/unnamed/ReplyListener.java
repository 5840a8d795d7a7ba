// Stand-in for Flutter's BasicMessageChannel.Reply: the other side's answer to a message.
package unnamed;

public interface ReplyListener {
    void onReply(Object reply);
}
