/*
 * Gives KParameterImpl an annotations list, recomputed by computeAnnotations on every read.
 */
package unnamed

import kotlin.reflect.jvm.internal.KParameterImpl
import kotlin.reflect.jvm.internal.computeAnnotations

internal val KParameterImpl.annotations: List<Annotation>
    get() = computeAnnotations(a())
