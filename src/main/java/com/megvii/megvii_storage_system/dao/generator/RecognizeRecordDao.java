/*
 * Maps RecognizeRecord objects to the RECOGNIZE_RECORD table for greenDAO. Properties names each
 * of the ten columns with its index, and createTable issues the schema. bindValues writes fields
 * into a statement in that order, and the readEntity overloads rebuild objects from a cursor. The
 * key is a Long in the _id column, declared INTEGER PRIMARY KEY AUTOINCREMENT, so an entity saved
 * with a null id gets its key from SQLite, which updateKeyAfterInsert copies back. Indexes 0 to 9
 * must agree across all these methods.
 */
package com.megvii.megvii_storage_system.dao.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.megvii.megvii_storage_system.dao.entity.RecognizeRecord;

/** 
 * DAO for table "RECOGNIZE_RECORD".
*/
public class RecognizeRecordDao extends AbstractDao<RecognizeRecord, Long> {

    public static final String TABLENAME = "RECOGNIZE_RECORD";

    /**
     * Properties of entity RecognizeRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key's SQL name is _id, not ID as in PERSON, so raw SQL against this table must use
         * _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PersonId = new Property(1, String.class, "personId", false, "PERSON_ID");
        public final static Property PersonCode = new Property(2, String.class, "personCode", false, "PERSON_CODE");
        public final static Property PersonName = new Property(3, String.class, "personName", false, "PERSON_NAME");
        public final static Property IdCardNum = new Property(4, String.class, "idCardNum", false, "ID_CARD_NUM");
        /**
         * The int-typed properties use int.class to match NOT NULL columns, while nullable text
         * uses String.class.
         */
        public final static Property PersonType = new Property(5, int.class, "personType", false, "PERSON_TYPE");
        public final static Property PassResult = new Property(6, int.class, "passResult", false, "PASS_RESULT");
        public final static Property TicketCheckResult = new Property(7, int.class, "ticketCheckResult", false, "TICKET_CHECK_RESULT");
        public final static Property TicketCheckMode = new Property(8, String.class, "ticketCheckMode", false, "TICKET_CHECK_MODE");
        /**
         * Timestamp is a long because millisecond values overflow int: one day alone is 86,400,000
         * ms, and about 25 days already exceed 2,147,483,647.
         */
        public final static Property Timestamp = new Property(9, long.class, "timestamp", false, "TIMESTAMP");
    }


    public RecognizeRecordDao(DaoConfig config) {
        super(config);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // MegStorageManager passes false, so a second call on the same database throws because the
        // table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite never reuse the id of a deleted row, and the four integer
        // fields map to NOT NULL columns to match their primitive Java types.
        db.execSQL("CREATE TABLE " + constraint + "\"RECOGNIZE_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PERSON_ID\" TEXT," + // 1: personId
                "\"PERSON_CODE\" TEXT," + // 2: personCode
                "\"PERSON_NAME\" TEXT," + // 3: personName
                "\"ID_CARD_NUM\" TEXT," + // 4: idCardNum
                "\"PERSON_TYPE\" INTEGER NOT NULL ," + // 5: personType
                "\"PASS_RESULT\" INTEGER NOT NULL ," + // 6: passResult
                "\"TICKET_CHECK_RESULT\" INTEGER NOT NULL ," + // 7: ticketCheckResult
                "\"TICKET_CHECK_MODE\" TEXT," + // 8: ticketCheckMode
                "\"TIMESTAMP\" INTEGER NOT NULL );"); // 9: timestamp
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecognizeRecord entity) {
        // Clearing the bindings makes each skipped null field bind as NULL instead of keeping an
        // earlier record's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, and inserting NULL into an INTEGER PRIMARY KEY
        // column makes SQLite choose the next key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String personId = entity.getPersonId();
        if (personId != null) {
            stmt.bindString(2, personId);
        }
 
        String personCode = entity.getPersonCode();
        if (personCode != null) {
            stmt.bindString(3, personCode);
        }
 
        String personName = entity.getPersonName();
        if (personName != null) {
            stmt.bindString(4, personName);
        }
 
        String idCardNum = entity.getIdCardNum();
        if (idCardNum != null) {
            stmt.bindString(5, idCardNum);
        }
        // The primitive fields are always bound; each parameter index is one above the property
        // ordinal, so personType at ordinal 5 binds at 6.
        stmt.bindLong(6, entity.getPersonType());
        stmt.bindLong(7, entity.getPassResult());
        stmt.bindLong(8, entity.getTicketCheckResult());
 
        String ticketCheckMode = entity.getTicketCheckMode();
        if (ticketCheckMode != null) {
            stmt.bindString(9, ticketCheckMode);
        }
        // timestamp binds as a 64-bit value, so millisecond values keep full precision.
        stmt.bindLong(10, entity.getTimestamp());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RecognizeRecord entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String personId = entity.getPersonId();
        if (personId != null) {
            stmt.bindString(2, personId);
        }
 
        String personCode = entity.getPersonCode();
        if (personCode != null) {
            stmt.bindString(3, personCode);
        }
 
        String personName = entity.getPersonName();
        if (personName != null) {
            stmt.bindString(4, personName);
        }
 
        String idCardNum = entity.getIdCardNum();
        if (idCardNum != null) {
            stmt.bindString(5, idCardNum);
        }
        stmt.bindLong(6, entity.getPersonType());
        stmt.bindLong(7, entity.getPassResult());
        stmt.bindLong(8, entity.getTicketCheckResult());
 
        String ticketCheckMode = entity.getTicketCheckMode();
        if (ticketCheckMode != null) {
            stmt.bindString(9, ticketCheckMode);
        }
        stmt.bindLong(10, entity.getTimestamp());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's slice of the cursor row, or null
        // when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public RecognizeRecord readEntity(Cursor cursor, int offset) {
        // Cursor column offset plus n feeds the constructor's nth argument; for example, with
        // offset 0, column 9 becomes the timestamp, and NULL text columns become Java null.
        RecognizeRecord entity = new RecognizeRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // personId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // personCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // personName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // idCardNum
            cursor.getInt(offset + 5), // personType
            cursor.getInt(offset + 6), // passResult
            cursor.getInt(offset + 7), // ticketCheckResult
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // ticketCheckMode
            cursor.getLong(offset + 9) // timestamp
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RecognizeRecord entity, int offset) {
        // Fills a given object in place, using the same column-to-field mapping as the constructor
        // path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPersonId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPersonCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPersonName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIdCardNum(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPersonType(cursor.getInt(offset + 5));
        entity.setPassResult(cursor.getInt(offset + 6));
        entity.setTicketCheckResult(cursor.getInt(offset + 7));
        entity.setTicketCheckMode(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTimestamp(cursor.getLong(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(RecognizeRecord entity, long rowId) {
        // rowId is the key SQLite assigned on insert; storing it on the entity lets a later update
        // or delete, which go through getKey, find the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RecognizeRecord entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RecognizeRecord entity) {
        // A record counts as keyed only once its id is set, for example after insert has written
        // the rowid back.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
