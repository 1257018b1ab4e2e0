/*
 * ViewModel for a quiz screen that loads the first quiz offered to the current user, collects
 * answers in one of two formats (association or first-type photo) and submits them with that
 * quiz's id. Every result the UI sees goes through mState, whose setter republishes each new copy
 * to the state LiveData, so updates must replace mState rather than mutate it. Separate Boolean
 * LiveData flags for next question, stop timer and timer finished are set with postValue, so they
 * may be called from any thread. The user is read once at construction, and every network call
 * dereferences its token with !!, so a user must exist before getQuiz or any send method runs.
 */
package pro.maximus.atlasfamily.ui.quiz

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import pro.maximus.atlasfamily.App
import pro.maximus.atlasfamily.data.api.DataApi
import pro.maximus.atlasfamily.data.model.PhotoQuizFirstTypeAnswer
import pro.maximus.atlasfamily.data.model.Quiz
import pro.maximus.atlasfamily.data.model.QuizAnswerResponse
import pro.maximus.atlasfamily.data.model.User
import pro.maximus.atlasfamily.data.model.requests.AssociationAnswer
import pro.maximus.atlasfamily.util.getError
import pro.maximus.atlasfamily.util.getUser
import timber.log.Timber

class QuizVM(private val dataApi: DataApi) : ViewModel() {

    /**
     * Raised by questionAnsweredRight, read by getRightAnsweredCnt and zeroed by
     * resetRightAnswersCnt; none of the send methods touch it.
     */
    private var rightAnswersCnt = 0
    private var secondsUsed: Long = 0

    private var needNextQuestion = MutableLiveData<Boolean>()
    private var needStopTimer = MutableLiveData<Boolean>()
    private var timerFinished = MutableLiveData<Boolean>()
    private var answersAssociationList = ArrayList<AssociationAnswer>()
    private var answersFirstTypePhotoList = mutableListOf<PhotoQuizFirstTypeAnswer>()

    data class State(
        val isLoading: Boolean = false,
        val quiz: Quiz? = null,
        val error: String? = null,
        val nextQuestion: Boolean = false,
        val user: User? = null,
        val quizAnswerResponse: QuizAnswerResponse? = null,
        val noAvalaibleQuiz: Boolean? = false,
        val noNeedToShowFinishPopUp: Boolean = false,

        )

    /**
     * The property initializer stores State() without calling this setter; later assignments also
     * push the value to _state, which is how observers of state get every change.
     */
    private var mState = State()
        set(value) {
            field = value
            _state.value = value
        }

    /**
     * _state is created before the init block below runs, so the setter call inside getActUser
     * finds it ready; moving init above this declaration would make that setter hit an
     * uninitialized _state.
     */
    private val _state = MutableLiveData<State>()
    val state: LiveData<State>
        get() = _state


    init {
        getActUser()
    }

    fun getActUser() {mState = mState.copy(user = getUser() )}


    fun questionAnsweredRight() {
        rightAnswersCnt++
        Timber.d("questionAnsweredRight, rightAnswersCnt: $rightAnswersCnt")
    }

    fun getRightAnsweredCnt():Int{
        return rightAnswersCnt
    }

    fun resetRightAnswersCnt(){
        rightAnswersCnt = 0
    }

    fun setTimerFinished(isFinished:Boolean) {
        timerFinished.postValue(isFinished)
    }

    /**
     * Replaces the LiveData instance instead of resetting its value, so observers on the old
     * instance stop receiving posts; callers must read finishedTimer again and re-observe after
     * this.
     */
    fun restoreTimerFinished() {
        timerFinished = MutableLiveData<Boolean>()
    }

    /**
     * Same as restoreTimerFinished: getNeedNextQuestion must be called again after this, or
     * observers stay on the discarded instance.
     */
    fun restoreNextQuestionNeed() {
        needNextQuestion = MutableLiveData<Boolean>()
    }

    val finishedTimer: LiveData<Boolean>
        get() = timerFinished

    fun setNeedNextQuest(isNeed: Boolean) {
        needNextQuestion.postValue(isNeed)
    }

    fun setNeedStopTimer(isNeed: Boolean) {
        needStopTimer.postValue(isNeed)
    }

    fun getNeedNextQuestion(): LiveData<Boolean> {
        return needNextQuestion
    }

    fun setSecondUses(seconds: Long) {
        Timber.d("setSecondUses: $seconds")
        this.secondsUsed = seconds
    }

    /**
     * Sets isLoading, fetches the quiz list in viewModelScope and clears isLoading on either
     * outcome; a failure is turned into a message by getError and stored in error.
     */
    fun getQuiz() {
        mState = mState.copy(isLoading = true)
        Timber.d("getQuiz")
        viewModelScope.launch {
            runCatching {
                dataApi.getQuizes(
                    lang = App.language,
                    token = "Bearer ${mState.user!!.token}"
                )
            }
                .onSuccess {
                    Timber.d("SUCCESS, quiz: $it")
                    // An empty list leaves quiz at its previous value and only sets
                    // noAvalaibleQuiz; for a list of two quizzes only it[0] is kept.
                    if (it.isEmpty()) {
                        mState = mState.copy(isLoading = false, noAvalaibleQuiz = true)
                    } else {
                        mState = mState.copy(isLoading = false, quiz = it[0], noAvalaibleQuiz = false)
                    }
                }
                .onFailure { mState = mState.copy(isLoading = false, error = getError(it)) }
        }
    }

    fun getNeedStopTimer(): LiveData<Boolean> {
        return needStopTimer
    }

    /**
     * Each call appends, so saving the same questionId twice sends both entries.
     */
    fun savePhotoTypeFirstAnswer(questionId: Int, listAnswers: List<String?>) {
        Timber.d("savePhotoTypeFirstAnswer, questionId: $questionId, listAnswers: $listAnswers")
        answersFirstTypePhotoList.add(PhotoQuizFirstTypeAnswer(questionId = questionId, answers = listAnswers))
        Timber.d("savePhotoTypeFirstAnswer, answersFirstTypePhotoList: $answersFirstTypePhotoList")
    }


    fun saveAssociateAnswer(questionId: Int, answer: String?) {
        Timber.d("saveAssociateAnswer, questionId: $questionId, answer: $answer")
        answersAssociationList.add(AssociationAnswer(questionId = questionId, answer = answer))
    }


    /**
     * When the flag is true the response is not stored and only noNeedToShowFinishPopUp is set;
     * null behaves like false because of the == true check.
     */
    fun sendAssociationsAnswers(noNeedToShowFinishedPopUp: Boolean? = false) {
        Timber.d("sendAssociationsAnswers, answersAssociationList: $answersAssociationList")
        mState = mState.copy(isLoading = true)
        Timber.d("sendAssociationsAnswers")
        viewModelScope.launch {
            runCatching {
                val quiz = mState.quiz
                // Without a loaded quiz nothing is sent and the result is null
                quiz?.let {
                    dataApi.sendAssociationQuizAnswers(
                        lang = App.language,
                        userToken = "Bearer ${mState.user!!.token}",
                        id = it.id,
                        answersList = answersAssociationList
                    )
                }

            }

                .onSuccess {
                    Timber.d("SUCCESS, quizAnswer: $it")
                    if (noNeedToShowFinishedPopUp == true) {
                        mState = mState.copy(isLoading = false, noNeedToShowFinishPopUp = true)
                    } else {
                        // it is null when no quiz was loaded, so quizAnswerResponse can be cleared
                        // here.
                        mState = mState.copy(isLoading = false, quizAnswerResponse = it, noNeedToShowFinishPopUp = false)
                    }
                }
                .onFailure { mState = mState.copy(isLoading = false, error = getError(it)) }
        }
        }


    fun sendPhotoTypeFirstAnswers(noNeedToShowFinishedPopUp: Boolean? = false) {
        Timber.d("sendPhotoTypeFirstAnswers, answersFirstTypePhotoList: $answersFirstTypePhotoList")
        mState = mState.copy(isLoading = true)
        viewModelScope.launch {
            runCatching {
                // Mirrors sendAssociationsAnswers: with no quiz the call is skipped and onSuccess
                // receives null.
                val quiz = mState.quiz ?: return@runCatching null
                dataApi.sendFirstTypePhotoQuizAnswers(
                    lang = App.language,
                    token = "Bearer ${mState.user!!.token}",
                    id = quiz.id,
                    list = answersFirstTypePhotoList
                )
            }
                .onSuccess {
                    Timber.d("SUCCESS, quizAnswer: $it")
                    if (noNeedToShowFinishedPopUp == true) {
                        mState = mState.copy(isLoading = false, noNeedToShowFinishPopUp = true)
                    } else {
                        mState = mState.copy(isLoading = false, quizAnswerResponse = it, noNeedToShowFinishPopUp = false)
                    }
                }
                .onFailure { mState = mState.copy(isLoading = false, error = getError(it)) }
        }
    }

    /**
     * Discards any saved answers and builds one null answer per question, e.g. a quiz with three
     * questions sends three entries with answer = null; the finish popup is suppressed. Without a
     * loaded quiz nothing is sent; with null questions an empty list is sent.
     */
    fun sendEmptyAnswers() {
        answersAssociationList.clear()
        answersAssociationList = ArrayList()
        mState.quiz?.let {
            it.questions?.forEach { question ->
                answersAssociationList.add(AssociationAnswer(questionId = question.id, answer = null))
            }
            sendAssociationsAnswers(true)
        }
    }

    fun sendPhotoTypeFirstEmptyAnswers() {
        answersFirstTypePhotoList.clear()
        answersFirstTypePhotoList = mutableListOf()
        mState.quiz?.let {
            it.questions?.forEach { question ->
                answersFirstTypePhotoList.add(PhotoQuizFirstTypeAnswer(questionId = question.id, answers = listOf(null, null, null, null) ))
            }
            sendPhotoTypeFirstAnswers(noNeedToShowFinishedPopUp = true)
        }
    }

}
