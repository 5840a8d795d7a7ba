// Stand-in for a merged Kotlin lambda: kind 1 completes a completer with the finished job's
// outcome; other kinds apply the Function1 they wrap.
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class Mapper implements Function1 {
    public final int kind;
    public final Object target;

    public Mapper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke(Object value) {
        if (kind == 1) {
            FutureCompleter completer = (FutureCompleter) target;
            if (value == null) completer.set(Unit.INSTANCE);
            else completer.setException((Throwable) value);
            return Unit.INSTANCE;
        }
        return ((Function1) target).invoke(value);
    }
}
