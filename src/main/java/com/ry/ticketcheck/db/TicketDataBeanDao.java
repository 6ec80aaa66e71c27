/*
 * Maps TicketDataBean to the TICKET_DATA_BEAN table for greenDAO: it creates and drops the table,
 * binds an entity's fields to statement parameters for inserts and updates, and rebuilds entities
 * from cursor rows. Column order is one fixed sequence shared by the Properties ordinals, the
 * CREATE statement, the parameter numbers in bindValues and the cursor offsets in readEntity, so a
 * new field must take the same position in all four.
 */
package com.ry.ticketcheck.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TICKET_DATA_BEAN".
 */
public class TicketDataBeanDao extends AbstractDao<TicketDataBean, Long> {

	public static final String TABLENAME = "TICKET_DATA_BEAN";

	/**
	 * Properties of entity TicketDataBean.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * The ordinal is the column's position; Id maps to the _id primary key column.
		 */
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property ClientId = new Property(1, String.class, "clientId", false, "CLIENT_ID");
		public final static Property AdminId = new Property(2, String.class, "adminId", false, "ADMIN_ID");
		public final static Property UseTime = new Property(3, String.class, "useTime", false, "USE_TIME");
		public final static Property Time = new Property(4, String.class, "time", false, "TIME");
		public final static Property Code = new Property(5, String.class, "code", false, "CODE");
		public final static Property ResultCode = new Property(6, String.class, "resultCode", false, "RESULT_CODE");
	}

	public TicketDataBeanDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists) {
		// With ifNotExists false the statement fails if the table already exists.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "\"TICKET_DATA_BEAN\" (" +
				"\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
				"\"CLIENT_ID\" TEXT," + // 1: clientId
				"\"ADMIN_ID\" TEXT," + // 2: adminId
				"\"USE_TIME\" TEXT," + // 3: useTime
				"\"TIME\" TEXT," + // 4: time
				"\"CODE\" TEXT," + // 5: code
				"\"RESULT_CODE\" TEXT);"); // 6: resultCode
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TICKET_DATA_BEAN\"";
		db.execSQL(sql);
	}

	@Override
	protected final void bindValues(DatabaseStatement stmt, TicketDataBean entity) {
		// Statements are reused and null fields are skipped below, so without clearing, a value
		// bound for an earlier entity would stay and be written; an unbound parameter is NULL.
		stmt.clearBindings();
		Long id = entity.getId();
		if (id != null) {
			// Parameter 1 is _id; it stays unbound for a null id, so AUTOINCREMENT picks the key.
			stmt.bindLong(1, id);
		}
		String[] values = {entity.getClientId(), entity.getAdminId(), entity.getUseTime(),
				entity.getTime(), entity.getCode(), entity.getResultCode()};
		for (int i = 0; i < values.length; i++) {
			if (values[i] != null) {
				// Parameters are 1-based and _id is 1, so values[0] (clientId) goes to parameter 2
				// and values[5] (resultCode) to 7.
				stmt.bindString(i + 2, values[i]);
			}
		}
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, TicketDataBean entity) {
		// Wraps the raw statement so both overloads share one binding path.
		bindValues(new StandardDatabaseStatement(stmt), entity);
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		// offset is where this entity's columns begin in the cursor row.
		return cursor.isNull(offset) ? null : cursor.getLong(offset);
	}

	@Override
	public TicketDataBean readEntity(Cursor cursor, int offset) {
		TicketDataBean entity = new TicketDataBean();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, TicketDataBean entity, int offset) {
		entity.setId(readKey(cursor, offset));
		entity.setClientId(readString(cursor, offset + 1));
		entity.setAdminId(readString(cursor, offset + 2));
		entity.setUseTime(readString(cursor, offset + 3));
		entity.setTime(readString(cursor, offset + 4));
		entity.setCode(readString(cursor, offset + 5));
		entity.setResultCode(readString(cursor, offset + 6));
	}

	private static String readString(Cursor cursor, int index) {
		return cursor.isNull(index) ? null : cursor.getString(index);
	}

	@Override
	protected final Long updateKeyAfterInsert(TicketDataBean entity, long rowId) {
		// Called after an insert, so the caller's entity carries its new row id.
		entity.setId(rowId);
		return rowId;
	}

	@Override
	public Long getKey(TicketDataBean entity) {
		return entity == null ? null : entity.getId();
	}

	@Override
	public boolean hasKey(TicketDataBean entity) {
		// Needs a non-null entity, unlike getKey.
		return entity.getId() != null;
	}

	@Override
	protected final boolean isEntityUpdateable() {
		// Tells greenDAO that entities of this type can be changed in place, as
		// updateKeyAfterInsert does.
		return true;
	}
}
