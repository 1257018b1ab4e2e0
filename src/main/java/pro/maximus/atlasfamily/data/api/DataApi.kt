/*
 * Declares the Retrofit endpoints for menus, bonuses, quizzes, orders, places, news, galleries and
 * events, and Retrofit builds the implementation from the annotations. Each parameter becomes a
 * URL path segment, query parameter, header, form field or body. Suspend methods return the
 * converted body directly. The Deferred methods need a registered call adapter factory that wraps
 * the call. Paths that start with a slash resolve from the host root and the others resolve
 * relative to the base URL, so the two forms match only when the base URL has no path of its own.
 */
package pro.maximus.atlasfamily.data.api

import kotlinx.coroutines.Deferred
import pro.maximus.atlasfamily.data.model.BonusType
import pro.maximus.atlasfamily.data.model.Dish
import pro.maximus.atlasfamily.data.model.Event
import pro.maximus.atlasfamily.data.model.Gallery
import pro.maximus.atlasfamily.data.model.MenuCategory
import pro.maximus.atlasfamily.data.model.News
import pro.maximus.atlasfamily.data.model.OrderHistory
import pro.maximus.atlasfamily.data.model.PaymentCodeResponse
import pro.maximus.atlasfamily.data.model.PhotoQuizFirstTypeAnswer
import pro.maximus.atlasfamily.data.model.Place
import pro.maximus.atlasfamily.data.model.PlaceInformation
import pro.maximus.atlasfamily.data.model.QrCodeBonusResponse
import pro.maximus.atlasfamily.data.model.Quiz
import pro.maximus.atlasfamily.data.model.QuizAnswer
import pro.maximus.atlasfamily.data.model.QuizAnswerResponse
import pro.maximus.atlasfamily.data.model.requests.AssociationAnswer
import pro.maximus.atlasfamily.data.model.requests.OrderRequest
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface DataApi {

    @GET("api/v1/menu/{place}")
    suspend fun getPlaceMenuCategories(@Header("Accept-Language") lang: String,
                                       @Path("place") placeId: Int
    ): List<MenuCategory>

    /**
     * Dishes are paged: place and category fill the path and offset becomes a query parameter, so
     * place 3, category 7 and offset 20 give api/v1/menu/3/7?offset=20.
     */
    @GET("api/v1/menu/{place}/{cat}")
    suspend fun getCategoryDishes(@Header("Accept-Language") lang: String,
                                  @Path("place") placeId: Int,
                                  @Path("cat") catId: Int,
                                  @Query("offset") offset: Int
    ): List<Dish>

    /**
     * The Authorization value is sent exactly as given, so any scheme prefix the server expects
     * must already be part of userToken.
     */
    @GET("api/v1/info")
    suspend fun getBonusesInfo(@Header("Accept-Language") lang: String,
                               @Header("Authorization") userToken: String
    ): List<BonusType>

    @FormUrlEncoded
    @POST("api/v1/bonuses/GetBonusByQrCode")
    suspend fun getBonusByQrCode(@Header("Accept-Language") language: String,
                                 @Header("Authorization") token: String,
                                 @Field("qrcode") qrCode: String
    ): QrCodeBonusResponse

    @GET("/api/v1/quizes")
    suspend fun getQuizes(@Header("Accept-Language") lang: String,
                          @Header("Authorization") token: String
    ): List<Quiz>

    /**
     * Unlike the other quiz calls this one sends no Accept-Language header, and the question id,
     * answer text and timer all go as form fields.
     */
    @FormUrlEncoded
    @POST("api/v1/answer/{quize}")
    suspend fun setQuizAnswer(@Header("Authorization") userToken: String,
                              @Path("quize") id: Int,
                              @Field("question_id") questionId: Int,
                              @Field("answer") answer: String,
                              @Field("timer") time: Int
    ): QuizAnswer

    /**
     * Uses the same URL as sendAssociationQuizAnswers, and only the element type of the body list
     * differs; the registered converter serializes the list.
     */
    @POST("api/v1/quizes/{quize}/answer")
    suspend fun sendFirstTypePhotoQuizAnswers(@Header("Accept-Language") lang: String,
                                              @Header("Authorization") token: String,
                                              @Path("quize") id: Int,
                                              @Body list: List<PhotoQuizFirstTypeAnswer>
    ): QuizAnswerResponse

    @POST("api/v1/quizes/{quize}/answer")
    suspend fun sendAssociationQuizAnswers(@Header("Accept-Language") lang: String,
                                           @Header("Authorization") userToken: String,
                                           @Path("quize") id: Int,
                                           @Body answersList: List<AssociationAnswer>
    ): QuizAnswerResponse

    @GET("api/v1/order/{order}")
    suspend fun getOrderNumber(@Header("Accept-Language") lang: String,
                               @Header("Authorization") userToken: String,
                               @Path("order") orderId: String): PaymentCodeResponse

    /**
     * The response body is returned as a String, so the registered converters must be able to
     * produce one.
     */
    @POST("api/v1/order")
    suspend fun sendOrder(@Header("Accept-Language") lang: String,
                          @Header("Authorization") userToken: String,
                          @Body orderRequest: OrderRequest): String

    @GET("api/v1/order")
    suspend fun getOrderHistory(@Header("Accept-Language") lang: String,
                                @Header("Authorization") userToken: String,
                                @Query("offset") offset: Int): List<OrderHistory>

    //places
    @GET("/api/v1/places")
    fun getPlaces(@Header("Accept-Language") lang: String?
    ): Deferred<List<Place>>

    /**
     * The lang parameter is nullable, and Retrofit skips a header whose value is null, so passing
     * null sends no Accept-Language header at all.
     */
    @GET("/api/v1/places/{placeId}")
    fun getPlaceById(@Header("Accept-Language") lang: String?,
                     @Path("placeId") placeId: Int
    ): Deferred<PlaceInformation>

    /**
     * Calls the same URL as getPlaceById, but it suspends and returns the body directly instead of
     * returning a Deferred.
     */
    @GET("/api/v1/places/{placeId}")
    suspend fun getPlaceWithId(@Header("Accept-Language") lang: String?,
                       @Path("placeId") placeId: Int
    ): PlaceInformation

    //news
    @GET("/api/v1/news")
    fun getNews(@Header("Accept-Language") lang: String,
                @Query("place") placeId: Int,
                @Query("offset") offset: Int
    ): Deferred<List<News>>

    @GET("/api/v1/news/{article}")
    fun getNewsById(@Header("Accept-Language") lang: String,
                    @Path("article") newsId: Int
    ): Deferred<News>

    //gallery
    @GET("/api/v1/gallery")
    fun getGalleries(@Header("Accept-Language") lang: String,
                     @Query("place") placeId: Int,
                     @Query("offset") offset: Int
    ): Deferred<List<Gallery>>

    @GET("/api/v1/gallery/{gallery}")
    fun getGalleryById(@Header("Accept-Language") lang: String,
                       @Path("gallery") galleryId: Int
    ): Deferred<Gallery>

    //events
    @GET("/api/v1/events?main=1")
    fun getMainPageEvents(@Header("Accept-Language") lang: String
    ): Deferred<List<Event>>

    /**
     * getMainPageEvents has its main=1 query fixed inside the URL, while this call builds place,
     * month and offset query parameters from its arguments.
     */
    @GET("/api/v1/events")
    fun getEventsByPlaceByMonth(@Header("Accept-Language") lang: String,
                                @Query("place") placeId: Int,
                                @Query("month") month: Int,
                                @Query("offset") offset: Int
    ): Deferred<List<Event>>

    @GET("/api/v1/events/{event}")
    fun getEventById(@Header("Accept-Language") lang: String,
                     @Path("event") eventId: Int
    ): Deferred<Event>
}
