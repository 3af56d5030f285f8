/*
 * Turns app entities into parameter bindings for Room insert statements, with one adapter class
 * covering twenty-one numbered variants plus a default. The variant is set at construction and
 * picks both the entity type and the insert SQL. Room asks createQuery for the SQL of that variant
 * and compiles it. For each inserted object it then calls bind, which casts the object to the
 * variant's entity type and fills the placeholders in the column order of that SQL. Because the
 * variant is final, createQuery and bind always agree on table, column list and parameter count.
 * An object whose class does not match the variant fails at the cast with a ClassCastException.
 */
package unnamed;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import cz.obrirel.cmp.db.ConsentDlgViewsEntity;
import cz.obrirel.cmp.db.ConsentEntity;
import cz.obrirel.cns.offline.db.DocumentEntity;
import cz.obrirel.cns.offline.db.DocumentMediaJoin;
import cz.obrirel.cns.offline.db.MediaEntity;
import cz.obrirel.cns.offline.db.PollEntity;
import cz.obrirel.cns.offline.db.SectionEntity;
import cz.obrirel.cns.offline.db.TimelineEntity;
import cz.obrirel.cns.offline.db.UserBookmarkJoin;
import cz.obrirel.cns.offline.db.UserEntity;
import cz.obrirel.cns.offline.db.UserOpenedJoin;
import cz.obrirel.cns.offline.db.VisitedEntity;
import cz.obrirel.common.media.offline.db.DownloadedMediaEntity;
import cz.obrirel.common.media.offline.db.LastPlayedMediaEntity;
import cz.obrirel.common.media.offline.db.MediaProgressEntity;
import cz.obrirel.common.media.offline.db.PlaylistMediaEntity;
import cz.obrirel.common.media.offline.db.QueueMediaEntity;

/**
 * Extends Room's raw EntityInsertionAdapter, so bind receives a plain Object and every case has to
 * cast to its own entity type before reading any field.
 */
public final class MultiEntityInsertionAdapter extends EntityInsertionAdapter {
	// Selects which entity type and insert statement this adapter handles.
	public final int variant;

	/**
	 * The database goes to the Room base class, which uses it to obtain the compiled insert
	 * statement. The variant is stored once and read by every switch below.
	 */
	public MultiEntityInsertionAdapter(final RoomDatabase database, final int variant) {
		super(database);
		this.variant = variant;
	}

	/**
	 * Room calls this with the statement compiled from createQuery's SQL for the same variant.
	 * Placeholder indices start at 1 and must follow that SQL's column list exactly, or values
	 * land in the wrong columns. Nullable strings are bound with bindNull rather than passing null
	 * to bindString.
	 */
	@Override
	public final void bind(final SupportSQLiteStatement stmt, final Object value) {
		switch (this.variant) {
			case 0: {
				// The lock flag becomes 1 or 0 at index 3. For example, a locked consent with raw
				// text but no raw items binds id, type, 1, the raw text and NULL.
				final ConsentEntity entity = (ConsentEntity) value;
				if (entity.getId() == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindString(1, entity.getId());
				}
				if (entity.getType() == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, entity.getType());
				}
				final int _tmp = !entity.getLock() ? 0 : 1;
				stmt.bindLong(3, (long) _tmp);
				if (entity.getRaw() == null) {
					stmt.bindNull(4);
				} else {
					stmt.bindString(4, entity.getRaw());
				}
				if (entity.getRawItems() == null) {
					stmt.bindNull(5);
				} else {
					stmt.bindString(5, entity.getRawItems());
				}
				return;
			}
			case 1: {
				// getOpenTmp and getSuccessTmp fill _OPEN_TIMESTAMP and _CLOSE_TIMESTAMP purely by
				// position. Under INSERT OR REPLACE, a row that clashes on a unique key is
				// replaced by this one.
				final ConsentDlgViewsEntity entity = (ConsentDlgViewsEntity) value;
				if (entity.getId() == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindString(1, entity.getId());
				}
				stmt.bindLong(2, entity.getOpenTmp());
				stmt.bindLong(3, entity.getSuccessTmp());
				stmt.bindLong(4, entity.getHash());
				stmt.bindLong(5, entity.getManualOpen());
				if (entity.getTcString() == null) {
					stmt.bindNull(6);
				} else {
					stmt.bindString(6, entity.getTcString());
				}
				return;
			}
			case 2: {
				// Variants 2, 10 and 14 all use the same documents insert with INSERT OR IGNORE.
				// All three bind through bindDocument, which writes the same four values in each
				// case.
				this.bindDocument(stmt, (DocumentEntity) value);
				return;
			}
			case 3: {
				// A join row of two nullable text ids. Under INSERT OR IGNORE, a pair that clashes
				// with an existing key is skipped without error.
				final DocumentMediaJoin entity = (DocumentMediaJoin) value;
				if (entity.getDocUid() == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindString(1, entity.getDocUid());
				}
				if (entity.getMediaUid() == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, entity.getMediaUid());
				}
				return;
			}
			case 4: {
				// Variants 4 and 5 bind the same media fields through bindMedia. They differ only
				// in createQuery: 4 ignores a clashing row and 5 replaces it.
				this.bindMedia(stmt, (MediaEntity) value);
				return;
			}
			case 5: {
				this.bindMedia(stmt, (MediaEntity) value);
				return;
			}
			case 6: {
				// The numeric id goes last at index 4, where the SQL wraps it in nullif(?, 0). An
				// id of 0 is therefore written as NULL, while an id of 12 is written as 12.
				final PollEntity entity = (PollEntity) value;
				if (entity.getUid() == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindString(1, entity.getUid());
				}
				// userId is bound as a long here, unlike the text user ids in the other cases.
				stmt.bindLong(2, entity.getUserId());
				if (entity.getAnswerId() == null) {
					stmt.bindNull(3);
				} else {
					stmt.bindString(3, entity.getAnswerId());
				}
				stmt.bindLong(4, entity.getId());
				return;
			}
			case 7: {
				// Sections and timelines bind the same shape: a text key, then name or title, JSON
				// text, and saveTime as a long. Both replace a clashing row.
				final SectionEntity entity = (SectionEntity) value;
				if (entity.getUid() == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindString(1, entity.getUid());
				}
				if (entity.getName() == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, entity.getName());
				}
				if (entity.getJson() == null) {
					stmt.bindNull(3);
				} else {
					stmt.bindString(3, entity.getJson());
				}
				// saveTime goes to index 4 with no null branch, since bindLong only accepts a
				// number.
				stmt.bindLong(4, entity.getSaveTime());
				return;
			}
			case 8: {
				final TimelineEntity entity = (TimelineEntity) value;
				if (entity.getId() == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindString(1, entity.getId());
				}
				if (entity.getTitle() == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, entity.getTitle());
				}
				if (entity.getJson() == null) {
					stmt.bindNull(3);
				} else {
					stmt.bindString(3, entity.getJson());
				}
				stmt.bindLong(4, entity.getSaveTime());
				return;
			}
			case 9: {
				// Variants 9 and 11 bind bookmark joins identically. Variant 9 silently skips a
				// clashing row, while 11 uses ABORT, so a clash there surfaces as a constraint
				// exception.
				this.bindUserBookmark(stmt, (UserBookmarkJoin) value);
				return;
			}
			case 10: {
				this.bindDocument(stmt, (DocumentEntity) value);
				return;
			}
			case 11: {
				this.bindUserBookmark(stmt, (UserBookmarkJoin) value);
				return;
			}
			case 12: {
				// The only single-column insert. A null user id is bound as NULL, and the ignore
				// clause drops a clashing row.
				final UserEntity entity = (UserEntity) value;
				if (entity.getUserId() == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindString(1, entity.getUserId());
				}
				return;
			}
			case 13: {
				// Variants 13 and 15 bind opened-document joins identically. As with bookmarks, 13
				// ignores a clash and 15 aborts on it.
				this.bindUserOpened(stmt, (UserOpenedJoin) value);
				return;
			}
			case 14: {
				this.bindDocument(stmt, (DocumentEntity) value);
				return;
			}
			case 15: {
				this.bindUserOpened(stmt, (UserOpenedJoin) value);
				return;
			}
			case 16: {
				// Unlike most cases, the first parameter is numeric: uid is bound as a long, and
				// this case never binds NULL in that position.
				final VisitedEntity entity = (VisitedEntity) value;
				stmt.bindLong(1, entity.getUid());
				if (entity.getUserId() == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, entity.getUserId());
				}
				if (entity.getSectionName() == null) {
					stmt.bindNull(3);
				} else {
					stmt.bindString(3, entity.getSectionName());
				}
				stmt.bindLong(4, entity.getSaveTime());
				return;
			}
			case 17: {
				// Sixteen parameters in downloads column order. The trailing id passes through
				// nullif(?, 0), so an id of 0 is written as NULL and any other value as is.
				final DownloadedMediaEntity entity = (DownloadedMediaEntity) value;
				if (entity.getMediaId() == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindString(1, entity.getMediaId());
				}
				// mediaType, duration and publication date are numeric and bound directly at 2, 9
				// and 10. Only the text fields get the null check.
				stmt.bindLong(2, entity.getMediaType());
				if (entity.getTitle() == null) {
					stmt.bindNull(3);
				} else {
					stmt.bindString(3, entity.getTitle());
				}
				if (entity.getImageURL() == null) {
					stmt.bindNull(4);
				} else {
					stmt.bindString(4, entity.getImageURL());
				}
				if (entity.getOriginId() == null) {
					stmt.bindNull(5);
				} else {
					stmt.bindString(5, entity.getOriginId());
				}
				if (entity.getOriginTitle() == null) {
					stmt.bindNull(6);
				} else {
					stmt.bindString(6, entity.getOriginTitle());
				}
				if (entity.getOriginImageURL() == null) {
					stmt.bindNull(7);
				} else {
					stmt.bindString(7, entity.getOriginImageURL());
				}
				if (entity.getOriginAuthor() == null) {
					stmt.bindNull(8);
				} else {
					stmt.bindString(8, entity.getOriginAuthor());
				}
				stmt.bindLong(9, entity.getDuration());
				stmt.bindLong(10, entity.getPublicationDate());
				if (entity.getDownloadId() == null) {
					stmt.bindNull(11);
				} else {
					stmt.bindString(11, entity.getDownloadId());
				}
				// Order, save time, download state and progress fill indices 12 to 15 in that
				// order, matching downloads_order through media_download_progress in the SQL.
				stmt.bindLong(12, entity.getOrder());
				stmt.bindLong(13, entity.getSaveTime());
				stmt.bindLong(14, entity.getState());
				stmt.bindLong(15, entity.getProgress());
				stmt.bindLong(16, entity.getId());
				return;
			}
			case 18: {
				// This is the only media-like case with INSERT OR IGNORE. An existing progress row
				// that clashes is kept unchanged and the new values are dropped.
				final MediaProgressEntity entity = (MediaProgressEntity) value;
				if (entity.getUserId() == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindString(1, entity.getUserId());
				}
				if (entity.getMediaId() == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, entity.getMediaId());
				}
				stmt.bindLong(3, entity.getMediaType());
				if (entity.getTitle() == null) {
					stmt.bindNull(4);
				} else {
					stmt.bindString(4, entity.getTitle());
				}
				if (entity.getImageURL() == null) {
					stmt.bindNull(5);
				} else {
					stmt.bindString(5, entity.getImageURL());
				}
				if (entity.getOriginId() == null) {
					stmt.bindNull(6);
				} else {
					stmt.bindString(6, entity.getOriginId());
				}
				if (entity.getOriginTitle() == null) {
					stmt.bindNull(7);
				} else {
					stmt.bindString(7, entity.getOriginTitle());
				}
				if (entity.getOriginImageURL() == null) {
					stmt.bindNull(8);
				} else {
					stmt.bindString(8, entity.getOriginImageURL());
				}
				if (entity.getOriginAuthor() == null) {
					stmt.bindNull(9);
				} else {
					stmt.bindString(9, entity.getOriginAuthor());
				}
				stmt.bindLong(10, entity.getDuration());
				stmt.bindLong(11, entity.getPublicationDate());
				stmt.bindLong(12, entity.getProgress());
				// The finished flag is stored as 1 or 0 at index 13, between progress and the last
				// update timestamp.
				final int _tmp = !entity.getFinished() ? 0 : 1;
				stmt.bindLong(13, (long) _tmp);
				stmt.bindLong(14, entity.getLastUpdateTime());
				stmt.bindLong(15, entity.getId());
				return;
			}
			case 19: {
				// Playlist rows carry the user id first, so every media field sits one index to
				// the right of the queue and last_played cases. For example, duration is index 10
				// here and index 9 in case 20.
				final PlaylistMediaEntity entity = (PlaylistMediaEntity) value;
				if (entity.getUserId() == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindString(1, entity.getUserId());
				}
				if (entity.getMediaId() == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, entity.getMediaId());
				}
				stmt.bindLong(3, entity.getMediaType());
				if (entity.getTitle() == null) {
					stmt.bindNull(4);
				} else {
					stmt.bindString(4, entity.getTitle());
				}
				if (entity.getImageURL() == null) {
					stmt.bindNull(5);
				} else {
					stmt.bindString(5, entity.getImageURL());
				}
				if (entity.getOriginId() == null) {
					stmt.bindNull(6);
				} else {
					stmt.bindString(6, entity.getOriginId());
				}
				if (entity.getOriginTitle() == null) {
					stmt.bindNull(7);
				} else {
					stmt.bindString(7, entity.getOriginTitle());
				}
				if (entity.getOriginImageURL() == null) {
					stmt.bindNull(8);
				} else {
					stmt.bindString(8, entity.getOriginImageURL());
				}
				if (entity.getOriginAuthor() == null) {
					stmt.bindNull(9);
				} else {
					stmt.bindString(9, entity.getOriginAuthor());
				}
				stmt.bindLong(10, entity.getDuration());
				stmt.bindLong(11, entity.getPublicationDate());
				if (entity.getTtsDataset() == null) {
					stmt.bindNull(12);
				} else {
					stmt.bindString(12, entity.getTtsDataset());
				}
				stmt.bindLong(13, entity.getOrder());
				// Availability is stored as 1 or 0 at index 14, after the playlist order at 13,
				// and the id at 15 goes through nullif.
				final int _tmp = !entity.isAvailable() ? 0 : 1;
				stmt.bindLong(14, (long) _tmp);
				stmt.bindLong(15, entity.getId());
				return;
			}
			case 20: {
				// Queue rows have no user column. Queue order sits at 12, availability as 1 or 0
				// at 13, and the id at 14 under nullif.
				final QueueMediaEntity entity = (QueueMediaEntity) value;
				if (entity.getMediaId() == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindString(1, entity.getMediaId());
				}
				stmt.bindLong(2, entity.getMediaType());
				if (entity.getTitle() == null) {
					stmt.bindNull(3);
				} else {
					stmt.bindString(3, entity.getTitle());
				}
				if (entity.getImageURL() == null) {
					stmt.bindNull(4);
				} else {
					stmt.bindString(4, entity.getImageURL());
				}
				if (entity.getOriginId() == null) {
					stmt.bindNull(5);
				} else {
					stmt.bindString(5, entity.getOriginId());
				}
				if (entity.getOriginTitle() == null) {
					stmt.bindNull(6);
				} else {
					stmt.bindString(6, entity.getOriginTitle());
				}
				if (entity.getOriginImageURL() == null) {
					stmt.bindNull(7);
				} else {
					stmt.bindString(7, entity.getOriginImageURL());
				}
				if (entity.getOriginAuthor() == null) {
					stmt.bindNull(8);
				} else {
					stmt.bindString(8, entity.getOriginAuthor());
				}
				stmt.bindLong(9, entity.getDuration());
				stmt.bindLong(10, entity.getPublicationDate());
				if (entity.getTtsDataset() == null) {
					stmt.bindNull(11);
				} else {
					stmt.bindString(11, entity.getTtsDataset());
				}
				stmt.bindLong(12, entity.getOrder());
				final int _tmp = !entity.isAvailable() ? 0 : 1;
				stmt.bindLong(13, (long) _tmp);
				stmt.bindLong(14, entity.getId());
				return;
			}
			default: {
				// Reached for any variant outside 0 to 20. There are thirteen parameters and no
				// order column. The id at index 13 is bound with no nullif in the SQL, so an id of
				// 0 is stored as 0.
				final LastPlayedMediaEntity entity = (LastPlayedMediaEntity) value;
				if (entity.getMediaId() == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindString(1, entity.getMediaId());
				}
				stmt.bindLong(2, entity.getMediaType());
				if (entity.getTitle() == null) {
					stmt.bindNull(3);
				} else {
					stmt.bindString(3, entity.getTitle());
				}
				if (entity.getImageURL() == null) {
					stmt.bindNull(4);
				} else {
					stmt.bindString(4, entity.getImageURL());
				}
				if (entity.getOriginId() == null) {
					stmt.bindNull(5);
				} else {
					stmt.bindString(5, entity.getOriginId());
				}
				if (entity.getOriginTitle() == null) {
					stmt.bindNull(6);
				} else {
					stmt.bindString(6, entity.getOriginTitle());
				}
				if (entity.getOriginImageURL() == null) {
					stmt.bindNull(7);
				} else {
					stmt.bindString(7, entity.getOriginImageURL());
				}
				if (entity.getOriginAuthor() == null) {
					stmt.bindNull(8);
				} else {
					stmt.bindString(8, entity.getOriginAuthor());
				}
				stmt.bindLong(9, entity.getDuration());
				stmt.bindLong(10, entity.getPublicationDate());
				if (entity.getTtsDataset() == null) {
					stmt.bindNull(11);
				} else {
					stmt.bindString(11, entity.getTtsDataset());
				}
				// Availability maps true to 1 and false to 0, as the other boolean columns do,
				// before going to index 12.
				final int _tmp = !entity.isAvailable() ? 0 : 1;
				stmt.bindLong(12, (long) _tmp);
				stmt.bindLong(13, entity.getId());
				return;
			}
		}
	}

	/**
	 * Binds uid, JSON, update time and save time at indices 1 to 4 for the documents insert. The
	 * switch has three branches, but all of them bind the same values, so variants 2, 10 and 14
	 * and any other variant that reaches it get identical bindings.
	 */
	public final void bindDocument(final SupportSQLiteStatement stmt, final DocumentEntity entity) {
		switch (this.variant) {
			case 2: {
				if (entity.getUid() == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindString(1, entity.getUid());
				}
				if (entity.getJson() == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, entity.getJson());
				}
				stmt.bindLong(3, entity.getUpdateTime());
				stmt.bindLong(4, entity.getSaveTime());
				return;
			}
			case 10: {
				if (entity.getUid() == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindString(1, entity.getUid());
				}
				if (entity.getJson() == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, entity.getJson());
				}
				stmt.bindLong(3, entity.getUpdateTime());
				stmt.bindLong(4, entity.getSaveTime());
				return;
			}
			default: {
				if (entity.getUid() == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindString(1, entity.getUid());
				}
				if (entity.getJson() == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, entity.getJson());
				}
				stmt.bindLong(3, entity.getUpdateTime());
				stmt.bindLong(4, entity.getSaveTime());
				return;
			}
		}
	}

	/**
	 * Binds uid, path, type and trim, each nullable, at indices 1 to 4. Both branches are the
	 * same, so variants 4 and 5 produce identical bindings and only the conflict clause in
	 * createQuery separates them.
	 */
	public final void bindMedia(final SupportSQLiteStatement stmt, final MediaEntity entity) {
		switch (this.variant) {
			case 4: {
				if (entity.getUid() == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindString(1, entity.getUid());
				}
				if (entity.getPath() == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, entity.getPath());
				}
				if (entity.getType() == null) {
					stmt.bindNull(3);
				} else {
					stmt.bindString(3, entity.getType());
				}
				if (entity.getTrim() == null) {
					stmt.bindNull(4);
				} else {
					stmt.bindString(4, entity.getTrim());
				}
				return;
			}
			default: {
				if (entity.getUid() == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindString(1, entity.getUid());
				}
				if (entity.getPath() == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, entity.getPath());
				}
				if (entity.getType() == null) {
					stmt.bindNull(3);
				} else {
					stmt.bindString(3, entity.getType());
				}
				if (entity.getTrim() == null) {
					stmt.bindNull(4);
				} else {
					stmt.bindString(4, entity.getTrim());
				}
				return;
			}
		}
	}

	/**
	 * Returns the SQL that Room compiles into the statement later passed to bind. Its column order
	 * defines the parameter indices bind must use. The conflict clause decides what a clash on a
	 * unique or primary key does: IGNORE skips the new row, REPLACE deletes the old row and
	 * inserts the new one, and ABORT throws.
	 */
	@Override
	public final String createQuery() {
		switch (this.variant) {
			case 0:
				return "INSERT OR IGNORE INTO `consent` (`_ID`,`_TYPE`,`_LOCK`,`_RAW`,`_RAW_ITEMS`) VALUES (?,?,?,?,?)";
			case 1:
				return "INSERT OR REPLACE INTO `consentViews` (`_ID`,`_OPEN_TIMESTAMP`,`_CLOSE_TIMESTAMP`,`_HASH`,`_MANUAL_OPEN`,`_TCSTRING`) VALUES (?,?,?,?,?,?)";
			case 2:
				return "INSERT OR IGNORE INTO `documents` (`uid`,`document_json`,`updateTime`,`saveTime`) VALUES (?,?,?,?)";
			case 3:
				return "INSERT OR IGNORE INTO `document_media_join` (`docUid`,`mediaUid`) VALUES (?,?)";
			case 4:
				return "INSERT OR IGNORE INTO `media` (`uid`,`path`,`media_type`,`trim`) VALUES (?,?,?,?)";
			case 5:
				return "INSERT OR REPLACE INTO `media` (`uid`,`path`,`media_type`,`trim`) VALUES (?,?,?,?)";
			case 6:
				// The fourth placeholder is wrapped in nullif, so the poll id binds as NULL when
				// it is 0.
				return "INSERT OR IGNORE INTO `polls` (`uid`,`userId`,`answerId`,`id`) VALUES (?,?,?,nullif(?, 0))";
			case 7:
				return "INSERT OR REPLACE INTO `sections` (`uid`,`name`,`section_json`,`saveTime`) VALUES (?,?,?,?)";
			case 8:
				return "INSERT OR REPLACE INTO `timelines` (`id`,`title`,`timeline_json`,`saveTime`) VALUES (?,?,?,?)";
			case 9:
				return "INSERT OR IGNORE INTO `user_bookmark_join` (`docUid`,`uId`,`bookmarkTime`) VALUES (?,?,?)";
			case 10:
				return "INSERT OR IGNORE INTO `documents` (`uid`,`document_json`,`updateTime`,`saveTime`) VALUES (?,?,?,?)";
			case 11:
				return "INSERT OR ABORT INTO `user_bookmark_join` (`docUid`,`uId`,`bookmarkTime`) VALUES (?,?,?)";
			case 12:
				return "INSERT OR IGNORE INTO `users` (`userId`) VALUES (?)";
			case 13:
				return "INSERT OR IGNORE INTO `user_opened_join` (`docUid`,`uId`,`openedTime`) VALUES (?,?,?)";
			case 14:
				return "INSERT OR IGNORE INTO `documents` (`uid`,`document_json`,`updateTime`,`saveTime`) VALUES (?,?,?,?)";
			case 15:
				return "INSERT OR ABORT INTO `user_opened_join` (`docUid`,`uId`,`openedTime`) VALUES (?,?,?)";
			case 16:
				return "INSERT OR REPLACE INTO `visited` (`uid`,`userId`,`sectionName`,`saveTime`) VALUES (?,?,?,?)";
			case 17:
				// The placeholder count here must stay at sixteen to match the sixteen binds in
				// case 17. Adding a column means adding a bind at the same position.
				return "INSERT OR REPLACE INTO `downloads` (`media_uid`,`media_type`,`media_title`,`media_image_url`,`media_origin_id`,`media_origin_title`,`media_origin_image_url`,`media_origin_author_name`,`media_duration`,`media_publication_date`,`media_download_id`,`downloads_order`,`media_save_timestamp`,`media_download_state`,`media_download_progress`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
			case 18:
				return "INSERT OR IGNORE INTO `user_media_progress` (`user_uid`,`media_uid`,`media_type`,`media_title`,`media_image_url`,`media_origin_id`,`media_origin_title`,`media_origin_image_url`,`media_origin_author_name`,`media_duration`,`media_publication_date`,`media_progress`,`media_finished`,`last_update_timestamp`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
			case 19:
				return "INSERT OR REPLACE INTO `user_playlist` (`user_uid`,`media_uid`,`media_type`,`media_title`,`media_image_url`,`media_origin_id`,`media_origin_title`,`media_origin_image_url`,`media_origin_author_name`,`media_duration`,`media_publication_date`,`tts_dataset`,`playlist_order`,`available`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
			case 20:
				return "INSERT OR REPLACE INTO `queue` (`media_uid`,`media_type`,`media_title`,`media_image_url`,`media_origin_id`,`media_origin_title`,`media_origin_image_url`,`media_origin_author_name`,`media_duration`,`media_publication_date`,`tts_dataset`,`queue_order`,`available`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
			default:
				// This default has thirteen plain placeholders and no nullif, unlike the
				// downloads, progress, playlist and queue inserts.
				return "INSERT OR REPLACE INTO `last_played` (`media_uid`,`media_type`,`media_title`,`media_image_url`,`media_origin_id`,`media_origin_title`,`media_origin_image_url`,`media_origin_author_name`,`media_duration`,`media_publication_date`,`tts_dataset`,`available`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
		}
	}

	/**
	 * Binds document uid, user uid and bookmark time for variants 9 and 11. Both branches are
	 * identical, so the conflict clause from createQuery is the only difference between the two.
	 */
	public final void bindUserBookmark(final SupportSQLiteStatement stmt, final UserBookmarkJoin entity) {
		switch (this.variant) {
			case 9: {
				if (entity.getDocUid() == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindString(1, entity.getDocUid());
				}
				if (entity.getUId() == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, entity.getUId());
				}
				stmt.bindLong(3, entity.getBookmarkTime());
				return;
			}
			default: {
				if (entity.getDocUid() == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindString(1, entity.getDocUid());
				}
				if (entity.getUId() == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, entity.getUId());
				}
				stmt.bindLong(3, entity.getBookmarkTime());
				return;
			}
		}
	}

	/**
	 * Binds document uid, user uid and opened time for variants 13 and 15. Both branches are
	 * identical, so only the IGNORE or ABORT clause in createQuery tells the two apart.
	 */
	public final void bindUserOpened(final SupportSQLiteStatement stmt, final UserOpenedJoin entity) {
		switch (this.variant) {
			case 13: {
				if (entity.getDocUid() == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindString(1, entity.getDocUid());
				}
				if (entity.getUId() == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, entity.getUId());
				}
				stmt.bindLong(3, entity.getOpenedTime());
				return;
			}
			default: {
				if (entity.getDocUid() == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindString(1, entity.getDocUid());
				}
				if (entity.getUId() == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, entity.getUId());
				}
				stmt.bindLong(3, entity.getOpenedTime());
				return;
			}
		}
	}
}
