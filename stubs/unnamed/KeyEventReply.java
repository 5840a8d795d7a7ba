// Stand-in for Flutter's KeyEventChannel.EventResponseHandler.
package unnamed;

public interface KeyEventReply {
    void complete(boolean handled);
}
