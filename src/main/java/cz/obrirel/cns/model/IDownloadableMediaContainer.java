package cz.obrirel.cns.model;

import java.util.List;

/**
 * Content holding medias that are downloaded with the document for offline use. (A Java interface:
 * implementers take and give read-only or mutable lists.)
 */
public interface IDownloadableMediaContainer {
    /** The medias to download, each with the given trims added. */
    List<Media> getDownloadableMedias(List<WrapDownloadableTrim> trims);
}
