/*
 * Screen that inflates activity_points on creation and sets up no views or state of its own.
 */
package pro.maximus.atlasfamily.ui.points

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import pro.maximus.atlasfamily.R

class PointsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_points)
    }
}
