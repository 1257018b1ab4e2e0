/*
 * Koin module that registers the three repositories as singletons, each built from a dependency
 * that Koin resolves by type through get().
 */
package pro.maximus.atlasfamily.data.di

import org.koin.dsl.module
import pro.maximus.atlasfamily.data.network.repository.GalleryRepository
import pro.maximus.atlasfamily.data.network.repository.NewsRepository
import pro.maximus.atlasfamily.data.network.repository.PlaceRepository

val repositoryModule = module {
    single { PlaceRepository(get()) }
    single { NewsRepository(get()) }
    single { GalleryRepository(get()) }
}
