package pro.maximus.atlasfamily.data.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * One question's answers of a first-type photo quiz; a skipped slot is sent as null.
 */
data class PhotoQuizFirstTypeAnswer(
    @get:JsonProperty("question_id") val questionId: Int,
    @get:JsonProperty("answers") val answers: List<String?>
)
