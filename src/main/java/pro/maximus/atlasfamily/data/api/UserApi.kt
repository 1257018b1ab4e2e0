/*
 * Declares the Retrofit endpoints for registration, login, logout, phone verification, password
 * reset and change, profile editing, bonuses and brands. Registration and profile edits are sent
 * as multipart requests, SMS approval as a JSON body, and most of the other calls as form-encoded
 * fields. In the reset and phone-change calls, the later requests send the phone again together
 * with a code field. Several calls carry a client field, and callers that leave it out send 2.
 */
package pro.maximus.atlasfamily.data.api

import okhttp3.MultipartBody
import pro.maximus.atlasfamily.data.model.Bonus
import pro.maximus.atlasfamily.data.model.Brand
import pro.maximus.atlasfamily.data.model.PointsResponse
import pro.maximus.atlasfamily.data.model.User
import pro.maximus.atlasfamily.data.model.requests.SmsVerificationRequest
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface UserApi {

    //auth
    @Multipart
    @POST("/api/v1/user")
    suspend fun registerUser(@Header("Accept-Language") lang: String,
                             @Part("name") name: String?,
                             @Part("email") email: String?,
                             @Part("phone") phone: String?,
                             @Part("birthday") birthday: Long,
                             @Part("password") password: String? = null,
                             @Part("password_confirmation") passwordConfirmation: String? = null,
                             @Part("smoke") isSmoking: Int?,
                             @Part("google_id") googleId: String? = null,
                             @Part("facebook_id") facebookId: String? = null,
                             @Part("regcode") registerCode: String? = null,
                             @Part image: MultipartBody.Part?,
                             @Part("client") client: Int = 2): User

    /**
     * Returns Unit, so any response body is discarded, and the scenario field is sent exactly as
     * the caller passes it.
     */
    @FormUrlEncoded
    @POST("api/v1/user/resendCode")
    suspend fun resendCode(@Header("Accept-Language") lang: String,
                           @Field("phone") phone: String,
                           @Field("scenario") scenario: String,
                           @Field("client") client: Int = 2)

    /**
     * This is the phone-change variant of resendCode: it needs the user's Authorization token and
     * sends no scenario field.
     */
    @FormUrlEncoded
    @POST("api/v1/user/resendChangePhoneCode")
    suspend fun resendCodeChangePhone(@Header("Accept-Language") lang: String,
                                      @Header("Authorization") userToken: String,
                                      @Field("phone") phone: String,
                                      @Field("client") client: Int = 2)

    /**
     * The verification request is serialized as a JSON body by the registered converter, not sent
     * as form fields.
     */
    @POST("/api/v1/user/approve")
    suspend fun approveUserPhone(@Header("Accept-Language") lang: String, @Body smsVerificationRequest: SmsVerificationRequest)

    /**
     * Sends the Facebook token and id as form fields together with client, and the response is
     * converted into a User.
     */
    @FormUrlEncoded
    @POST("/api/v1/login/facebook")
    suspend fun loginViaFb(@Header("Accept-Language") lang: String,
                           @Field("token") FbToken: String,
                           @Field("facebook_id") FbId: String,
                           @Field("client") client: Int = 2): User

    @FormUrlEncoded
    @POST("/api/v1/login/google")
    suspend fun loginViaGoogle(@Header("Accept-Language") lang: String,
                               @Field("token") googleToken: String,
                               @Field("google_id") googleId: String,
                               @Field("client") client: Int = 2): User

    @FormUrlEncoded
    @POST("/api/v1/login")
    suspend fun loginUser(@Header("Accept-Language") lang: String,
                          @Field("login") login: String?,
                          @Field("password") password: String?): User

    /**
     * The Authorization value is the only input, and Retrofit sends this POST with an empty body
     * and discards the response.
     */
    @POST("/api/v1/logout")
    suspend fun logOut(@Header("Authorization") authKey: String)

    //places
    @GET("/api/v1/brands")
    suspend fun getBrands(@Header("Accept-Language") lang: String): List<Brand>

    //bonuses
    @GET("api/v1/bonuses")
    suspend fun getBonuses(@Header("Accept-Language") lang: String,
                           @Header("Authorization") userToken: String,
                           @Query("offset") offset: Int): List<Bonus>

    /**
     * Returns the points totals as one object, separate from the paged list that getBonuses
     * returns.
     */
    @GET("api/v1/bonuses/total")
    suspend fun getPointsCnt(@Header("Accept-Language") language: String,
                             @Header("Authorization") token: String): PointsResponse

    //user data
    @GET("/api/v1/user")
    suspend fun getUser(@Header("Accept-Language") lang: String,
                        @Header("Authorization") userToken: String
    ): User

    /**
     * The edit goes out as a multipart POST with a _method part set to PATCH, not as an HTTP
     * PATCH. Null name, email or image parts are left out, so only the values supplied are sent.
     */
    @Multipart
    @POST("/api/v1/user")
    suspend fun editUser(@Header("Accept-Language") lang: String,
                         @Header("Authorization") userToken: String,
                         @Part("name") name: String?,
                         @Part("email") email: String?,
                         @Part image: MultipartBody.Part?,
                         @Part("_method") method: String = "PATCH"
    ): User

    /**
     * Unlike editUser, this call uses a real HTTP PATCH with a form-encoded body.
     */
    @FormUrlEncoded
    @PATCH("api/v1/user/changePassword")
    suspend fun changePassword(@Header("Accept-Language") lang: String,
                               @Header("Authorization") userToken: String,
                               @Field("old_password") old_password: String,
                               @Field("new_password") new_password: String
    )

    /**
     * Sends only the new phone and client, while changePhone sends that phone again together with
     * the received code.
     */
    @FormUrlEncoded
    @POST("api/v1/user/getChangePhoneCode")
    suspend fun getChangePhoneCode(@Header("Accept-Language") lang: String,
                                   @Header("Authorization") userToken: String,
                                   @Field("phone") newPhone: String,
                                   @Field("client") client: Int = 2)

    @FormUrlEncoded
    @POST("api/v1/user/changePhone")
    suspend fun changePhone(@Header("Accept-Language") lang: String,
                            @Header("Authorization") userToken: String,
                            @Field("phone") newPhone: String,
                            @Field("code") smsCode: String)

    //reset password
    @FormUrlEncoded
    @POST("api/v1/user/getResetCode")
    suspend fun getResetCode(@Header("Accept-Language") lang: String,
                             @Field("phone") newPhoneNumber: String,
                             @Field("client") client: Int = 2)

    /**
     * Sends the phone and code as form fields, and updatePassword sends both again along with the
     * new password.
     */
    @FormUrlEncoded
    @POST("api/v1/user/resetPassword")
    suspend fun resetPassword(@Header("Accept-Language") lang: String,
                              @Field("phone") phone: String,
                              @Field("code") code: String)

    /**
     * password and passwordConfirmation are sent as separate fields, and nothing here checks that
     * they match.
     */
    @FormUrlEncoded
    @POST("api/v1/user/updatePassword")
    suspend fun updatePassword(@Header("Accept-Language") lang: String,
                               @Field("phone") phone: String,
                               @Field("code") code: String,
                               @Field("password") password: String,
                               @Field("password_confirmation") passwordConfirmation: String)
}
