package cz.obrirel.common.model

/**
 * Common type of the items the content adapters show (molecules, wrapped content, adverts).
 */
interface IBaseContent
