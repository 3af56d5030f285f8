package cz.obrirel.common.tts

import android.os.Parcelable

interface IReadableByTTS : Parcelable {
    companion object {
        /**
         * Each entry is one split delimiter; with "." a sentence ending in "?" or "!" is not
         * split.
         */
        val SPLIT_SEPARATORS = arrayOf(".") // Default split by sentences; implementations may override getSplitSeparators().
        /**
         * Both markers sit at the bottom of the Int range, so they can never be a valid part
         * index.
         */
        const val ITEM_TTS_DONE = Int.MIN_VALUE + 1
        const val ITEM_TTS_NONE = Int.MIN_VALUE
    }

    /**
     * Podle zadaného textu vrátí jeho rozdělení na jednotlivé části (věty)
     * podle separátorů z [getSplitSeparators].
     *
     * Každý objekt, implementující [IReadableByTTS], který nepotřebuje jiné rozdělování vět,
     * _by neměl implementovat vlastní [getTTSParts]_, nýbrž pouze [getTextForTts].
     *
     * @param text zadaný text/obsah, který bude rozdělen na jednotlivé kousky textu - věty.
     */
    fun performTtsSplit(text: String?): List<String> {
        if (text == null) {
            return emptyList()
        }

        /*
        split rozdělí řetězec (text) podle separátorů, čímž ale separátory ze seznamu zmizí.
        Tento cyklus je proto vrací zpět na konec jednotlivých částí.

        Pro příklad, jestliže je text "Ahoj! Jak se máš?" a jako split separator máme "!", split přetvoří text do podoby
        (Ahoj, Jak se máš?), tento cyklus vrátí separátor na své místo (Ahoj!, Jak se máš?)
         */
        val split = text.split(*getSplitSeparators()).toMutableList()
        // The character re-added is the one right after the joined lengths of parts 0..i; that is
        // only the separator while every separator is one character long.
        split.forEachIndexed { i, str ->
            if (i != split.lastIndex) {
                val output = split.take(i + 1)
                // Example: "A. B. C" splits into ["A", " B", " C"]; for i = 0 the sum is 1 and
                // text[1] is ".", so part 0 becomes "A.".
                val reducedActual = output.map { it.length }.reduce { acc, strLength -> acc + strLength }

                var str: Char? = null
                // The sum is read before the separators are added back, so it skips the earlier
                // separators; with two or more splits it can pick a wrong character.
                if (reducedActual >= 0 && reducedActual < text.length) {
                    str = text[reducedActual]
                }

                split[i] += str.takeIf { it != null }?.toString() ?: ""
            }
        }

        // Tohle je potřeba řešit separátně, protože i poslední element v seznamu by měl obsahovat separátor.
        getSplitSeparators().forEach { separator ->
            if (text.takeLast(1) == separator && split.last().isNotEmpty()) {
                // The last part gets its separator only when the text ends with it and the part is
                // not empty.
                split[split.lastIndex] = split[split.lastIndex] + separator
            }
        }
        // Empty parts, for example from two separators in a row, are dropped, so indexes refer to
        // this filtered list.
        return split.filter { it.isNotEmpty() }
    }

    /**
     * Integer count/order of <[Int]> index of currently read/finished part of the content [getTTSParts] list.
     */
    var lastIndexByTTS: Int

    /**
     * Vrací text na čtení do TTS. Pokud [getTTSParts] nevrací výsledný seznam položek přímo, bude rozdělen tento text.
     */
    fun getTextForTts(): CharSequence {
        return ""
    }

    /**
     * By default should never be overrode.
     * @return [lastIndexByTTS]
     */
    fun getLastFinishedText(): CharSequence? {
        val parts = getTTSParts()
        // ITEM_TTS_DONE and ITEM_TTS_NONE are negative, so they always pass this check; other
        // negative values would reach parts[] and throw.
        return if (lastIndexByTTS < parts.size) {
            if (lastIndexByTTS == IReadableByTTS.ITEM_TTS_DONE) {
                // Everything read, return the last part
                parts.lastOrNull()
            } else if (lastIndexByTTS == IReadableByTTS.ITEM_TTS_NONE) {
                // Nothing done yet. Nothing
                null
            } else {
                parts[lastIndexByTTS]
            }
        } else {
            null
        }
    }

    /**
     * By default should never be overrode.
     * @param finishedPartIndex index právě dočtené části.
     */
    fun onTTSPartFinished(finishedPartIndex: Int) {
        // Finishing the last part stores ITEM_TTS_DONE instead of its index, so a finished item
        // reads as done even if the part count changes later.
        lastIndexByTTS = if (getTTSParts().size - 1 == finishedPartIndex) {
            IReadableByTTS.ITEM_TTS_DONE
        } else {
            finishedPartIndex
        }
    }

    /**
     * String ID ke strukturovanému záznamu pro odkazování ve statistikách
     */
    fun getStringId(): String?

    /**
     * Rozdělovač této specifické podoby textu (objektu).
     * Základní rozdělovač je tečka (konec věty).
     */
    fun getSplitSeparators(): Array<String> {
        return SPLIT_SEPARATORS
    }

    /**
     * @return text rozdělený na části k přečtení nahlas
     */
    fun getTTSParts(): List<String> {
        // The parts are computed again on every call, so getLastFinishedText and onTTSPartFinished
        // split the text again each time.
        return performTtsSplit(getTextForTts().toString())
    }
}
