/*
 * Shows the answers of one photo quiz question as buttons that the user taps in order, each tap
 * stamping the next order number on a button and reporting it through clickListener. setQuestion
 * loads the answers and the expected order numbers and rebinds everything. Once the caller has
 * collected the picks, it can call blockBtns to stop further taps and startAnimation to reveal the
 * results. startAnimation sends a payload-only update to every row, and each row compares its
 * stamped number with the expected one. A matching row blinks to the right background; any other
 * row turns wrong and then shows the right background and number.
 */
package pro.maximus.atlasfamily.ui.quiz

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.model.Question

import timber.log.Timber

class RVPhotoQuizBtnsAdapter2(
    val clickListener: (position: Int, right_id: String?, user_id: String) -> Unit
) : RecyclerView.Adapter<RVPhotoQuizBtnsAdapter2.ViewHolder>() {

    private var needAnimate: Boolean = false
    private var rightAnswer: Int = 0
    /**
     * This is the next order number to hand out, starting at 1. Taps are accepted only while it is
     * at most itemCount, so with 4 answers the numbers 1 to 4 can be given.
     */
    var selectionNumber = 1
    /**
     * Payload token that makes a row run its result animation without a full rebind.
     */
    private val ANIMATION_NEED = "ANIMATION_NEED"
    val rightAnswers = mutableListOf<Int>()
    var isBtnsEnabled = true

    fun setQuestion(question: Question) {
        Timber.d("setQuestion, question: $question")
        // Per-question state is reset before the new data arrives, so numbering starts again at 1
        // and taps work again.
        blinkCnt = 0
        isBtnsEnabled = true
        selectionNumber = 1
        answersList.clear()
        (if (question.answers != null) {
            answersList.addAll(question.answers)
        } else {
            // When answers are null, the throw happens after answersList was cleared and before
            // any notify.
            throw NullPointerException()
        })

        rightAnswers.clear()
        // rightAnswers is indexed by answer position, so it is meant to line up one to one with
        // answersList; a question without right indexes leaves it empty, read as no right order.
        if (question.right_indexes != null) {
            rightAnswers.addAll(question.right_indexes)
        }
        // A full rebind makes bind clear any tags, numbers and backgrounds left from the previous
        // question.
        notifyDataSetChanged()
    }

    private var answersList = mutableListOf<String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view =
            LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_photo_quiz_btn_item, parent, false);
        return ViewHolder(view);
    }

    override fun getItemCount(): Int {
        return answersList.size;
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

    // обновляем только анимацию, если ANIMATION_NEED, иначе обновляем всего лейаут (например -- сменился вопрос)
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: List<Any?>) {
        if (payloads.isNotEmpty()) {
            // Only the first payload is looked at.
            if (payloads[0] == ANIMATION_NEED) {
                holder.animateView()
            }
        } else {
            // With no payload, the base class forwards to the two-argument onBindViewHolder, which
            // does a full bind.
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    fun startAnimation() {
        // Each row gets the payload, so every row decides on its own whether it was right.
        for (i in 0 until itemCount) {
            notifyItemChanged(i, ANIMATION_NEED)
        }
    }

    fun blockBtns() {
        Timber.d("blockBtns")
        isBtnsEnabled = false
    }

    private var blinkCnt = 0

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val btn: RelativeLayout = itemView.findViewById(R.id.btn)
        val tvNumber: TextView = itemView.findViewById(R.id.tvNumber)
        private val tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)

        private val totalBlinkCnt = 4

        /**
         * Timeline: the first toggle comes after 1000 ms, the next three follow 300 ms apart, and
         * the fifth run stops. That gives four toggles that end on the right background.
         */
        fun animate() {
            val handler = Handler(Looper.getMainLooper())

            var cnt = 0
            var totalCnt = totalBlinkCnt

            val runn = object : Runnable {
                override fun run() {
                    if (cnt < totalCnt) {
                        cnt++
                        animateRightView()
                        handler.postDelayed(this, 300)
                    } else {
                        handler.removeCallbacks(this)
                        return
                    }
                }
            }

            // The no-argument Handler posts to the looper of the calling thread.
            Handler().postDelayed(runn, 1000)
        }

        /**
         * Holders are recycled, so every visual and the tag are reset here before the new text is
         * shown.
         */
        fun bind(pos: Int) {
            tvNumber.visibility = View.GONE
            btn.tag = null
            btn.isSelected = false
            btn.isClickable = true
            btn.setBackgroundResource(R.drawable.btn_quiz_bg_selector)
            tvTitle.text = answersList[pos]
            btn.setOnClickListener {
                if (selectionNumber <= itemCount && isBtnsEnabled) {
                    // The tag keeps the Int order number, which animateView later compares with
                    // the expected number.
                    btn.tag = selectionNumber
                    btn.isSelected = true

                    tvNumber.visibility = View.VISIBLE
                    tvNumber.text = selectionNumber.toString()
                    // This reports the expected order for this answer (null when the question has
                    // none) and the number the user just gave it, both as strings.
                    clickListener.invoke(pos, rightAnswers.getOrNull(pos)?.toString(), selectionNumber.toString())
                    selectionNumber += 1
                }
            }
        }

        fun animateRightView() {
            Timber.d("animateRightView")
            // On the first call the tag holds an Int, not "standart", so the first toggle sets the
            // standard background.
            if (btn.tag == "standart") {
                btn.setBackgroundResource(R.drawable.right_answer_bg)
                btn.tag = "right"
            } else {
                btn.setBackgroundResource(R.drawable.standart_btn_bg)
                btn.tag = "standart"
            }
        }

        fun setWrongAnswer() {
            btn.setBackgroundResource(R.drawable.wrong_answer_bg)
            // With the 1000 ms delay in animateView, the wrong background appears about 1 s after
            // the reveal. The right background and number follow about 2 s after that.
            Handler().postDelayed({
                animateWrongToRight()
            }, 1000)
        }

        fun animateWrongToRight() {
            Handler().postDelayed({
                btn.setBackgroundResource(R.drawable.right_answer_bg)
                if (tvNumber.visibility == View.GONE) tvNumber.visibility = View.VISIBLE
                tvNumber.text = rightAnswers.getOrNull(adapterPosition)?.toString()
            }, 1000)
        }

        fun animateView() {
            btn.isClickable = false
            // The comparison is by value: if rightAnswers is [2, 1, 3] and the user tapped this
            // first button second, the tag is 2 and the row counts as right.
            if (btn.tag != null && rightAnswers.getOrNull(adapterPosition) == btn.tag) {
                Timber.d("RIGHT ANSWER")
                animate()
            } else {
                Timber.d("WRONG ANSWER")
                Handler().postDelayed({
                    setWrongAnswer()
                }, 1000)
            }
        }

    }
}
