/*
 * Registers Koin factories that build the place, news and gallery interactors, each from its
 * repository resolved elsewhere in the Koin graph.
 */
package pro.maximus.atlasfamily.data.di

import org.koin.dsl.module
import pro.maximus.atlasfamily.data.api.DataApi
import pro.maximus.atlasfamily.data.network.interactors.GalleryInteractor
import pro.maximus.atlasfamily.data.network.interactors.NewsInteractor
import pro.maximus.atlasfamily.data.network.interactors.PlaceInteractor
import pro.maximus.atlasfamily.data.network.repository.GalleryRepository
import pro.maximus.atlasfamily.data.network.repository.NewsRepository
import pro.maximus.atlasfamily.data.network.repository.PlaceRepository

val interactorModule = module {
    // Factory scope gives every injection a new interactor; only the place interactor also takes
    // the shared DataApi.
    factory { PlaceInteractor(get<PlaceRepository>(), get<DataApi>()) }
    factory { NewsInteractor(get<NewsRepository>()) }
    factory { GalleryInteractor(get<GalleryRepository>()) }
}
