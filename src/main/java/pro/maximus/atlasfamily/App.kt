/*
 * Sets up app-wide services once per process, before any screen runs: it stores the instance for
 * the companion helpers, starts Koin with the four modules, then initialises Hawk storage and
 * Fresco image loading.
 */
package pro.maximus.atlasfamily

import android.app.Application
import com.facebook.drawee.backends.pipeline.Fresco
import com.orhanobut.hawk.Hawk
import java.util.Locale
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import pro.maximus.atlasfamily.data.di.interactorModule
import pro.maximus.atlasfamily.data.di.networkModule
import pro.maximus.atlasfamily.data.di.repositoryModule
import pro.maximus.atlasfamily.data.di.viewModelModule

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set before Koin starts so the companion helpers work from here on; reading app before
        // this line throws, since it is lateinit.
        app = this
        startKoin {
            androidContext(this@App)
            modules(listOf(networkModule, repositoryModule, interactorModule, viewModelModule))
        }
        Hawk.init(this).build()
        Fresco.initialize(this)
    }

    companion object {
        lateinit var app: App

        /** The language of the UI, sent as Accept-Language. */
        val language: String
            get() = Locale.getDefault().language

        fun getString(resId: Int): String = app.getString(resId)

        fun getStringWithArg1(resId: Int, arg: String): String = app.getString(resId, arg)
    }
}
