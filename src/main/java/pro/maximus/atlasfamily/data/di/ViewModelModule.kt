package pro.maximus.atlasfamily.data.di

import org.koin.dsl.module

/**
 * The screens' view models, each built with what its constructor asks of the other modules.
 */
val viewModelModule = module {
}
