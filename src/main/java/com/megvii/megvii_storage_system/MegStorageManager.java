/*
 * Opens one SQLite database through an Android open helper and wraps it in one greenDAO DAO per
 * entity class. The open helper creates the person and pass-record tables when the database file
 * is first created. Callers either fetch a DAO by entity class or use the two query helpers, which
 * both start from that DAO's query builder. Every DAO shares the single writable connection opened
 * in the constructor.
 */
package com.megvii.megvii_storage_system;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.megvii.megvii_storage_system.dao.entity.Person;
import com.megvii.megvii_storage_system.dao.entity.RecognizeRecord;
import com.megvii.megvii_storage_system.dao.generator.PersonDao;
import com.megvii.megvii_storage_system.dao.generator.RecognizeRecordDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地数据库（人员、通行记录），每个实体类对应一个 greenDAO DAO。
 */
public class MegStorageManager {
    private static final String DB_NAME = "megvii_storage.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade for existing databases; onCreate runs
     * only when the file does not yet exist.
     */
    private static final int DB_VERSION = 1;

    /**
     * Keyed by entity class and filled once in the constructor with exactly two entries, so getDao
     * for any other class returns null.
     */
    private final Map<Class<?>, AbstractDao<?, ?>> daoMap = new HashMap<>();

    public MegStorageManager(Context context) {
        // getWritableDatabase opens or creates the file here and runs DbOpenHelper.onCreate
        // synchronously on first use, so the tables exist before any DAO is built.
        Database db = new StandardDatabase(new DbOpenHelper(context).getWritableDatabase());
        daoMap.put(Person.class, new PersonDao(new DaoConfig(db, PersonDao.class)));
        daoMap.put(RecognizeRecord.class, new RecognizeRecordDao(new DaoConfig(db, RecognizeRecordDao.class)));
    }

    @SuppressWarnings("unchecked")
    public <T> AbstractDao<T, ?> getDao(Class<T> entityClass) {
        // The unchecked cast holds because each value was registered under its own entity class.
        return (AbstractDao<T, ?>) daoMap.get(entityClass);
    }

    /**
     * 按条件查询，全部条件同时满足
     */
    public <T> List<T> queryInDb(Class<T> entityClass, WhereCondition... conditions) {
        QueryBuilder<T> builder = getDao(entityClass).queryBuilder();
        // QueryBuilder joins each where call with AND, so an empty condition array returns every
        // row.
        for (WhereCondition condition : conditions) {
            builder.where(condition);
        }
        return builder.list();
    }

    /**
     * 分页查询，按 orderProperty 升序；condition 为 null 时不加条件
     */
    public <T> List<T> queryInDbAesLimitOffset(Class<T> entityClass, Property orderProperty, int limit, int offset,
                                               WhereCondition condition) {
        QueryBuilder<T> builder = getDao(entityClass).queryBuilder();
        if (condition != null) {
            builder.where(condition);
        }
        // Ordering, limit and offset are applied in SQL; for example limit 20 and offset 40 return
        // rows 41 to 60 in ascending orderProperty order.
        return builder.orderAsc(orderProperty).limit(limit).offset(offset).list();
    }

    private static class DbOpenHelper extends SQLiteOpenHelper {
        DbOpenHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Database database = new StandardDatabase(db);
            // Tables are created without IF NOT EXISTS, which works here because onCreate fires
            // only for a new database file.
            PersonDao.createTable(database, false);
            RecognizeRecordDao.createTable(database, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
