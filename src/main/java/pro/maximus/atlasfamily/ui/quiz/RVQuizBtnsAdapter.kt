/*
 * Shows one quiz question's answers as a list of buttons and plays the answer feedback.
 * setQuestion loads the answers and resets the shared state, a button click locks every button and
 * reports its position, and checkAnswer then marks rows with payloads. Those payloads route to
 * partial binds that start a delayed blink on the right row or a red background on a wrong one.
 * The blink counter and the enabled flag belong to the adapter, so all rows share them.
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

class RVQuizBtnsAdapter(val clickListener: ((Int) -> Unit)) :
    RecyclerView.Adapter<RVQuizBtnsAdapter.ViewHolder>() {

    /**
     * Counts highlight toggles for the current question; setQuestion resets it to 0.
     */
    private var blinkCnt = 0
    private var rightAnswer = 0
    /**
     * Answer texts for the current question, in display order; positions index into this list.
     */
    private var answersList = ArrayList<String>()
    private val ANIMATION_NEED = "ANIMATION_NEED"
    private val WRONG_ANSWER = "WRONG_ANSWER"
    /**
     * One flag for all rows, so only the first click after setQuestion is reported.
     */
    private var isBtnsEnabled = true

    fun setQuestion(question: Question){
        Timber.d("setQuestion, question: $question")
        blinkCnt = 0
        isBtnsEnabled = true
        answersList.clear()
        answersList.addAll(question.answers!!)
        // The question's right answer is 1-based; for example, right = 2 becomes index 1.
        rightAnswer = question.right!! - 1
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.rv_quiz_btn_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = answersList.size

    /**
     * A null index highlights only the right row; a wrong index also gets the red background.
     */
    fun checkAnswer(answerInd: Int?){
        Timber.d("checkAnswer, answerInd: $answerInd, rightAnswer: $rightAnswer")
        if(answerInd != null) {
            if (answerInd == rightAnswer) {
                notifyItemChanged(answerInd, ANIMATION_NEED)
            } else{
                notifyItemChanged(rightAnswer, ANIMATION_NEED)
                notifyItemChanged(answerInd, WRONG_ANSWER)
            }
        } else{
            notifyItemChanged(rightAnswer, ANIMATION_NEED)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

    /**
     * A payload bind only starts an effect and keeps the row's text; an empty payload list falls
     * back to the full bind.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        if(payloads.isNotEmpty()) {
            if (payloads[0] == ANIMATION_NEED) {
                holder.animate()
            } else if (payloads[0] == WRONG_ANSWER){
                holder.setWrongAnswer()
            }
        } else{
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val btn = itemView.findViewById<RelativeLayout>(R.id.btn)
        private val tvTitle = itemView.findViewById<TextView>(R.id.ll_buttons)

        /**
         * Five toggles starting from "standart" go right, standart, right, standart, right, so the
         * blink ends highlighted.
         */
        val totalBlinkCnt = 5
        val timerHandler = Handler(Looper.getMainLooper())
        // Toggles the right-answer highlight every 300 ms until totalBlinkCnt toggles are done
        val runnable: Runnable = object : Runnable {
            override fun run() {
                if (blinkCnt < totalBlinkCnt) {
                    blinkCnt++
                    animateRightView()
                    timerHandler.postDelayed(this, 300)
                } else {
                    timerHandler.removeCallbacks(this)
                }
            }
        }

        /**
         * Waits 1000 ms before the first toggle; setWrongAnswer uses the same delay.
         */
        fun animate(){
            Handler().postDelayed({ runnable.run() }, 1000)
        }

        /**
         * Resets the tag to "standart" so animateRightView's first toggle turns the row green.
         */
        fun bind(pos: Int){
            btn.isSelected = false
            btn.setBackgroundResource(R.drawable.btn_quiz_bg_selector)
            tvTitle.text = answersList[pos]
            btn.tag = "standart"
            btn.setOnClickListener {
                if(isBtnsEnabled) {
                    btn.isSelected = true
                    isBtnsEnabled = false
                    // adapterPosition is read when the click happens, so it gives the row's
                    // current position.
                    clickListener.invoke(adapterPosition)
                }
            }
        }

        fun animateRightView(){
            Timber.d("animateRightView")
            // The tag records which background is shown, and each call swaps it.
            if(btn.tag == "standart"){
                btn.setBackgroundResource(R.drawable.right_answer_bg)
                btn.tag = "right"
            } else{
                btn.setBackgroundResource(R.drawable.standart_btn_bg)
                btn.tag = "standart"
            }
        }

        fun setWrongAnswer(){
            Handler().postDelayed({btn.setBackgroundResource(R.drawable.wrong_answer_bg)}, 1000)
        }

    }
}
