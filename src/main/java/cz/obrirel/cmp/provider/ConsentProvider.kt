/*
 * Serves stored consent entities through a ContentProvider backed by ConsentDatabase's DAO.
 * onCreate must run first: it reads this provider's authority from the package manager and
 * registers three URI patterns, and without the matcher the other methods treat every URI as
 * unknown. Rows come back in a ConsentEntityCursor whose five columns match the keys that
 * asContentValues writes. Insert, update and delete call notifyChange on a URI ending in the
 * consent id, and ConsentObserver passes that id to its callback.
 */
package cz.obrirel.cmp.provider

import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import cz.obrirel.cmp.db.ConsentDatabase
import cz.obrirel.cmp.db.ConsentEntity

class ConsentProvider : ContentProvider() {
    companion object {
        const val CONSENTS_PATH = "consents"
        const val CONSENT_PATH = "consent"
        /**
         * Match codes as registered in onCreate: CONTENTS for consents, CONTENT for consent,
         * CONTENT_QUERY_DELETE for consent/<id>.
         */
        const val CONTENT_QUERY_DELETE = 3
        const val CONTENT_SCHEME = "content"
        const val CONTENTS = 1
        const val CONTENT = 2
    }

    /**
     * MatrixCursor with its own Bundle, so getExtras returns one non-null Bundle that callers can
     * fill.
     */
    class ConsentEntityCursor(columns: Array<out String>) : MatrixCursor(columns) {
        private val extrasBundle = Bundle()

        override fun getExtras(): Bundle {
            return extrasBundle
        }
    }

    private var authority: String? = null
    private var uriMatcher: UriMatcher? = null
    private val cursorColumns = arrayOf(
        "_ID",
        "_TYPE",
        "_RAW",
        "_RAW_ITEMS",
        "_LOCK"
    )

    internal val CURSOR_CONSENT get() = cursorColumns

    /**
     * Converts a consent entity to content values or to a cursor row.
     */
    internal fun ConsentEntity.asContentValues() = ContentValues().also {
        it.put("_ID", id)
        it.put("_TYPE", type)
        it.put("_RAW", raw)
        it.put("_RAW_ITEMS", rawItems)
        it.put("_LOCK", lock)
    }

    /**
     * Appends one row to the given cursor, or to a new one, with values in cursorColumns order.
     * lock is stored as 1 or 0 so that MatrixCursor.getInt can read _LOCK as a number.
     */
    internal fun ConsentEntity.asCursor(cursor: MatrixCursor = ConsentEntityCursor(cursorColumns)): Cursor =
        cursor.also {
            it.addRow(
                arrayOf(
                    id,
                    type,
                    raw,
                    rawItems,
                    if (lock) 1 else 0
                )
            )
        }

    /**
     * ContentProvider implementation
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        // Only consent/<id> URIs can be deleted, and the id is their last path segment.
        if (uriMatcher?.match(uri) != CONTENT_QUERY_DELETE) {
            throw IllegalArgumentException("Unknown URI: $uri")
        }
        // Returns the DAO's delete result, or 0 when there is no context.
        return context?.let { ctx ->
            val consentDao = ConsentDatabase.getInstance(ctx).consentDao()
            uri.lastPathSegment?.let { id ->
                val consent = consentDao.delete(id)
                // Notifies on the delete URI itself, so observers receive the deleted id.
                ctx.contentResolver.notifyChange(uri, null)
                consent
            }
        } ?: 0
    }

    /**
     * Reads the authority from the manifest on each call, not from the field set in onCreate. For
     * an authority a, consent and consent/x both map to vnd.android.cursor.item/a.consent.
     */
    override fun getType(uri: Uri): String? {
        return context?.let { context ->
            val name = ComponentName(context, ConsentProvider::class.java.name)
            val providerInfo = context.packageManager.getProviderInfo(name, 0)
            providerInfo.authority?.let { authority ->
                when (uriMatcher?.match(uri)) {
                    // A null authority makes getType return null before any URI check.
                    CONTENTS -> "vnd.android.cursor.dir/$authority.$CONSENTS_PATH"
                    CONTENT, CONTENT_QUERY_DELETE -> "vnd.android.cursor.item/$authority.$CONSENT_PATH"
                    else -> throw IllegalArgumentException("Unknown URI: $uri")
                }
            }
        }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return context?.let { ctx ->
            values?.let { contentValues ->
                when (uriMatcher?.match(uri)) {
                    CONTENTS -> {
                        val consentDao = ConsentDatabase.getInstance(ctx).consentDao()
                        // A null entity from fromContentValues makes insert return null.
                        ConsentEntity.fromContentValues(contentValues)?.let { entity ->
                            val rowId = consentDao.insert(entity)
                            if (rowId != -1L) {
                                uri.buildUpon().appendEncodedPath(entity.id).build().also {
                                    context?.contentResolver?.notifyChange(it, null)
                                }
                            } else {
                                ContentUris.withAppendedId(uri, rowId)
                            }
                        }
                    }
                    CONTENT -> throw IllegalArgumentException("Invalid URI, cannot insert with ID: $uri")
                    else -> throw IllegalArgumentException("Unknown URI: $uri")
                }
            }
        }
    }

    override fun onCreate(): Boolean {
        return context?.let { context ->
            val name = ComponentName(context, ConsentProvider::class.java.name)
            val providerInfo = context.packageManager.getProviderInfo(name, 0)
            // The authority comes from this provider's manifest entry; if it is null the matcher
            // stays null, yet onCreate still returns true.
            authority = providerInfo.authority
            authority?.let {
                uriMatcher = UriMatcher(UriMatcher.NO_MATCH).also {
                    it.addURI(authority, "consents", CONTENTS)
                    it.addURI(authority, "consent", CONTENT)
                    // The asterisk matches one path segment, so consent/abc matches here while
                    // consent/a/b matches nothing.
                    it.addURI(authority, "consent/*", CONTENT_QUERY_DELETE)
                }
            }
            true
        } ?: false
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return context?.let {
            val consentDao = ConsentDatabase.getInstance(it).consentDao()
            // Every column and every matching row is returned; projection, selection,
            // selectionArgs and sortOrder are not read.
            when (uriMatcher?.match(uri)) {
                CONTENTS -> consentDao.getAll()
                // pathSegments[1] is the id in consent/<id>; an unknown id yields an empty cursor,
                // not null.
                CONTENT_QUERY_DELETE -> uri.pathSegments[1].let { id ->
                    if (consentDao.getConsent(id) == null) emptyList() else listOf(consentDao.getConsent(id))
                }
                else -> throw IllegalArgumentException("Unknown URI: $uri")
            }.let {
                ConsentEntityCursor(cursorColumns).also { cursor ->
                    for (entity in it.orEmpty().filterNotNull())
                        entity.asCursor(cursor)
                }
            }
        }
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        // Only the bare consent URI accepts updates; the id comes from the values, not from the
        // URI.
        return when (uriMatcher?.match(uri)) {
            CONTENTS -> throw IllegalArgumentException("Invalid URI, cannot update without ID$uri")
            CONTENT -> context?.let { ctx ->
                values?.let { contentValues ->
                    val consentDao = ConsentDatabase.getInstance(ctx).consentDao()
                    ConsentEntity.fromContentValues(contentValues)?.let { entity ->
                        consentDao.update(entity).also {
                            val consentUri = uri.buildUpon().appendEncodedPath(entity.id).build()
                            ctx.contentResolver.notifyChange(consentUri, null)
                        }
                    }
                }
            }
            else -> throw IllegalArgumentException("Unknown URI: $uri")
        } ?: 0
    }
}
