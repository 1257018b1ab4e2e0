package pro.maximus.atlasfamily.data.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import pro.maximus.atlasfamily.ui.auth.forgot_password.RecoverNewPassVM
import pro.maximus.atlasfamily.ui.auth.forgot_password.RecoverPhonePassVM
import pro.maximus.atlasfamily.ui.auth.login.LoginVM
import pro.maximus.atlasfamily.ui.auth.registration.RegistrationVM
import pro.maximus.atlasfamily.ui.auth.sms.SmsVerificationVM
import pro.maximus.atlasfamily.ui.profile.ChangePasswordVM
import pro.maximus.atlasfamily.ui.profile.OrderHistoryVM
import pro.maximus.atlasfamily.ui.profile.ProfileVM

/**
 * The screens' view models, each built with what its constructor asks of the other modules.
 */
val viewModelModule = module {
    viewModel { LoginVM(get()) }
    viewModel { RegistrationVM(get()) }
    viewModel { SmsVerificationVM(get()) }
    viewModel { RecoverPhonePassVM(get()) }
    viewModel { RecoverNewPassVM(get()) }
    viewModel { ProfileVM(get()) }
    viewModel { ChangePasswordVM(get()) }
    viewModel { OrderHistoryVM(get()) }
}
