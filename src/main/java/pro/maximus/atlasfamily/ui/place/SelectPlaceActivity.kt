/*
 * Screen that inflates activity_select_place on creation and sets up no views or state of its own.
 */
package pro.maximus.atlasfamily.ui.place

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import pro.maximus.atlasfamily.R

class SelectPlaceActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_place)
    }
}
