package app.callback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Receives one value, such as the animator of an animation that ended. It is also a Kotlin function
 * of one argument, so it can be handed wherever such a function is expected.
 */
public interface ValueConsumer<T> extends Function1<T, Unit> {

    void accept(T value);

    @Override
    default Unit invoke(T value) {
        accept(value);
        return Unit.INSTANCE;
    }
}
