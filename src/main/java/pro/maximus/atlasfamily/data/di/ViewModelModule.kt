package pro.maximus.atlasfamily.data.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import pro.maximus.atlasfamily.ui.album.AlbumVM
import pro.maximus.atlasfamily.ui.gallery.GalleryVM
import pro.maximus.atlasfamily.ui.main.MainActivityVM
import pro.maximus.atlasfamily.ui.news.NewsVM
import pro.maximus.atlasfamily.ui.news.OneNewsVM

/**
 * The screens' view models, each built with what its constructor asks of the other modules.
 */
val viewModelModule = module {
    viewModel { MainActivityVM(get()) }
    viewModel { NewsVM(get()) }
    viewModel { OneNewsVM(get()) }
    viewModel { GalleryVM(get()) }
    viewModel { AlbumVM(get()) }
}
