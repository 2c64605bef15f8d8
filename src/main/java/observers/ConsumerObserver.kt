package observers

import app.di.FunctionConsumer

/** An [EventObserver] that hands each event to the function of [consumer]. */
class ConsumerObserver<T>(consumer: FunctionConsumer) : EventObserver<T>({ consumer.function(it) })
