/*
 * Defines and checks the on-disk schema of a Room media database with five tables (user_playlist,
 * downloads, queue, last_played, user_media_progress). It also passes lifecycle events on to the
 * callbacks kept by the MediaDatabase_Impl it wraps. Room's open helper calls createAllTables for
 * a fresh file, dropAllTables on destructive migration, onPreMigrate and onPostMigrate around
 * migrations, onValidateSchema to compare the live tables with the expected ones, and onOpen once
 * the connection is ready. Every table is described twice, as SQL in createAllTables and as
 * TableInfo values in onValidateSchema, and validation fails unless the two agree exactly.
 */
package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import cz.obrirel.common.media.offline.db.MediaDatabase_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Keeps no state of its own beyond the wrapped database; the callback lists it reads and the
 * connection it hands over in onOpen all live in that object.
 */
public final class MediaDatabaseOpenHelperDelegate extends RoomOpenHelper.Delegate {

   /**
    * Owner whose callback lists are read by every lifecycle method and which receives the open
    * connection in onOpen; assigned once in the constructor.
    */
   public final MediaDatabase_Impl database;

   public MediaDatabaseOpenHelperDelegate(MediaDatabase_Impl impl) {
      // Passes 1000006 to Room as the schema version, which Room compares with the version stored
      // in the file to choose between creating, migrating and plainly opening.
      super(1000006);
      this.database = impl;
   }

   /**
    * Runs against a file with no schema yet; every statement uses IF NOT EXISTS, so repeating it
    * on a partly created file does not fail. Each table is followed by its unique index, and the
    * column types and NOT NULL flags mirror the TableInfo values checked in onValidateSchema.
    */
   public void createAllTables(SupportSQLiteDatabase db) {
      // Here id is assigned by AUTOINCREMENT, and the nullable columns are exactly those written
      // without NOT NULL, such as media_image_url and tts_dataset.
      db.execSQL("CREATE TABLE IF NOT EXISTS `user_playlist` (`user_uid` TEXT NOT NULL, `media_uid` TEXT NOT NULL, `media_type` INTEGER NOT NULL, `media_title` TEXT NOT NULL, `media_image_url` TEXT, `media_origin_id` TEXT, `media_origin_title` TEXT, `media_origin_image_url` TEXT, `media_origin_author_name` TEXT, `media_duration` INTEGER NOT NULL, `media_publication_date` INTEGER NOT NULL, `tts_dataset` TEXT, `playlist_order` INTEGER NOT NULL, `available` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
      // Uniqueness covers the whole triple, so one user may hold the same media_uid more than once
      // as long as playlist_order differs; a repeated triple violates the index.
      db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_user_playlist_user_uid_media_uid_playlist_order` ON `user_playlist` (`user_uid`, `media_uid`, `playlist_order`)");
      // downloads carries download id, order, save timestamp, state and progress instead of the
      // playlist columns, and has no user_uid.
      db.execSQL("CREATE TABLE IF NOT EXISTS `downloads` (`media_uid` TEXT NOT NULL, `media_type` INTEGER NOT NULL, `media_title` TEXT NOT NULL, `media_image_url` TEXT, `media_origin_id` TEXT, `media_origin_title` TEXT, `media_origin_image_url` TEXT, `media_origin_author_name` TEXT, `media_duration` INTEGER NOT NULL, `media_publication_date` INTEGER NOT NULL, `media_download_id` TEXT, `downloads_order` INTEGER NOT NULL, `media_save_timestamp` INTEGER NOT NULL, `media_download_state` INTEGER NOT NULL, `media_download_progress` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
      // Allows one row per media_uid: a second download row for the same media violates this
      // index.
      db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_downloads_media_uid` ON `downloads` (`media_uid`)");
      db.execSQL("CREATE TABLE IF NOT EXISTS `queue` (`media_uid` TEXT NOT NULL, `media_type` INTEGER NOT NULL, `media_title` TEXT NOT NULL, `media_image_url` TEXT, `media_origin_id` TEXT, `media_origin_title` TEXT, `media_origin_image_url` TEXT, `media_origin_author_name` TEXT, `media_duration` INTEGER NOT NULL, `media_publication_date` INTEGER NOT NULL, `tts_dataset` TEXT, `queue_order` INTEGER NOT NULL, `available` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
      // The same media may be queued at several queue_order values, but never twice at one
      // position.
      db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_queue_media_uid_queue_order` ON `queue` (`media_uid`, `queue_order`)");
      // last_played declares id as a plain INTEGER primary key without AUTOINCREMENT and creates
      // no index for the table.
      db.execSQL("CREATE TABLE IF NOT EXISTS `last_played` (`media_uid` TEXT NOT NULL, `media_type` INTEGER NOT NULL, `media_title` TEXT NOT NULL, `media_image_url` TEXT, `media_origin_id` TEXT, `media_origin_title` TEXT, `media_origin_image_url` TEXT, `media_origin_author_name` TEXT, `media_duration` INTEGER NOT NULL, `media_publication_date` INTEGER NOT NULL, `tts_dataset` TEXT, `available` INTEGER NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
      db.execSQL("CREATE TABLE IF NOT EXISTS `user_media_progress` (`user_uid` TEXT NOT NULL, `media_uid` TEXT NOT NULL, `media_type` INTEGER NOT NULL, `media_title` TEXT NOT NULL, `media_image_url` TEXT, `media_origin_id` TEXT, `media_origin_title` TEXT, `media_origin_image_url` TEXT, `media_origin_author_name` TEXT, `media_duration` INTEGER NOT NULL, `media_publication_date` INTEGER NOT NULL, `media_progress` INTEGER NOT NULL, `media_finished` INTEGER NOT NULL, `last_update_timestamp` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
      // At most one progress row exists for each user and media pair.
      db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_user_media_progress_user_uid_media_uid` ON `user_media_progress` (`user_uid`, `media_uid`)");
      // room_master_table keeps the schema identity that Room reads back on later opens.
      db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
      // INSERT OR REPLACE keeps exactly one row under key 42, so repeating creation overwrites the
      // stored hash instead of adding a row.
      db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '26973c93e2fbd4ed97d839a77c9e05e7')");
   }

   /**
    * Drops the five data tables but leaves room_master_table in place, then tells callbacks about
    * the destructive migration; the callbacks run only after all drops, against the emptied
    * schema.
    */
   public void dropAllTables(SupportSQLiteDatabase db) {
      db.execSQL("DROP TABLE IF EXISTS `user_playlist`");
      db.execSQL("DROP TABLE IF EXISTS `downloads`");
      db.execSQL("DROP TABLE IF EXISTS `queue`");
      db.execSQL("DROP TABLE IF EXISTS `last_played`");
      db.execSQL("DROP TABLE IF EXISTS `user_media_progress`");
      MediaDatabase_Impl impl = this.database;
      // A null list means no callbacks, and the loop is skipped entirely.
      List callbacks = MediaDatabase_Impl.getCallbacksForPlaylist(impl);
      if (callbacks != null) {
         int i = 0;

         // The bound is read once from getCallbacksForDownloads before the loop, and elements come
         // from getCallbacksForLastPlayed, each cast to RoomDatabase.Callback; an element of
         // another type throws ClassCastException.
         for(int size = MediaDatabase_Impl.getCallbacksForDownloads(impl).size(); i < size; ++i) {
            ((RoomDatabase.Callback)MediaDatabase_Impl.getCallbacksForLastPlayed(impl).get(i)).onDestructiveMigration(db);
         }
      }
   }

   /**
    * Only forwards onCreate to the registered callbacks in list order, and does nothing when the
    * list is null.
    */
   public void onCreate(SupportSQLiteDatabase db) {
      MediaDatabase_Impl impl = this.database;
      List callbacks = MediaDatabase_Impl.getCallbacksForProgress(impl);
      if (callbacks != null) {
         int i = 0;

         // The count is taken once from getCallbacksForMigration, and the elements come from
         // getCallbacksForSchema.
         for(int size = MediaDatabase_Impl.getCallbacksForMigration(impl).size(); i < size; ++i) {
            ((RoomDatabase.Callback)MediaDatabase_Impl.getCallbacksForSchema(impl).get(i)).onCreate(db);
         }
      }

   }

   /**
    * Hands the connection to the owner and sets up invalidation tracking before any onOpen
    * callback runs, so callbacks are notified only after both steps.
    */
   public void onOpen(SupportSQLiteDatabase db) {
      MediaDatabase_Impl impl = this.database;
      MediaDatabase_Impl.setDatabase(impl, db);
      // Receives the same connection that was just stored on the owner.
      impl.internalInitInvalidationTracker(db);
      List callbacks = MediaDatabase_Impl.getCallbacksForOpen(impl);
      if (callbacks != null) {
         int i = 0;

         // The bound comes from getCallbacksForCreate and is read before the first callback runs;
         // the elements come from getCallbacksForQueue.
         for(int size = MediaDatabase_Impl.getCallbacksForCreate(impl).size(); i < size; ++i) {
            ((RoomDatabase.Callback)MediaDatabase_Impl.getCallbacksForQueue(impl).get(i)).onOpen(db);
         }
      }

   }

   public void onPostMigrate(SupportSQLiteDatabase db) {
   }

   public void onPreMigrate(SupportSQLiteDatabase db) {
      // Removes the triggers Room uses to keep FTS tables in sync before any migration step
      // touches the tables.
      DBUtil.dropFtsSyncTriggers(db);
   }

   /**
    * Compares each live table with its expected definition, in the order user_playlist, downloads,
    * queue, last_played, user_media_progress. The method stops at the first mismatch and returns
    * an invalid result whose message names the table and its entity class and prints both
    * descriptions. Only when all five match does it return a valid result.
    */
   public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
      // The capacity of 15 equals the number of columns put below.
      HashMap playlistColumns = new HashMap(15);
      // The arguments are name, declared type, not-null flag, primary-key position and default
      // value, followed by a final value passed unchanged for every column; no column has a
      // default.
      playlistColumns.put("user_uid", new TableInfo.Column("user_uid", "TEXT", true, 0, (String)null, 1));
      playlistColumns.put("media_uid", new TableInfo.Column("media_uid", "TEXT", true, 0, (String)null, 1));
      playlistColumns.put("media_type", new TableInfo.Column("media_type", "INTEGER", true, 0, (String)null, 1));
      playlistColumns.put("media_title", new TableInfo.Column("media_title", "TEXT", true, 0, (String)null, 1));
      // Nullable columns pass false, matching the columns declared without NOT NULL; a difference
      // in this flag alone fails validation.
      playlistColumns.put("media_image_url", new TableInfo.Column("media_image_url", "TEXT", false, 0, (String)null, 1));
      playlistColumns.put("media_origin_id", new TableInfo.Column("media_origin_id", "TEXT", false, 0, (String)null, 1));
      playlistColumns.put("media_origin_title", new TableInfo.Column("media_origin_title", "TEXT", false, 0, (String)null, 1));
      playlistColumns.put("media_origin_image_url", new TableInfo.Column("media_origin_image_url", "TEXT", false, 0, (String)null, 1));
      playlistColumns.put("media_origin_author_name", new TableInfo.Column("media_origin_author_name", "TEXT", false, 0, (String)null, 1));
      playlistColumns.put("media_duration", new TableInfo.Column("media_duration", "INTEGER", true, 0, (String)null, 1));
      playlistColumns.put("media_publication_date", new TableInfo.Column("media_publication_date", "INTEGER", true, 0, (String)null, 1));
      playlistColumns.put("tts_dataset", new TableInfo.Column("tts_dataset", "TEXT", false, 0, (String)null, 1));
      playlistColumns.put("playlist_order", new TableInfo.Column("playlist_order", "INTEGER", true, 0, (String)null, 1));
      playlistColumns.put("available", new TableInfo.Column("available", "INTEGER", true, 0, (String)null, 1));
      // id is the only primary-key column, at position 1; every other column uses 0.
      playlistColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, (String)null, 1));
      // No foreign keys are expected, so a table that had gained one would no longer compare
      // equal.
      HashSet playlistForeignKeys = new HashSet(0);
      HashSet playlistIndices = new HashSet(1);
      // The index name, uniqueness, column list and sort orders must all equal those of the
      // matching CREATE UNIQUE INDEX; SQLite treats an index column with no written order as ASC.
      playlistIndices.add(new TableInfo.Index("index_user_playlist_user_uid_media_uid_playlist_order", true, Arrays.asList("user_uid", "media_uid", "playlist_order"), Arrays.asList("ASC", "ASC", "ASC")));
      Object playlistInfo = new TableInfo("user_playlist", playlistColumns, playlistForeignKeys, playlistIndices);
      // Reads the live table's columns, foreign keys and indices from the open file; the result is
      // printed under Found if it differs.
      TableInfo foundInfo = TableInfo.read(db, "user_playlist");
      // Equality covers the table name, columns, foreign keys and indices.
      if (!((TableInfo)playlistInfo).equals(foundInfo)) {
         StringBuilder message = new StringBuilder();
         // The message reads as the table name, then the entity class in parentheses, then the
         // Expected and Found descriptions on separate lines.
         message.append("user_playlist(cz.obrirel.common.media.offline.db.PlaylistMediaEntity).\n Expected:\n");
         message.append(playlistInfo);
         message.append("\n");
         message.append(" Found:\n");
         message.append(foundInfo);
         // Returning here skips the checks for all later tables.
         return new RoomOpenHelper.ValidationResult(false, message.toString());
      } else {
         // downloads expects 16 columns, one more than user_playlist, and only the single-column
         // media_uid index.
         HashMap downloadsColumns = new HashMap(16);
         downloadsColumns.put("media_uid", new TableInfo.Column("media_uid", "TEXT", true, 0, (String)null, 1));
         downloadsColumns.put("media_type", new TableInfo.Column("media_type", "INTEGER", true, 0, (String)null, 1));
         downloadsColumns.put("media_title", new TableInfo.Column("media_title", "TEXT", true, 0, (String)null, 1));
         downloadsColumns.put("media_image_url", new TableInfo.Column("media_image_url", "TEXT", false, 0, (String)null, 1));
         downloadsColumns.put("media_origin_id", new TableInfo.Column("media_origin_id", "TEXT", false, 0, (String)null, 1));
         downloadsColumns.put("media_origin_title", new TableInfo.Column("media_origin_title", "TEXT", false, 0, (String)null, 1));
         downloadsColumns.put("media_origin_image_url", new TableInfo.Column("media_origin_image_url", "TEXT", false, 0, (String)null, 1));
         downloadsColumns.put("media_origin_author_name", new TableInfo.Column("media_origin_author_name", "TEXT", false, 0, (String)null, 1));
         downloadsColumns.put("media_duration", new TableInfo.Column("media_duration", "INTEGER", true, 0, (String)null, 1));
         downloadsColumns.put("media_publication_date", new TableInfo.Column("media_publication_date", "INTEGER", true, 0, (String)null, 1));
         downloadsColumns.put("media_download_id", new TableInfo.Column("media_download_id", "TEXT", false, 0, (String)null, 1));
         downloadsColumns.put("downloads_order", new TableInfo.Column("downloads_order", "INTEGER", true, 0, (String)null, 1));
         downloadsColumns.put("media_save_timestamp", new TableInfo.Column("media_save_timestamp", "INTEGER", true, 0, (String)null, 1));
         downloadsColumns.put("media_download_state", new TableInfo.Column("media_download_state", "INTEGER", true, 0, (String)null, 1));
         downloadsColumns.put("media_download_progress", new TableInfo.Column("media_download_progress", "INTEGER", true, 0, (String)null, 1));
         downloadsColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, (String)null, 1));
         HashSet downloadsForeignKeys = new HashSet(0);
         HashSet downloadsIndices = new HashSet(1);
         downloadsIndices.add(new TableInfo.Index("index_downloads_media_uid", true, Arrays.asList("media_uid"), Arrays.asList("ASC")));
         Object expectedInfo = new TableInfo("downloads", downloadsColumns, downloadsForeignKeys, downloadsIndices);
         // foundInfo is reused for each read, so at this point it describes downloads, and that
         // table appears in any failure message.
         foundInfo = TableInfo.read(db, "downloads");
         if (!((TableInfo)expectedInfo).equals(foundInfo)) {
            StringBuilder message = new StringBuilder();
            message.append("downloads(cz.obrirel.common.media.offline.db.DownloadedMediaEntity).\n Expected:\n");
            message.append(expectedInfo);
            message.append("\n");
            message.append(" Found:\n");
            message.append(foundInfo);
            return new RoomOpenHelper.ValidationResult(false, message.toString());
         } else {
            // queue expects 14 columns and its two-column index on media_uid and queue_order.
            HashMap queueColumns = new HashMap(14);
            queueColumns.put("media_uid", new TableInfo.Column("media_uid", "TEXT", true, 0, (String)null, 1));
            queueColumns.put("media_type", new TableInfo.Column("media_type", "INTEGER", true, 0, (String)null, 1));
            queueColumns.put("media_title", new TableInfo.Column("media_title", "TEXT", true, 0, (String)null, 1));
            queueColumns.put("media_image_url", new TableInfo.Column("media_image_url", "TEXT", false, 0, (String)null, 1));
            queueColumns.put("media_origin_id", new TableInfo.Column("media_origin_id", "TEXT", false, 0, (String)null, 1));
            queueColumns.put("media_origin_title", new TableInfo.Column("media_origin_title", "TEXT", false, 0, (String)null, 1));
            queueColumns.put("media_origin_image_url", new TableInfo.Column("media_origin_image_url", "TEXT", false, 0, (String)null, 1));
            queueColumns.put("media_origin_author_name", new TableInfo.Column("media_origin_author_name", "TEXT", false, 0, (String)null, 1));
            queueColumns.put("media_duration", new TableInfo.Column("media_duration", "INTEGER", true, 0, (String)null, 1));
            queueColumns.put("media_publication_date", new TableInfo.Column("media_publication_date", "INTEGER", true, 0, (String)null, 1));
            queueColumns.put("tts_dataset", new TableInfo.Column("tts_dataset", "TEXT", false, 0, (String)null, 1));
            queueColumns.put("queue_order", new TableInfo.Column("queue_order", "INTEGER", true, 0, (String)null, 1));
            queueColumns.put("available", new TableInfo.Column("available", "INTEGER", true, 0, (String)null, 1));
            queueColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, (String)null, 1));
            HashSet queueForeignKeys = new HashSet(0);
            HashSet queueIndices = new HashSet(1);
            queueIndices.add(new TableInfo.Index("index_queue_media_uid_queue_order", true, Arrays.asList("media_uid", "queue_order"), Arrays.asList("ASC", "ASC")));
            // expectedInfo is reassigned rather than declared anew, so from here on it describes
            // queue.
            expectedInfo = new TableInfo("queue", queueColumns, queueForeignKeys, queueIndices);
            foundInfo = TableInfo.read(db, "queue");
            if (!((TableInfo)expectedInfo).equals(foundInfo)) {
               StringBuilder message = new StringBuilder();
               message.append("queue(cz.obrirel.common.media.offline.db.QueueMediaEntity).\n Expected:\n");
               message.append(expectedInfo);
               message.append("\n");
               message.append(" Found:\n");
               message.append(foundInfo);
               return new RoomOpenHelper.ValidationResult(false, message.toString());
            } else {
               // last_played expects 13 columns and, unlike the other tables, no index, so both
               // sets passed to TableInfo below are empty.
               HashMap lastPlayedColumns = new HashMap(13);
               lastPlayedColumns.put("media_uid", new TableInfo.Column("media_uid", "TEXT", true, 0, (String)null, 1));
               lastPlayedColumns.put("media_type", new TableInfo.Column("media_type", "INTEGER", true, 0, (String)null, 1));
               lastPlayedColumns.put("media_title", new TableInfo.Column("media_title", "TEXT", true, 0, (String)null, 1));
               lastPlayedColumns.put("media_image_url", new TableInfo.Column("media_image_url", "TEXT", false, 0, (String)null, 1));
               lastPlayedColumns.put("media_origin_id", new TableInfo.Column("media_origin_id", "TEXT", false, 0, (String)null, 1));
               lastPlayedColumns.put("media_origin_title", new TableInfo.Column("media_origin_title", "TEXT", false, 0, (String)null, 1));
               lastPlayedColumns.put("media_origin_image_url", new TableInfo.Column("media_origin_image_url", "TEXT", false, 0, (String)null, 1));
               lastPlayedColumns.put("media_origin_author_name", new TableInfo.Column("media_origin_author_name", "TEXT", false, 0, (String)null, 1));
               lastPlayedColumns.put("media_duration", new TableInfo.Column("media_duration", "INTEGER", true, 0, (String)null, 1));
               lastPlayedColumns.put("media_publication_date", new TableInfo.Column("media_publication_date", "INTEGER", true, 0, (String)null, 1));
               lastPlayedColumns.put("tts_dataset", new TableInfo.Column("tts_dataset", "TEXT", false, 0, (String)null, 1));
               lastPlayedColumns.put("available", new TableInfo.Column("available", "INTEGER", true, 0, (String)null, 1));
               // id still has primary-key position 1 even though the table was created without
               // AUTOINCREMENT.
               lastPlayedColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, (String)null, 1));
               TableInfo lastPlayedInfo = new TableInfo("last_played", lastPlayedColumns, new HashSet(0), new HashSet(0));
               TableInfo readInfo = TableInfo.read(db, "last_played");
               if (!lastPlayedInfo.equals(readInfo)) {
                  StringBuilder message = new StringBuilder();
                  message.append("last_played(cz.obrirel.common.media.offline.db.LastPlayedMediaEntity).\n Expected:\n");
                  message.append(lastPlayedInfo);
                  message.append("\n");
                  message.append(" Found:\n");
                  message.append(readInfo);
                  return new RoomOpenHelper.ValidationResult(false, message.toString());
               } else {
                  // user_media_progress expects 15 columns, including progress, a finished flag
                  // and a last-update timestamp.
                  HashMap progressColumns = new HashMap(15);
                  progressColumns.put("user_uid", new TableInfo.Column("user_uid", "TEXT", true, 0, (String)null, 1));
                  progressColumns.put("media_uid", new TableInfo.Column("media_uid", "TEXT", true, 0, (String)null, 1));
                  progressColumns.put("media_type", new TableInfo.Column("media_type", "INTEGER", true, 0, (String)null, 1));
                  progressColumns.put("media_title", new TableInfo.Column("media_title", "TEXT", true, 0, (String)null, 1));
                  progressColumns.put("media_image_url", new TableInfo.Column("media_image_url", "TEXT", false, 0, (String)null, 1));
                  progressColumns.put("media_origin_id", new TableInfo.Column("media_origin_id", "TEXT", false, 0, (String)null, 1));
                  progressColumns.put("media_origin_title", new TableInfo.Column("media_origin_title", "TEXT", false, 0, (String)null, 1));
                  progressColumns.put("media_origin_image_url", new TableInfo.Column("media_origin_image_url", "TEXT", false, 0, (String)null, 1));
                  progressColumns.put("media_origin_author_name", new TableInfo.Column("media_origin_author_name", "TEXT", false, 0, (String)null, 1));
                  progressColumns.put("media_duration", new TableInfo.Column("media_duration", "INTEGER", true, 0, (String)null, 1));
                  progressColumns.put("media_publication_date", new TableInfo.Column("media_publication_date", "INTEGER", true, 0, (String)null, 1));
                  progressColumns.put("media_progress", new TableInfo.Column("media_progress", "INTEGER", true, 0, (String)null, 1));
                  progressColumns.put("media_finished", new TableInfo.Column("media_finished", "INTEGER", true, 0, (String)null, 1));
                  progressColumns.put("last_update_timestamp", new TableInfo.Column("last_update_timestamp", "INTEGER", true, 0, (String)null, 1));
                  progressColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, (String)null, 1));
                  HashSet progressForeignKeys = new HashSet(0);
                  HashSet progressIndices = new HashSet(1);
                  // This unique pair index mirrors the one created in createAllTables.
                  progressIndices.add(new TableInfo.Index("index_user_media_progress_user_uid_media_uid", true, Arrays.asList("user_uid", "media_uid"), Arrays.asList("ASC", "ASC")));
                  Object progressInfo = new TableInfo("user_media_progress", progressColumns, progressForeignKeys, progressIndices);
                  readInfo = TableInfo.read(db, "user_media_progress");
                  if (!((TableInfo)progressInfo).equals(readInfo)) {
                     StringBuilder message = new StringBuilder();
                     message.append("user_media_progress(cz.obrirel.common.media.offline.db.MediaProgressEntity).\n Expected:\n");
                     message.append(progressInfo);
                     message.append("\n");
                     message.append(" Found:\n");
                     message.append(readInfo);
                     return new RoomOpenHelper.ValidationResult(false, message.toString());
                  } else {
                     // Reached only when all five tables matched; a null message marks success.
                     return new RoomOpenHelper.ValidationResult(true, (String)null);
                  }
               }
            }
         }
      }
   }
}
