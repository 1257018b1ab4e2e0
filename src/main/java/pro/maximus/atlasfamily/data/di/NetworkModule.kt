/*
 * Sets up the Koin network graph: one logging OkHttp client, one Retrofit instance built on that
 * client and a Jackson mapper, and the DataApi and UserApi services created from that Retrofit.
 */
package pro.maximus.atlasfamily.data.di

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.KotlinModule
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.dsl.module
import pro.maximus.atlasfamily.data.api.DataApi
import pro.maximus.atlasfamily.data.api.UserApi
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import timber.log.Timber

val networkModule = module {
    single {
        val logging = HttpLoggingInterceptor { message -> Timber.d(message) }
        // BODY level writes full request and response bodies to Timber debug output.
        logging.level = HttpLoggingInterceptor.Level.BODY

        OkHttpClient.Builder()
            .addInterceptor(logging)
            .connectionPool(ConnectionPool(
                0,
                15,
                TimeUnit.SECONDS
            ))
            .connectTimeout(40, TimeUnit.SECONDS)
            .build()
    }

    single {
        // The base URL comes from the backend.url system property, with the default used when it
        // is unset.
        val retrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("backend.url", "https://backend.example/"))
            .addConverterFactory(ScalarsConverterFactory.create())

        // The scalars converter is registered before Jackson, so Retrofit tries it first for plain
        // string and primitive bodies.
        retrofit
            .addConverterFactory(JacksonConverterFactory.create(get<ObjectMapper>()))
            .addCallAdapterFactory(CoroutineCallAdapterFactory.create())
            .client(get())
            .build()
    }

    // Factory scope builds a new mapper on each get.
    factory {
        val objectMapper = ObjectMapper()
        objectMapper.configure(JsonParser.Feature.IGNORE_UNDEFINED, true)
        objectMapper.registerModule(KotlinModule())
        // Unquoted control characters inside JSON strings are accepted rather than failing the
        // parse.
        objectMapper.enable(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS)

        objectMapper
    }

    single {
        get<Retrofit>().create(DataApi::class.java)
    }

    single {
        get<Retrofit>().create(UserApi::class.java)
    }
}
