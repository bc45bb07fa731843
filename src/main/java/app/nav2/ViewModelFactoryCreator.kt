/*
 * Builds a factory with one initializer registration that creates ArgsViewModel instances.
 */
package app.nav2

import viewmodel.InitializerBuilder

class ViewModelFactoryCreator : Function0<Any> {
    override fun invoke(): Any {
        return InitializerBuilder().also { builder ->
            builder.addInitializer(ArgsViewModel::class, ViewModelInitializer())
        }.build()
    }
}
