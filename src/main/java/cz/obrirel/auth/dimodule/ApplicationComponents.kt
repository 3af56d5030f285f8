package cz.obrirel.auth.dimodule

import android.content.Context
import androidx.room.Room
import cz.obrirel.auth.SznAuthorizationInfo
import cz.obrirel.auth.accountstorage.IAccountStorage
import cz.obrirel.auth.accountstorage.sqlitestorage.AccountDatabase
import cz.obrirel.auth.accountstorage.sqlitestorage.AccountDatabaseMigrations
import cz.obrirel.auth.accountstorage.sqlitestorage.RoomAccountStorage
import cz.obrirel.auth.okhttp.HttpClient
import cz.obrirel.auth.profile.api.DatabaseUserInfoStorage
import cz.obrirel.auth.profile.api.IUserInfoStorage
import cz.obrirel.auth.token.ITokenProvider
import cz.obrirel.auth.token.RestTokenProvider
import cz.obrirel.auth.token.oauth.OAuthUrlBuilder

/**
 * Application-wide objects of the library. Each account manager name has its own database (named
 * after the manager), shared by the account storage and the user-info storage of that name.
 */
internal object ApplicationComponents {

    /**
     * One database per manager name for the whole process. All access goes through
     * synchronized(databases), so one name is never built twice.
     */
    private val databases = HashMap<String, AccountDatabase>()

    /**
     * Main-thread queries are allowed: the content provider and copyAccount read account rows on the
     * calling thread.
     */
    private fun provideAccountDatabase(context: Context, name: String): AccountDatabase = synchronized(databases) {
        databases.getOrPut(name) {
            // The migrations must cover every version step. Without a path from an older version,
            // Room fails to open the database, because no destructive fallback is set.
            Room.databaseBuilder(context.applicationContext, AccountDatabase::class.java, name)
                .addMigrations(AccountDatabaseMigrations.MIGRATION_1_2, AccountDatabaseMigrations.MIGRATION_2_3)
                .allowMainThreadQueries()
                .build()
        }
    }

    fun provideAccountStorage(context: Context, name: String): IAccountStorage =
        RoomAccountStorage(provideAccountDatabase(context, name))

    fun provideUserInfoStorage(context: Context, name: String): IUserInfoStorage =
        DatabaseUserInfoStorage(provideAccountDatabase(context, name))

    /**
     * A new RestTokenProvider is created on every call; only the databases are cached.
     */
    fun provideTokenProvider(context: Context, instanceId: String, authorizationInfo: SznAuthorizationInfo): ITokenProvider =
        RestTokenProvider(HttpClient.getHttpClient(context, instanceId), OAuthUrlBuilder(authorizationInfo.environment))
}
