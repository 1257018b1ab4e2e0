/*
 * Hosts the AR tutorial screen by inflating its layout in onCreate, and holds no other state or
 * logic.
 */
package pro.maximus.atlasfamily.ui.ar

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import pro.maximus.atlasfamily.R

class ARTutorialActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ar_tutorial)
    }
}
