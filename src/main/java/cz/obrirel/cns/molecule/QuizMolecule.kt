/*
 * Parses a quiz nested under "quiz" into its questions and evaluations. It then expands them into
 * a flat list of content rows that all share one QuizManager built from this molecule. The rows
 * run: header, each question followed by its answers, then footer. Non-video images of questions,
 * answers and evaluations are offered for offline download, and the Parcel constructor reads
 * fields in the order writeToParcel writes them.
 */
package cz.obrirel.cns.molecule

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.cns.model.BaseContentWrappingMolecule
import cz.obrirel.cns.model.IDownloadableMediaContainer
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.model.QuizEvaluation
import cz.obrirel.cns.model.QuizQuestion
import cz.obrirel.cns.model.WrapDownloadableTrim
import cz.obrirel.cns.molecule.content.IMoleculeWrappedContent
import cz.obrirel.cns.molecule.content.quiz.QuizContentAnswer
import cz.obrirel.cns.molecule.content.quiz.QuizContentFooter
import cz.obrirel.cns.molecule.content.quiz.QuizContentHeader
import cz.obrirel.cns.molecule.content.quiz.QuizContentQuestion
import cz.obrirel.cns.molecule.content.quiz.manager.QuizManager

import org.json.JSONObject

/**
 * Molecule for a quiz: questions with answers and the evaluations shown by the share of correct
 * answers. It is listed as its header, each question followed by its answers, and its footer.
 */
class QuizMolecule : BaseContentWrappingMolecule, IDownloadableMediaContainer {
    var evaluationType: String? = null
    var questions: MutableList<QuizQuestion> = mutableListOf()
    var evaluations: MutableList<QuizEvaluation> = mutableListOf()

    constructor(obj: JSONObject) : super(obj) {
        parse(obj)
    }

    constructor(parcel: Parcel) : super(parcel) {
        evaluationType = parcel.readString()
        parcel.readTypedList(questions, QuizQuestion.CREATOR)
        parcel.readTypedList(evaluations, QuizEvaluation.CREATOR)
    }

    /**
     * The quiz is embedded under "quiz" (the detail request's "content.properties.quiz.(…)"); entries of
     * "questions" and "evaluations" that are not objects are skipped.
     */
    override fun parseProperties(obj: JSONObject) {
        // Without a "quiz" object every field keeps its default: a null type and empty lists.
        val quiz = obj.optJSONObject("quiz") ?: return
        // optString gives "" rather than null when the type is missing.
        evaluationType = quiz.optString("evaluationType")
        quiz.optJSONArray("questions")?.let { array ->
            questions = (0 until array.length()).mapNotNull { array.optJSONObject(it) }.map { QuizQuestion(it) }.toMutableList()
        }
        quiz.optJSONArray("evaluations")?.let { array ->
            evaluations = (0 until array.length()).mapNotNull { array.optJSONObject(it) }.map { QuizEvaluation(it) }.toMutableList()
        }
    }

    override fun createMoleculeWrappedContent(): List<IMoleculeWrappedContent> {
        // A new manager is made on each call, and every row built below shares it, so rows from
        // separate calls do not share answer state.
        val manager = QuizManager(this)
        // For two questions with three answers each, the list ends with 1 + 2 × (1 + 3) + 1 = 10
        // rows.
        val content = mutableListOf<IMoleculeWrappedContent>(QuizContentHeader(manager))
        // The rows follow the manager's questions, not the parsed questions list directly.
        manager.questions.forEach { question ->
            content.add(QuizContentQuestion(manager, question))
            question.answers.forEach { content.add(QuizContentAnswer(manager, it)) }
        }
        content.add(QuizContentFooter(manager))
        return content
    }

    /**
     * The images of the questions, answers and evaluations; videos are not downloaded.
     */
    override fun getDownloadableMedias(trims: List<WrapDownloadableTrim>): List<Media> {
        // Question images come first, then each question's answer images, then evaluation images.
        // Missing images are null at this point and dropped below.
        val medias = questions.flatMap { question -> listOf(question.questionImage) + question.answers.map { it.answerImage } } +
                evaluations.map { it.evaluationImage }
        // Each kept Media gets the caller's trims. For example, one question image plus two answer
        // images, one of them a video, gives two medias.
        return medias.filterNotNull().filter { !it.isVideo }.onEach { it.addTrims(trims) }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(evaluationType)
        parcel.writeTypedList(questions)
        parcel.writeTypedList(evaluations)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QuizMolecule> {
        override fun createFromParcel(parcel: Parcel): QuizMolecule {
            return QuizMolecule(parcel)
        }

        override fun newArray(size: Int): Array<QuizMolecule?> {
            return arrayOfNulls(size)
        }
    }
}
