/*
 * Runs DownloadedMediaDao's default getAll body on the stored dao with the continuation given to
 * invoke; kind 2 is the only kind it accepts.
 */
package unnamed;

import cz.obrirel.common.media.model.IBaseMediaModel;
import cz.obrirel.common.media.offline.db.*;
import cz.obrirel.common.media.offline.model.IDownloadableMediaModel;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * DownloadedMediaDao.getAll (kind 2) in a transaction.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class GetAllTransaction implements Function1 {
    private final DownloadedMediaDao_Impl dao;
    private final int kind;

    public GetAllTransaction(DownloadedMediaDao_Impl dao, int kind) {
        this.dao = dao;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object completion) {
        // The continuation arrives untyped through the raw Function1 and is cast once; a
        // non-Continuation argument throws ClassCastException here.
        Continuation continuation = (Continuation) completion;
        // The constructor stores any kind, so a wrong kind fails here on each invoke, before the
        // DAO is called.
        if (kind != 2) throw new IllegalArgumentException("Unknown transaction kind " + kind);
        return DownloadedMediaDao.DefaultImpls.getAll(dao, continuation);
    }
}
