/*
 * Runs a four-button ordering quiz in which each tap stamps a button with the next selection
 * number, and every button is later checked against the expected order. Taps set the button's tag
 * and call clickListener. blockBtns stops further taps and sends an ANIMATION_NEED payload to each
 * position, so the payload bind calls animateView instead of a full bind. needNextQuestion fires
 * 3400 ms after blockBtns, once the answer feedback has played.
 */
package pro.maximus.atlasfamily.ui.quiz

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.util.getRightColor

import timber.log.Timber

class RVPhotoQuizBtnsAdapter(
    val clickListener: () -> Unit,
    val needNextQuestion: () -> Unit
) :
    RecyclerView.Adapter<RVPhotoQuizBtnsAdapter.ViewHolder>() {

    /**
     * Inner so it can read and change the adapter's selectionNumber, isBtnsEnabled, correctAnswers
     * and rightAnswers.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val btn = itemView.findViewById<RelativeLayout>(R.id.btn)
        val tvNumber = itemView.findViewById<TextView>(R.id.tvNumber)
        private val tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)

        fun bind() {
            when (adapterPosition) {
                0 -> {
                    tvTitle.text = "Нью-Йорк"
                }
                1 -> {
                    tvTitle.text = "Вашингтон"
                }
                2 -> {
                    tvTitle.text = "Чикаго"
                }
                3 -> {
                    tvTitle.text = "Лос-Анджелес"
                }
            }
            btn.setOnClickListener {
                // selectionNumber starts at 1, so at most four taps are accepted, stamped 1 to 4,
                // while taps are enabled.
                if (selectionNumber <= itemCount && isBtnsEnabled) {
                    // The tag keeps the number as an Int for the comparison in animateView; a
                    // button never tapped keeps a null tag and counts as wrong.
                    btn.tag = selectionNumber
                    btn.isSelected = true
                    tvNumber.visibility = View.VISIBLE
                    tvNumber.text = "$selectionNumber"
                    clickListener.invoke()
                    selectionNumber++
                }
            }
        }

        fun animateView() {
            btn.isClickable = false

            var isAnswerRight = false

                if (btn.tag != null) {
                    var number = rightAnswers[adapterPosition]

                    // For example, position 0 expects 4, so that button is right only if it was
                    // the fourth tap.
                    if (number == btn.tag) {
                        Timber.d("RIGHT ANSWER")
                        isAnswerRight = true
                    }
                }


            if (isAnswerRight) {
                correctAnswers++
                blinkRightAnswer()
            } else {
                Timber.d("WRONG ANSWER")
                setWrongAnswer()
            }
        }

        fun blinkRightAnswer() {
            val colorFrom = ContextCompat.getColor(itemView.context, R.color.slate)
            val colorTo = ContextCompat.getColor(itemView.context, getRightColor())

            // With REVERSE mode and a repeat count of 4, the animation runs five times of 400 ms
            // each and ends on colorTo; the listener applies each blended colour as the tint.
            val anim = ObjectAnimator.ofInt(btn, "backgroundTint", colorFrom, colorTo)
            anim.duration = 400

            anim.setEvaluator(ArgbEvaluator())
            anim.addUpdateListener { animator ->
                btn.backgroundTintList = ColorStateList.valueOf(animator.animatedValue as Int)
            }
            anim.repeatMode = ValueAnimator.REVERSE
            anim.repeatCount = 4

            anim.start()
        }

        fun setWrongAnswer() {
            btn.setBackgroundResource(R.drawable.wrong_answer_bg)

            // after a pause, reveal the correct order number for this button
            Handler().postDelayed({
                btn.setBackgroundResource(R.drawable.right_answer_bg)
                // Only GONE is changed to VISIBLE, so a button never tapped still shows its
                // expected number.
                if (tvNumber.visibility == View.GONE) {
                    tvNumber.visibility = View.VISIBLE
                }
                // The expected number from rightAnswers replaces any number the user gave.
                tvNumber.text = "${rightAnswers[adapterPosition]}"
            }, 2200)

        }

    }

    /**
     * selectionNumber is the number the next tapped button receives.
     */
    var selectionNumber = 1
    var correctAnswers = 0

    private var needAnimate = false
    private val ANIMATION_NEED = "ANIMATION_NEED"

    // expected selection number for each button position
    val rightAnswers = listOf(4, 3, 2, 1)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.rv_photo_quiz_btn_item, parent, false
            )
        )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind()
    }

    /**
     * An empty payload list falls through to the full bind; a first payload other than
     * ANIMATION_NEED does nothing.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            if (payloads[0] == ANIMATION_NEED) {
                holder.animateView()
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }

    }

    fun startAnimation() {
        // The 3400 ms delay is longer than the 2200 ms wrong-answer reveal, so the reveal shows
        // before the next question.
        Handler().postDelayed({
            this.needNextQuestion.invoke()
        }, 3400)

        // A payload notification updates each existing holder in place rather than rebinding it.
        for (i in 0 until itemCount) {
            notifyItemChanged(i, ANIMATION_NEED)
        }
    }

    var isBtnsEnabled = true

    fun blockBtns() {
        Timber.d("blockBtns")
        isBtnsEnabled = false
        startAnimation()
    }


    /**
     * Fixed at four, which matches the titles in bind and the size of rightAnswers.
     */
    override fun getItemCount() = 4


}
