package pro.maximus.atlasfamily.data.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import pro.maximus.atlasfamily.ui.quiz.QuizVM

/**
 * The screens' view models, each built with what its constructor asks of the other modules.
 */
val viewModelModule = module {
    viewModel { QuizVM(get()) }
}
