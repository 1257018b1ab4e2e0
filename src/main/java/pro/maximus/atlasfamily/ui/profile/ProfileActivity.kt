/*
 * Only sets activity_profile as the content view; everything the screen shows comes from that
 * layout.
 */
package pro.maximus.atlasfamily.ui.profile

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import pro.maximus.atlasfamily.R

class ProfileActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
    }
}
