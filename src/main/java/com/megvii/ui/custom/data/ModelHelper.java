/*
 * Eager singleton that fetches the Person DAO from MegDevice on every call, so it follows any
 * reopened storage. It wraps insert, update, delete and lookup by code. Add and update turn
 * failures into return code 1 with a log line instead of throwing.
 */
package com.megvii.ui.custom.data;

import android.util.Log;

import com.megvii.megvii_storage_system.dao.entity.Person;
import com.megvii.megvii_storage_system.dao.generator.PersonDao;
import com.megvii.ui.MegDevice;

import org.greenrobot.greendao.AbstractDao;

import java.util.List;

/**
 * 本地人员的增删改查
 */
public class ModelHelper {
    private static final String TAG = "ModelHelper";
    private static final ModelHelper instance = new ModelHelper();

    public static ModelHelper getInstance() {
        return instance;
    }

    private AbstractDao<Person, ?> personDao() {
        return MegDevice.getInstance().getStorage().getDao(Person.class);
    }

    /**
     * 按人员编码查询，不存在时返回 null
     */
    public Person queryPerson(String code) {
        List<Person> list = MegDevice.getInstance().getStorage().queryInDb(Person.class, PersonDao.Properties.Code.eq(code));
        // When several rows share a code, only the first match is returned, because CODE is not a
        // unique column.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 新增人员，成功返回 0
     *
     * @param isSync 由同步任务调用
     * @param type   1=员工 2=访客
     */
    public int addPerson(Person person, boolean isSync, int type) {
        person.setType(type);
        try {
            // Insert fails if the id already exists, since id is the primary key, and that error
            // becomes a return of 1.
            personDao().insert(person);
            return 0;
        } catch (Exception e) {
            Log.d(TAG, "TSDEV | 新增人员失败 | " + person.getCode() + " | " + e.getMessage());
            return 1;
        }
    }

    /**
     * 更新人员，成功返回 0
     */
    public int updatePerson(Person person) {
        try {
            // update locates the row by the person's id, so the id must be set.
            personDao().update(person);
            return 0;
        } catch (Exception e) {
            Log.d(TAG, "TSDEV | 更新人员失败 | " + person.getCode() + " | " + e.getMessage());
            return 1;
        }
    }

    public void deletePerson(Person person) {
        // Unlike add and update, any failure here propagates to the caller.
        personDao().delete(person);
    }
}
