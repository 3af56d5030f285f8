package cz.obrirel.auth

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parameter slouzici pro identifikaci zdroje akce, ktera zpusobila login konkretniho uzivatele.
 * @param source Lze pouzit libovolny textovy retezec. Doporuceno je alespon "ui" nebo "service".
 * @param sourceComponent Doporuceno je uvest alespon nazev Activity nebo Service, odkud je szn-auth volan.
 */
@Parcelize
data class SznLoginStats(
  val source: String,
  val sourceComponent: String
) : Parcelable
