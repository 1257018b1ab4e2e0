package pro.maximus.atlasfamily.data.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import pro.maximus.atlasfamily.ui.points.PointsInfoVM
import pro.maximus.atlasfamily.ui.points.PointsVM
import pro.maximus.atlasfamily.ui.scanner.ScannerVM

/**
 * The screens' view models, each built with what its constructor asks of the other modules.
 */
val viewModelModule = module {
    viewModel { PointsVM(get()) }
    viewModel { PointsInfoVM(get()) }
    viewModel { ScannerVM(get()) }
}
