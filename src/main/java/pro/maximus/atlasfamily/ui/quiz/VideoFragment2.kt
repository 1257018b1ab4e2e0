/*
 * Plays a quiz video full-screen and, once it ends, reveals a question panel that steps through
 * the quiz questions, each under a per-second countdown. setUi wires the back and info buttons,
 * observes vm.state and requests the quiz; the first state holding a quiz sets up the dots,
 * totalTime and the player, then opens the rules popup. The player's STATE_ENDED sets videoIsEnd
 * and calls showQuiz, which calls setQuestion, which calls startTimer. An answer tap or a timeout
 * saves the answer, waits 4000 ms, advances currentItem and calls setQuestion again until the
 * questions run out. videoIsEnd decides whether the popups pause the video or the countdown.
 */
package pro.maximus.atlasfamily.ui.quiz

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.SimpleExoPlayerView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.mazenrashed.dotsindicator.DotsIndicator
import io.reactivex.disposables.CompositeDisposable
import kotlin.math.roundToInt
import org.koin.androidx.viewmodel.ext.android.viewModel
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.model.QuizAnswerResponse
import pro.maximus.atlasfamily.ui.popups.PopUpFragment
import pro.maximus.atlasfamily.util.ImageHelper
import pro.maximus.atlasfamily.util.SpacesItemDecoration
import pro.maximus.atlasfamily.util.disableUi
import pro.maximus.atlasfamily.util.dpToPx
import pro.maximus.atlasfamily.util.enableUi
import timber.log.Timber

@Suppress("NAME_SHADOWING")
class VideoFragment2 : Fragment() {

    /**
     * Written from the player's position in releaseExoplayer just before the player is released.
     */
    private var playbackPosition: Long = 0


    internal val vm: QuizVM by viewModel()
    internal lateinit var exoPlayer: SimpleExoPlayer
    /**
     * False until the player reports STATE_ENDED; afterwards the popups pause and resume the
     * countdown instead of the video, and later state emissions no longer set up the video again.
     */
    internal var videoIsEnd = false
    /**
     * Index into quiz.questions. It moves up by one 4000 ms after each answer or timeout, and
     * reaching the list size ends the quiz.
     */
    internal var currentItem = 0
    /**
     * Seconds allowed per question, taken from quiz.timer; the runnable ticks once per second
     * until time reaches it.
     */
    internal var totalTime = 0L
    /**
     * Main-thread handler shared by the countdown ticks and the delayed next-question posts, so
     * removeCallbacksAndMessages(null) in onDestroyView clears both.
     */
    val timerHandler = Handler(Looper.getMainLooper())
    /**
     * Seconds counted so far for the current question, reset to 0 by startTimer.
     */
    internal var time = 0
    // True from startTimer until the question is answered or times out; only then may resumeTimer tick.
    private var timerOn = false
    private val disposable: CompositeDisposable = CompositeDisposable()

    /**
     * Progress bar value captured by pauseTimer; startTimer resets it to 0 for each question.
     */
    private var prevProgress = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_video2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUi()
    }

    /**
     * Must run after the view exists, because every lookup here uses view!!. The observer is
     * registered before vm.getQuiz so the emission that load produces is handled.
     */
    fun setUi() {
        view!!.findViewById<TextView>(R.id.tv_title).text = getString(R.string.video_quiz)

        view!!.findViewById<ImageButton>(R.id.btnBack).setOnClickListener(object : View.OnClickListener {
            @SuppressLint("InflateParams")
            override fun onClick(v: View) {

                // Freezes whichever phase is running (video or countdown) while the leave-game
                // popup is open; both dismiss paths undo it the same way.
                if (videoIsEnd) {
                    pauseTimer()
                } else {
                    pauseVideo()
                }

                val dlg = PopUpFragment.newInstance(getString(R.string.left_game), getString(R.string.are_you_sure_left_game), false)
                dlg.setPopUpListener(object : PopUpFragment.OnPopUpListener {
                    override fun onCancelClicked() {
                        dlg.dismiss()
                        if (videoIsEnd) {
                            resumeTimer()
                        } else {
                            resumeVideo()
                        }
                    }

                    override fun onActionClicked() {
                        dlg.dismiss()
                        if (videoIsEnd) {
                            resumeTimer()
                        } else {
                            resumeVideo()
                        }
                    }

                    override fun onApplyBtnClicked() {
                        dlg.dismiss()
                        // Leaving submits empty answers. The observer then reacts to the resulting
                        // state through the quizAnswerResponse or noNeedToShowFinishPopUp
                        // branches.
                        vm.sendEmptyAnswers()
                    }
                })
                dlg.show(childFragmentManager, "pop_up_back")
            }
        })


        // Each branch is checked independently, so a single state can toggle the spinner, show an
        // error toast and open the finish popup in one pass.
        vm.state.observe(viewLifecycleOwner, Observer {
            if (it.isLoading) {
                view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                disableUi()
            } else {
                view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                enableUi()
            }
            if (it.error != null) {
                Toast.makeText(context, it.error, Toast.LENGTH_SHORT).show()
            }
            if (it.quiz != null) {
                // Once the video has ended, later emissions, such as the one carrying
                // quizAnswerResponse, skip this block, so no second player is created and
                // totalTime is not reset.
                if (!videoIsEnd) {
                    view!!.findViewById<DotsIndicator>(R.id.dots_indicator).initDots(it!!.quiz!!.questions!!.size)
                    view!!.findViewById<TextView>(R.id.tv_title).text = getString(R.string.video_quiz)
                    totalTime = it.quiz!!.timer

                    setupVideo(it!!.quiz!!.video.link)
                    // Opens the rules popup straight after playback starts. Its handler pauses the
                    // video until one of its buttons resumes it.
                    view!!.findViewById<ImageButton>(R.id.btn_info).performClick()
                }
            }
            if (it.quizAnswerResponse != null) {
                showFinishPopUp(it.quizAnswerResponse!!)
            }
            if (it.noNeedToShowFinishPopUp) {
                Timber.d("noNeedToShowFinishPopUp, go back")
                // Leaves this screen without a result popup.
                findNavController().popBackStack()
            }
        })

        vm.getQuiz()

        view!!.findViewById<RecyclerView>(R.id.rvBtns).adapter = RVQuizBtnsAdapter(clickListener = { pos ->
            Timber.d("clickListener, pos: $pos")

                stopTimer()
                (view!!.findViewById<RecyclerView>(R.id.rvBtns).adapter as RVQuizBtnsAdapter).checkAnswer(pos)

            vm.state.value?.quiz?.questions?.let {
                // Answers are saved 1-based: tapping the first button (pos 0) saves "1" for the
                // current question's id.
                vm.saveAssociateAnswer(it[currentItem].id, (pos+1).toString())
            }

            timerHandler.postDelayed({
                // The 4000 ms delay leaves the checked answer on screen before the next question
                // replaces it. onDestroyView removes it with the ticks.
                currentItem += 1
                setQuestion()
            }, 4000)

        })

        // Adds 5 dp, converted to pixels, between the answer buttons.
        view!!.findViewById<RecyclerView>(R.id.rvBtns).addItemDecoration(
            SpacesItemDecoration(
                5f.dpToPx()
            )
        )

        view!!.findViewById<ImageButton>(R.id.btn_info).setOnClickListener(object : View.OnClickListener {
            @SuppressLint("InflateParams")
            override fun onClick(v: View) {

                // Does nothing until a state has been emitted, because the rules text comes from
                // the loaded quiz, which may still be null.
                vm.state.value?.let {

                    if (videoIsEnd) {
                        pauseTimer()
                    } else {
                        pauseVideo()
                    }
                    val dlg = PopUpFragment.newInstance(getString(R.string.rules), it.quiz?.rules, true)
                    dlg.setPopUpListener(object : PopUpFragment.OnPopUpListener {
                        override fun onCancelClicked() {
                            if (videoIsEnd) {
                                resumeTimer()
                            } else {
                                resumeVideo()
                            }
                        }

                        override fun onActionClicked() {
                            Timber.d("onActionClicked, isPlaying: ${isPlaying()}")
                            dlg.dismiss()

                            if (videoIsEnd) {
                                resumeTimer()
                            } else {
                                resumeVideo()
                            }
                        }

                        override fun onApplyBtnClicked() {
                            Timber.d("onApplyBtnClicked, isPlaying: ${isPlaying()}")
                            dlg.dismiss()
                            if (videoIsEnd) {
                                resumeTimer()
                            } else {
                                resumeVideo()
                            }
                        }
                    })
                    dlg.show(childFragmentManager, "pop_up")
                }
            }
        })
    }

    /**
     * True only when the player exists, is neither ended nor idle, and has playWhenReady set, so
     * buffering counts as playing. It is used here only in log lines.
     */
    internal fun isPlaying(): Boolean {
        return if (::exoPlayer.isInitialized) {
            exoPlayer.playbackState != Player.STATE_ENDED && exoPlayer.playbackState != Player.STATE_IDLE &&
                    exoPlayer.playWhenReady
        } else false
    }


    /**
     * setup video
     */
    private fun setupVideo(video: String) {
        // Any exception is only logged. If it is thrown before the assignment, exoPlayer stays
        // uninitialized, which the isInitialized checks in pauseVideo, resumeVideo, onResume and
        // onDestroy allow for.
        try {

            val bandwidthMeter = DefaultBandwidthMeter()
            val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory(bandwidthMeter)
            val trackSelector = DefaultTrackSelector(videoTrackSelectionFactory)
            exoPlayer = ExoPlayerFactory.newSimpleInstance(context!!, trackSelector)

            // A progressive stream fetched over HTTP with the user agent "exoplayer_video". The
            // null event handler and listener mean no load events are reported.
            val videoSource = ExtractorMediaSource(
                Uri.parse(video),
                DefaultHttpDataSourceFactory("exoplayer_video"),
                DefaultExtractorsFactory(),
                null,
                null
            )

            view!!.findViewById<SimpleExoPlayerView>(R.id.simpleExoPlayerView).player = exoPlayer
            // Hides the built-in controls, so playback can only be started or paused from code.
            view!!.findViewById<SimpleExoPlayerView>(R.id.simpleExoPlayerView).useController = false
            exoPlayer.addListener(object : Player.DefaultEventListener() {
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    when (playbackState) {
                        Player.STATE_ENDED -> {
                            Timber.d("STATE_ENDED")
                            videoIsEnd = true
                            // The listener removes itself, so the end of the video is handled once
                            // and showQuiz runs a single time.
                            exoPlayer.removeListener(this)
                            showQuiz()
                        }
                    }
                }
            })
            exoPlayer.prepare(videoSource)
            exoPlayer.playWhenReady = true
        } catch (e: Exception) {
            Timber.e("exoplayer error $e")
        }
    }


    /**
     * Called from the player listener when the video ends. It detaches the player view's bottom
     * constraint and makes llContent visible, then shows the first question.
     */
    private fun showQuiz() {
        val constraint = view!!.findViewById<ConstraintLayout>(R.id.constraint)
        val constraintSet = ConstraintSet()
        constraintSet.clone(constraint)

        constraintSet.clear(R.id.simpleExoPlayerView, ConstraintSet.BOTTOM)
        constraintSet.setVisibility(R.id.llContent, View.VISIBLE)


        constraintSet.applyTo(constraint)


        val transition: ChangeBounds = ChangeBounds()
        transition.interpolator = LinearInterpolator()
        transition.duration = 200
        TransitionManager.beginDelayedTransition(constraint, transition)

        setQuestion()


    }


    override fun onResume() {
        super.onResume()
        // Before setupVideo has run, there is no player to restart.
        if (::exoPlayer.isInitialized) {
            Timber.d("onResume, ::exoPlayer.isInitialized")
            exoPlayer.playWhenReady = true
        } else {
            Timber.d("onResume, !exoPlayer.isInitialized")
        }
    }

    /**
     * Setting playWhenReady to false keeps the position and the loaded media, so resumeVideo
     * carries on from the same point.
     */
    fun pauseVideo() {
        if (::exoPlayer.isInitialized) {
            exoPlayer.playWhenReady = false
        }
    }

    fun resumeVideo() {
        if (::exoPlayer.isInitialized) {
            exoPlayer.playWhenReady = true
        }
    }

    /**
     * The player is only paused when the fragment pauses or stops, so onResume can play it on from
     * where it was. onDestroy releases it and saves the position.
     */
    override fun onPause() {
        super.onPause()
        pauseVideo()
    }

    override fun onStop() {
        pauseVideo()
        super.onStop()
    }

    /**
     * Callers must check ::exoPlayer.isInitialized first, or the lateinit access throws.
     */
    private fun releaseExoplayer() {
        playbackPosition = exoPlayer.currentPosition
        exoPlayer.release()
    }

    /**
     * Shows the question at currentItem. If the question has an image link, the image replaces the
     * player view; with an empty link the player view returns; with no image, visibility is left
     * as it was. The panel then slides in and the countdown starts.
     */
    fun setQuestion() {
        vm.state.value?.quiz?.let {
            // With three questions, currentItem 0, 1 and 2 show questions and 3 sends the
            // collected answers.
            if (currentItem < it.questions!!.size) {
                val q = it.questions!![currentItem]
                requireView().findViewById<TextView>(R.id.tvQuestion).text = q.question
                requireView().findViewById<DotsIndicator>(R.id.dots_indicator).setDotSelection(currentItem)
                q.image?.let {
                    if (it.link.isNotEmpty()) {
                        view!!.findViewById<SimpleExoPlayerView>(R.id.simpleExoPlayerView).visibility = View.GONE
                        view!!.findViewById<SimpleDraweeView>(R.id.quizImage).visibility = View.VISIBLE
                        ImageHelper.loadImage(view!!.findViewById<SimpleDraweeView>(R.id.quizImage), it.link)
                    } else {
                        view!!.findViewById<SimpleExoPlayerView>(R.id.simpleExoPlayerView).visibility = View.VISIBLE
                        view!!.findViewById<SimpleDraweeView>(R.id.quizImage).visibility = View.GONE
                    }
                }


                (view!!.findViewById<RecyclerView>(R.id.rvBtns).adapter as RVQuizBtnsAdapter).setQuestion(q)

                view!!.findViewById<LinearLayout>(R.id.llContent).visibility = View.VISIBLE
                // Starts the panel shifted right by the button list's width, then animates it back
                // to 0 over 500 ms.
                view!!.findViewById<LinearLayout>(R.id.llContent).translationX = view!!.findViewById<RecyclerView>(R.id.rvBtns).width.toFloat()

                ObjectAnimator.ofFloat(view!!.findViewById<LinearLayout>(R.id.llContent), LinearLayout.TRANSLATION_X, 0f).apply {
                    duration = 500
                }.start()


                startTimer()

            } else {
                Timber.d("QUIZ IS FINISHED")
                vm.sendAssociationsAnswers()
            }
        }
    }

    /**
     * Running the runnable directly counts the first second at once, so progress shows one step
     * before any delay passes.
     */
    private fun startTimer() {
        prevProgress = 0

        time = 0
        timerOn = true
        runnable.run()
    }


    val runnable: Runnable = object : Runnable {
        override fun run() {

            // Each tick adds 100/totalTime percent. With totalTime 20 the step is 5, so time 3
            // shows 15; with totalTime 30, time 1 rounds to 3 and time 30 to 100. A totalTime of 0
            // goes straight to the timeout branch.
            if (time < totalTime.toInt()) {
                time++
                val timerStep = 100f / totalTime.toInt().toFloat()

                val pbTime = requireView().findViewById<ProgressBar>(R.id.progressTime)
                pbTime.progress = (timerStep * time.toFloat()).roundToInt()

                timerHandler.postDelayed(this, 1000)
            } else {
                // Timeout: the bar is filled, timerOn is cleared so resumeTimer will not tick
                // again, a null answer is saved and revealed, and the next question follows after
                // 4000 ms.
                val pbTime = requireView().findViewById<ProgressBar>(R.id.progressTime)
                pbTime.progress = 100
                timerHandler.removeCallbacks(this)
                timerOn = false

                vm.state.value?.quiz?.questions?.let {
                    vm.saveAssociateAnswer(it[currentItem].id, null)
                }
                (requireView().findViewById<RecyclerView>(R.id.rvBtns).adapter as RVQuizBtnsAdapter).checkAnswer(null)
                timerHandler.postDelayed({
                    currentItem += 1
                    setQuestion()
                }, 4000)
            }
        }
    }

    /**
     * Clears timerOn as well, so closing a popup after the answer has been given does not restart
     * the countdown.
     */
    fun stopTimer() {
        timerHandler.removeCallbacks(runnable)
        timerOn = false
    }

    /**
     * Running the runnable directly adds a second at once instead of after a 1000 ms wait. Each
     * pause and resume therefore moves the countdown forward by one. A question already answered or
     * timed out stays stopped.
     */
    fun resumeTimer() {
        if (timerOn) runnable.run()
    }

    /**
     * Leaves timerOn set so resumeTimer carries on. Only the runnable is removed, so a
     * next-question post already waiting still fires on time during the pause.
     */
    internal fun pauseTimer() {
        timerHandler.removeCallbacks(runnable)

        val pbTime = requireView().findViewById<ProgressBar>(R.id.progressTime)
        prevProgress = pbTime.progress

    }

    /**
     * With right_answers above 0, the congrats title is used. More than one question uses
     * winner_text filled with right answers, total and a points plural, so 3 of 5 worth 30 points
     * gives "3", "5" and the plural form for 30. One question uses winner_text_1_level; zero right
     * answers gives the loser text.
     */
    fun showFinishPopUp(quizAnswer: QuizAnswerResponse) {
        val title: String
        val text: String

        if (quizAnswer.right_answers > 0) {
            title = getString(R.string.congrats)
            if (quizAnswer.total_questions > 1) {
                text = getString(
                    R.string.winner_text,
                    quizAnswer.right_answers.toString(),
                    quizAnswer.total_questions.toString(),
                    resources.getQuantityString(
                        R.plurals.plurals_points,
                        quizAnswer.points,
                        quizAnswer.points
                    )
                )
            } else {
                text = getString(
                    R.string.winner_text_1_level,
                    resources.getQuantityString(
                        R.plurals.plurals_points,
                        quizAnswer.points,
                        quizAnswer.points
                    )
                )
            }
        } else {
            title = getString(R.string.loozer_text_header)
            text = getString(R.string.loozer_text)
        }

        val dlg = PopUpFragment.newInstance(title, text, true, getString(R.string.ok))
        dlg.setPopUpListener(object : PopUpFragment.OnPopUpListener {
            override fun onCancelClicked() {
                dlg.dismiss()
                // inclusive = false pops back to the start-quiz screen and keeps that screen on
                // the stack; all three buttons do the same.
                findNavController().popBackStack(R.id.startQuizScreenFrag, false)
            }

            override fun onActionClicked() {
                dlg.dismiss()
                findNavController().popBackStack(R.id.startQuizScreenFrag, false)
            }

            override fun onApplyBtnClicked() {
                dlg.dismiss()
                findNavController().popBackStack(R.id.startQuizScreenFrag, false)
            }
        })
        dlg.show(childFragmentManager, "pop_up")


    }


    /**
     * The runnable and the next-question delays call requireView(), so they have to be removed
     * here. One that fired without a view would throw.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        timerHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Releases the player only if setupVideo got as far as creating it, then disposes the
     * subscriptions and removes any remaining countdown tick.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (::exoPlayer.isInitialized) {
            releaseExoplayer()
        }
        disposable.dispose()
        timerHandler.removeCallbacks(runnable)
    }
}
