/*
 * Marks the quiz footer, relying on its base class for behaviour.
 */
package cz.obrirel.cns.molecule.content.quiz

import cz.obrirel.cns.molecule.content.quiz.manager.QuizManager

class QuizContentFooter(manager: QuizManager) : QuizContent(manager)
