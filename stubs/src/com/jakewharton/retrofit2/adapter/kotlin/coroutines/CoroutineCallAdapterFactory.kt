// Stand-in for retrofit2-kotlin-coroutines-adapter's CoroutineCallAdapterFactory (not served here):
// adapts Deferred<T> and Deferred<Response<T>> over a Retrofit Call, like the real one.
package com.jakewharton.retrofit2.adapter.kotlin.coroutines

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit

class CoroutineCallAdapterFactory private constructor() : CallAdapter.Factory() {

    companion object {
        @JvmStatic
        fun create(): CoroutineCallAdapterFactory = CoroutineCallAdapterFactory()
    }

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != Deferred::class.java) return null
        check(returnType is ParameterizedType) { "Deferred return type must be parameterized as Deferred<Foo>" }
        val responseType = getParameterUpperBound(0, returnType)
        if (getRawType(responseType) != Response::class.java) return BodyCallAdapter<Any>(responseType)
        check(responseType is ParameterizedType) { "Response must be parameterized as Response<Foo>" }
        return ResponseCallAdapter<Any>(getParameterUpperBound(0, responseType))
    }

    /** Deferred<T>: completes with the body of a 2xx response, otherwise exceptionally. */
    private class BodyCallAdapter<T>(private val responseType: Type) : CallAdapter<T, Deferred<T>> {
        override fun responseType(): Type = responseType

        override fun adapt(call: Call<T>): Deferred<T> {
            val deferred = CompletableDeferred<T>()
            deferred.invokeOnCompletion { if (deferred.isCancelled) call.cancel() }
            call.enqueue(object : Callback<T> {
                override fun onFailure(call: Call<T>, t: Throwable) {
                    deferred.completeExceptionally(t)
                }

                override fun onResponse(call: Call<T>, response: Response<T>) {
                    val body = response.body()
                    when {
                        !response.isSuccessful -> deferred.completeExceptionally(HttpException(response))
                        // A 2xx response with a null body completes the Deferred exceptionally
                        // with a NullPointerException in this stub, unlike the library, whose
                        // body()!! throws inside the callback instead.
                        body == null -> deferred.completeExceptionally(NullPointerException("Response body was null"))
                        else -> deferred.complete(body)
                    }
                }
            })
            return deferred
        }
    }

    /** Deferred<Response<T>>: completes with any HTTP response; only transport failures complete it exceptionally. */
    private class ResponseCallAdapter<T>(private val responseType: Type) : CallAdapter<T, Deferred<Response<T>>> {
        override fun responseType(): Type = responseType

        override fun adapt(call: Call<T>): Deferred<Response<T>> {
            val deferred = CompletableDeferred<Response<T>>()
            deferred.invokeOnCompletion { if (deferred.isCancelled) call.cancel() }
            call.enqueue(object : Callback<T> {
                override fun onFailure(call: Call<T>, t: Throwable) {
                    deferred.completeExceptionally(t)
                }

                override fun onResponse(call: Call<T>, response: Response<T>) {
                    deferred.complete(response)
                }
            })
            return deferred
        }
    }
}
