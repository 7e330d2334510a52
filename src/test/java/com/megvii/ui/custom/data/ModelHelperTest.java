/*
 * Checks person storage through ModelHelper and the storage layer: adding, rejecting a duplicate
 * code, updating, deleting, a paged query ordered by type, and the sync task's bulk delete of more
 * rows than one page.
 */
package com.megvii.ui.custom.data;

import com.megvii.megvii_storage_system.dao.entity.Person;
import com.megvii.megvii_storage_system.dao.generator.PersonDao;
import com.megvii.ui.MegDevice;
import com.megvii.ui.custom.tsdev.TsDataSyncTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ModelHelperTest {

    private static Person person(String code, String name, int type) {
        return new Person(code, code, name, "", "", type);
    }

    @Test
    public void addQueryUpdateDelete() {
        ModelHelper helper = ModelHelper.getInstance();
        // 0 means success. The person is built with type 0 but stored with type 2, as read back
        // below, so addPerson's last argument decides the stored type. The duplicate add returns
        // non-zero and the first record stays.
        assertEquals(0, helper.addPerson(person("E1", "张三", 0), true, 2));
        assertNotEquals(0, helper.addPerson(person("E1", "重复", 0), true, 1));

        Person stored = helper.queryPerson("E1");
        assertEquals("张三", stored.getPersonName());
        assertEquals(2, stored.getType());

        stored.setName("李四");
        assertEquals(0, helper.updatePerson(stored));
        assertEquals("李四", helper.queryPerson("E1").getName());

        helper.deletePerson(stored);
        assertNull(helper.queryPerson("E1"));
    }

    @Test
    public void pageQueryIsAscendingAndOffset() {
        ModelHelper helper = ModelHelper.getInstance();
        helper.addPerson(person("A", "a", 2), true, 2);
        helper.addPerson(person("B", "b", 1), true, 1);
        helper.addPerson(person("C", "c", 2), true, 2);

        // Read as limit 2 and offset 1 over rows sorted ascending by Type: B(1), A(2), C(2).
        // Skipping one row leaves A and C, both of type 2, and an offset of 3 is past all three
        // rows.
        List<Person> page = MegDevice.getInstance().getStorage()
                .queryInDbAesLimitOffset(Person.class, PersonDao.Properties.Type, 2, 1, null);
        assertEquals(2, page.size());
        assertEquals(2, page.get(0).getType());
        assertEquals(2, page.get(1).getType());
        assertEquals(0, MegDevice.getInstance().getStorage()
                .queryInDbAesLimitOffset(Person.class, PersonDao.Properties.Type, 2, 3, null).size());
    }

    @Test
    public void deleteAllLocalPersonLeavesNothingPastOnePage() {
        List<Person> persons = new ArrayList<>();
        // 1500 rows alternating between types 1 and 2, more than one page, so a delete that
        // handled only the first page would leave rows behind.
        for (int i = 0; i < 1500; i++) {
            persons.add(person("P" + i, "人员" + i, 1 + i % 2));
        }
        MegDevice.getInstance().getStorage().getDao(Person.class).insertInTx(persons);

        TsDataSyncTask.DeleteAllLocalPerson();

        assertEquals(0, MegDevice.getInstance().getStorage().queryInDb(Person.class).size());
    }
}
