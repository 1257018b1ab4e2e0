package pro.maximus.atlasfamily.data.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A Facebook or Google account, filled in after the social sign-in; regCode comes from the
 * server when the account has no user yet.
 */
@Parcelize
class SocialAccount(
    var id: String,
    var social: String? = null,
    var accessToken: String? = null,
    var name: String? = null,
    var email: String? = null,
    var image: String? = null,
    var link: String? = null,
    var regCode: String? = null,
    var phone: String? = null
) : Parcelable
