// Stand-in for the Flutter engine's reply to a channel call: it answers the caller once, in the
// shape of a pigeon reply (success [value], error [code, message, details], notImplemented null).
package unnamed;

import java.util.Arrays;
import java.util.Collections;

public final class ResultWrapper implements CallResult {
    public final MessageReply reply;

    public ResultWrapper(MessageReply reply) {
        this.reply = reply;
    }

    @Override
    public void success(Object result) {
        reply.reply(Collections.singletonList(result));
    }

    @Override
    public void error(String code, String message, Object details) {
        reply.reply(Arrays.asList(code, message, details));
    }

    @Override
    public void notImplemented() {
        reply.reply(null);
    }
}
