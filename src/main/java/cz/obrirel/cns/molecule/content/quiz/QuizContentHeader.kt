/*
 * Marks the quiz header, relying on its base class for behaviour.
 */
package cz.obrirel.cns.molecule.content.quiz

import cz.obrirel.cns.molecule.content.quiz.manager.QuizManager

class QuizContentHeader(manager: QuizManager) : QuizContent(manager)
