/*
 * Only sets activity_quiz as the content view; everything the screen shows comes from that layout.
 */
package pro.maximus.atlasfamily.ui.quiz

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import pro.maximus.atlasfamily.R

class QuizActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quiz)
    }
}
