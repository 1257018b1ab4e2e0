/*
 * Koin module that tells Koin how to build each screen's view model. A viewModel block runs when a
 * screen asks Koin for that type. Each get() resolves one constructor argument by its type from
 * the network, repository and interactor modules started in App. Koin keeps the instance in the
 * Android ViewModelStore, so a screen gets the same one back across configuration changes. A type
 * with no definition in the started modules fails when a screen first asks for it, not at startup.
 */
package pro.maximus.atlasfamily.data.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import pro.maximus.atlasfamily.ui.about.AboutVM
import pro.maximus.atlasfamily.ui.events.AllEventsVM
import pro.maximus.atlasfamily.ui.events.EventsVM
import pro.maximus.atlasfamily.ui.events.OneEventVM
import pro.maximus.atlasfamily.ui.main.MainActivityVM
import pro.maximus.atlasfamily.ui.map.MapVM
import pro.maximus.atlasfamily.ui.place.SelectPlaceVM
import pro.maximus.atlasfamily.ui.album.AlbumVM
import pro.maximus.atlasfamily.ui.gallery.GalleryVM
import pro.maximus.atlasfamily.ui.news.NewsVM
import pro.maximus.atlasfamily.ui.news.OneNewsVM
import pro.maximus.atlasfamily.ui.points.PointsInfoVM
import pro.maximus.atlasfamily.ui.points.PointsVM
import pro.maximus.atlasfamily.ui.scanner.ScannerVM
import pro.maximus.atlasfamily.ui.quiz.QuizVM
import pro.maximus.atlasfamily.ui.auth.forgot_password.RecoverNewPassVM
import pro.maximus.atlasfamily.ui.auth.forgot_password.RecoverPhonePassVM
import pro.maximus.atlasfamily.ui.auth.login.LoginVM
import pro.maximus.atlasfamily.ui.auth.registration.RegistrationVM
import pro.maximus.atlasfamily.ui.auth.sms.SmsVerificationVM
import pro.maximus.atlasfamily.ui.profile.ChangePasswordVM
import pro.maximus.atlasfamily.ui.profile.OrderHistoryVM
import pro.maximus.atlasfamily.ui.profile.ProfileVM
import pro.maximus.atlasfamily.ui.menu.CartVM
import pro.maximus.atlasfamily.ui.menu.CategoryProductsVM
import pro.maximus.atlasfamily.ui.menu.MenuCategoryVM
import pro.maximus.atlasfamily.ui.menu.PaymentVM

/**
 * The screens' view models, each built with what its constructor asks of the other modules.
 */
val viewModelModule = module {
    viewModel { MainActivityVM(get()) }
    viewModel { SelectPlaceVM(get(), get()) }
    viewModel { MapVM(get()) }
    // Three arguments, each resolved separately by its declared type; their order follows the
    // constructor, not anything in Koin.
    viewModel { EventsVM(get(), get(), get()) }
    viewModel { AllEventsVM(get(), get()) }
    viewModel { OneEventVM(get()) }
    // No dependencies, so nothing here can fail to resolve.
    viewModel { AboutVM() }
    viewModel { NewsVM(get()) }
    viewModel { OneNewsVM(get()) }
    viewModel { GalleryVM(get()) }
    viewModel { AlbumVM(get()) }
    viewModel { PointsVM(get()) }
    viewModel { PointsInfoVM(get()) }
    viewModel { ScannerVM(get()) }
    viewModel { QuizVM(get()) }
    viewModel { LoginVM(get()) }
    viewModel { RegistrationVM(get()) }
    viewModel { SmsVerificationVM(get()) }
    viewModel { RecoverPhonePassVM(get()) }
    viewModel { RecoverNewPassVM(get()) }
    viewModel { ProfileVM(get()) }
    viewModel { ChangePasswordVM(get()) }
    viewModel { OrderHistoryVM(get()) }
    viewModel { MenuCategoryVM(get()) }
    viewModel { CategoryProductsVM(get()) }
    viewModel { CartVM(get()) }
    viewModel { PaymentVM(get()) }
}
