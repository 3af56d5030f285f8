package cz.obrirel.common.media.offline.model

import cz.obrirel.common.media.model.IBaseMediaModel

/**
 * A media model that can be downloaded.
 */
interface IDownloadableMediaModel : IBaseMediaModel {


}
