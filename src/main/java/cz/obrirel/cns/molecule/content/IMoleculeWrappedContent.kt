/*
 * Combines the base content and age-restriction contracts into one type.
 */
package cz.obrirel.cns.molecule.content

import cz.obrirel.cns.model.IAgeRestricted
import cz.obrirel.common.model.IBaseContent

interface IMoleculeWrappedContent : IBaseContent, IAgeRestricted
