// Stand-in for a merged Kotlin lambda: kind 1 completes a completer with the finished job's
// outcome; other kinds apply the ValueFunction they wrap.
package unnamed;

import kotlin.Unit;

public final class Mapper implements ValueFunction {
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
        return ((ValueFunction) target).invoke(value);
    }
}
