/*
 * Provides shared default-value suppliers: one function class whose idx picks what invoke returns,
 * with the companion holding one instance per idx from 0 to 29. Indices 0, 3, 6, 7 and 11 to 20
 * build a new object on each call, such as an Animatable at 0f, a Mutex or an empty ConcurrentSet.
 * Indices 4, 8 to 10 and 21 to 24 return Unit, and 5 returns false. Indices 1 and 2 throw, and 25
 * to 29 yield a message string instead of a value.
 */
package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

import cz.obrirel.cns.layout.organism.factory.OrganismFactory

import io.ktor.client.plugins.cache.storage.HttpCacheStorage
import io.ktor.util.Attributes
import io.ktor.util.collections.ConcurrentSet
import io.ktor.util.date.GMTDate
import io.ktor.utils.io.ByteChannel

import kotlinx.coroutines.sync.Mutex

import okhttp3.OkHttpClient

internal class DefaultValueFactory(
    private val idx: Int,
) : () -> Any? {
    /**
     * Any idx outside 0 to 24 falls through to errorMessage and returns a String, so invoking a
     * message instance gives text, not an exception.
     */
    override fun invoke(): Any? =
        when (idx) {
            0 -> {
                Animatable(0f)
            }

            // error throws IllegalStateException, so invoking the colors or typography instance
            // always fails with this message.
            1 -> {
                error("OnBoardingColors not provided")
            }

            2 -> {
                error("OnBoardingTypography not provided")
            }

            3 -> {
                OrganismFactory()
            }

            4 -> {
                Unit
            }

            5 -> {
                false
            }

            6 -> {
                Attributes(concurrent = true)
            }

            7 -> {
                // Each call builds a separate OkHttpClient with default settings.
                OkHttpClient.Builder().build()
            }

            8 -> {
                Unit
            }

            9 -> {
                Unit
            }

            10 -> {
                Unit
            }

            11 -> {
                GMTDate()
            }

            12 -> {
                Mutex()
            }

            13 -> {
                Mutex()
            }

            14 -> {
                HttpCacheStorage.Unlimited()
            }

            15 -> {
                createConcurrentSet()
            }

            16 -> {
                createConcurrentSet()
            }

            17 -> {
                createConcurrentSet()
            }

            18 -> {
                createConcurrentSet()
            }

            19 -> {
                ByteChannel()
            }

            20 -> {
                mutableMapOf<Any?, Any?>()
            }

            21 -> {
                Unit
            }

            22 -> {
                Unit
            }

            23 -> {
                Unit
            }

            24 -> {
                Unit
            }

            else -> errorMessage()
        }

    /**
     * Maps 25 to 29 to their messages. Every other idx, including negatives and values of 30 or
     * more, gets the seconds message.
     */
    private fun errorMessage(): String =
        when (idx) {
            25 -> "day-of-month not in [1,31]"
            26 -> "year >= 1601"
            27 -> "hours > 23"
            28 -> "minutes > 59"
            else -> "seconds > 59"
        }

    /**
     * Each call returns a new, empty ConcurrentSet, exposed only as a read-only Set.
     */
    private fun createConcurrentSet(): Set<Any?> =
        ConcurrentSet()

    companion object {
        // The cast is unchecked because function type arguments are erased. It holds because idx 0
        // returns Animatable(0f), which is an Animatable<Float, AnimationVector1D>.
        @Suppress("UNCHECKED_CAST")
        val instance = DefaultValueFactory(0) as () -> Animatable<Float, AnimationVector1D>
        val onBoardingColorsProvider = DefaultValueFactory(1)
        val onBoardingTypographyProvider = DefaultValueFactory(2)
        val organismFactory = DefaultValueFactory(3)
        val unitProvider4 = DefaultValueFactory(4)
        val falseProvider = DefaultValueFactory(5)
        val attributesProvider = DefaultValueFactory(6)
        val okHttpClientProvider = DefaultValueFactory(7)
        val unitProvider8 = DefaultValueFactory(8)
        val unitProvider9 = DefaultValueFactory(9)
        val unitProvider10 = DefaultValueFactory(10)
        val gmtDateProvider = DefaultValueFactory(11)
        val mutexProvider = DefaultValueFactory(12)
        val mutexProvider2 = DefaultValueFactory(13)
        val unlimitedCacheProvider = DefaultValueFactory(14)
        val concurrentSetProvider = DefaultValueFactory(15)
        val concurrentSetProvider2 = DefaultValueFactory(16)
        val concurrentSetProvider3 = DefaultValueFactory(17)
        val concurrentSetProvider4 = DefaultValueFactory(18)
        val byteChannelProvider = DefaultValueFactory(19)
        val linkedHashMapProvider = DefaultValueFactory(20)
        val unitProvider21 = DefaultValueFactory(21)
        val unitProvider22 = DefaultValueFactory(22)
        val unitProvider23 = DefaultValueFactory(23)
        val unitProvider24 = DefaultValueFactory(24)
        val dayOfMonthError = DefaultValueFactory(25)
        val yearError = DefaultValueFactory(26)
        val hoursError = DefaultValueFactory(27)
        val minutesError = DefaultValueFactory(28)
        val secondsError = DefaultValueFactory(29)
    }
}
