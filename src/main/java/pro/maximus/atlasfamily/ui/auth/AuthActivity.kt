/*
 * Shows the activity_auth layout when created and does nothing else of its own.
 */
package pro.maximus.atlasfamily.ui.auth

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import pro.maximus.atlasfamily.R

class AuthActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth)
    }
}
