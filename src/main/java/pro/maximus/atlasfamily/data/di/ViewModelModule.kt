package pro.maximus.atlasfamily.data.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import pro.maximus.atlasfamily.ui.main.MainActivityVM
import pro.maximus.atlasfamily.ui.menu.CartVM
import pro.maximus.atlasfamily.ui.menu.CategoryProductsVM
import pro.maximus.atlasfamily.ui.menu.MenuCategoryVM
import pro.maximus.atlasfamily.ui.menu.PaymentVM

/**
 * The screens' view models, each built with what its constructor asks of the other modules.
 */
val viewModelModule = module {
    viewModel { MainActivityVM(get()) }
    viewModel { MenuCategoryVM(get()) }
    viewModel { CategoryProductsVM(get()) }
    viewModel { CartVM(get()) }
    viewModel { PaymentVM(get()) }
}
