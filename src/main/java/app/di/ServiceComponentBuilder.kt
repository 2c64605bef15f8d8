package app.di

import android.app.Service
import dagger.hilt.android.internal.builders.ServiceComponentBuilder as HiltServiceComponentBuilder

/** Builds the component of one service (such as the unredeemed-order job), under the app component. */
class ServiceComponentBuilder(private val singletonComponent: AppComponent) : HiltServiceComponentBuilder {

    private var service: Service? = null

    override fun service(service: Service): ServiceComponentBuilder {
        this.service = service
        return this
    }

    override fun build(): UnredeemedJobInjector {
        checkNotNull(service) { "service must be set" }
        return UnredeemedJobInjector(singletonComponent)
    }
}
