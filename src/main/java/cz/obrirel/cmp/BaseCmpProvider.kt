/*
 * Finds other installed apps that expose a consent content provider, queries them for shared
 * consent records, and reads consents stored in the local database. getConsentProvider scans
 * installed packages for providers whose class name equals ConsentProvider, leaving out the
 * calling package. Each returned ProviderInfo is then passed to getSharedConsent, which builds a
 * content URI from its authority, runs the query and turns cursor rows into Consent objects
 * through readConsents. Local lookups go through ConsentDatabase and getConsents instead. Both
 * paths convert with Consent.create and drop any record for which it returns null.
 */
package cz.obrirel.cmp

import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.net.Uri
import android.util.Log
import cz.obrirel.cmp.db.ConsentDatabase
import cz.obrirel.cmp.db.ConsentEntity
import cz.obrirel.cmp.model.Consent
import cz.obrirel.cmp.provider.ConsentProvider
import java.io.BufferedReader
import java.io.InputStreamReader

abstract class BaseCmpProvider {
    companion object {
        val logTag = BaseCmpProvider::class.simpleName

        /**
         * Column indexes are looked up by name once, before the loop. Rows that Consent.create
         * rejects are skipped, so the result can hold fewer items than the cursor has rows.
         */
        private fun readConsents(cursor: Cursor): ArrayList<Consent> {
            val result = arrayListOf<Consent>()

            val idColumnIndex = cursor.getColumnIndex("_ID")
            val typeColumnIndex = cursor.getColumnIndex("_TYPE")
            val rawColumnIndex = cursor.getColumnIndex("_RAW")
            val rawItemsIndex = cursor.getColumnIndex("_RAW_ITEMS")
            val lockColumnIndex = cursor.getColumnIndex("_LOCK")

            while (cursor.moveToNext()) {
                val id = cursor.getString(idColumnIndex)
                val type = Consent.getType(cursor.getString(typeColumnIndex))
                val raw = cursor.getString(rawColumnIndex)
                val rawItems = cursor.getString(rawItemsIndex)
                // The lock flag is stored as an integer, and any non-zero value counts as locked:
                // 1 gives true and 0 gives false.
                val locked = cursor.getInt(lockColumnIndex) != 0

                Consent.create(id, type, raw, rawItems, locked)?.let {
                    result.add(it)
                }
            }

            return result
        }
    }

    fun getAllSharedConsent(
        context: Context,
        provider: ProviderInfo,
    ): List<Consent> {
        // A null id selects the "consents" path, which returns every shared record instead of a
        // single one.
        return getSharedConsent(context, provider, null)
    }

    fun getConsentProvider(context: Context): List<ProviderInfo> {
        val resultArray = arrayListOf<ProviderInfo>()
        val selfPackage = context.packageName

        var mOtherProviders = arrayListOf<ProviderInfo>()

        var allPackages = listOf<PackageInfo>()

        try {
            allPackages = context.packageManager.getInstalledPackages(PackageManager.GET_PROVIDERS)
        } catch (e: RuntimeException) {
            // Fall back to listing packages through the package manager shell command
            try {
                val p: Process = Runtime.getRuntime().exec("pm list packages")
                val reader = BufferedReader(InputStreamReader(p.inputStream))

                reader.useLines { lines ->
                    lines.forEach {
                        // Each output line has the form "package:name", and the text after the
                        // first colon is kept, so "package:a.b" gives "a.b".
                        val packageName = it.substring(it.indexOf(':') + 1)
                        val providerPackageInfo = context.packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS)
                        allPackages += providerPackageInfo
                    }
                }
                p.waitFor()
            } catch (ex: Exception) {
                // A failure here is only printed, so allPackages keeps whatever was collected so
                // far and may stay empty, giving an empty result.
                ex.printStackTrace()
            }
        }

        val allProviders =
            allPackages
                .mapNotNull {
                    // Packages that declare no providers have a null array and are dropped here.
                    it.providers
                }.flatMap { it.asList() }

        allProviders
            .forEach { providerInfo ->
                if (providerInfo.packageName != selfPackage) {
                    mOtherProviders.add(providerInfo)
                }
            }

        mOtherProviders.forEach { provider ->
            if (ConsentProvider::class.java.name == provider.name) {
                Log.d(logTag, "Authority " + provider.authority)
                resultArray.add(provider)
            }
        }

        return resultArray
    }

    fun getSharedConsent(
        context: Context,
        provider: ProviderInfo,
        id: String? = null,
    ): List<Consent> {
        var consents: List<Consent> = arrayListOf()
        var cursor: Cursor? = null
        try {
            val pathToConsent =
                if (id !== null) {
                    "consent/$id"
                } else {
                    "consents"
                }

            val consentsUri =
                Uri.Builder()
                    .scheme(ContentResolver.SCHEME_CONTENT)
                    .path(pathToConsent)
                    .authority(provider.authority)
                    .build()

            cursor = context.contentResolver.query(consentsUri, null, null, null, null)
            cursor?.let {
                consents = readConsents(it)
            }
        } catch (ex: Exception) {
            Log.d(logTag, ex.toString())
        } finally {
            // The cursor is closed whether the read succeeded or failed.
            cursor?.let {
                if (!it.isClosed) {
                    it.close()
                }
            }
        }
        return consents
    }

    fun getLocalConsentsForType(
        context: Context,
        type: Consent.ConsentType,
    ): List<Consent> {
        val consentForType =
            ConsentDatabase
                .getInstance(context)
                .consentDao()
                .getConsentForType(type.type)

        // A null result from the DAO is treated as no entities.
        return getConsents(consentForType ?: listOf())
    }

    /**
     * Works like readConsents but converts database entities instead of cursor rows, omitting
     * those that Consent.create rejects.
     */
    internal fun getConsents(entites: List<ConsentEntity>): List<Consent> {
        val result = mutableListOf<Consent>()
        entites.forEach {
            val consent = Consent.create(it.id, Consent.getType(it.type), it.raw, it.rawItems, it.lock)

            consent?.let { result.add(consent) }
        }

        return result
    }
}
