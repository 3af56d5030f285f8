/*
 * Pairs a trim type with a landscape flag that defaults to false.
 */
package cz.obrirel.cns.model

class WrapDownloadableTrim(val trimType: Trims.TrimType, val landscapeRequired: Boolean = false)
