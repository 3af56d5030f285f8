/*
 * Holds a HistoryTimelineViewmodel weakly, so this holder doesn't keep it from being garbage
 * collected.
 */
package cz.obrirel.seznamzpravy.bookmark.model

import cz.obrirel.seznamzpravy.bookmark.HistoryTimelineViewmodel

import java.lang.ref.WeakReference

class HistoryDelete(vm: HistoryTimelineViewmodel) {
    val vmRef = WeakReference(vm)
}
