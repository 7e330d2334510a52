/*
 * Keeps an in-memory set of Person objects with two hash indexes, one by code and one by person
 * name. addPerson and removePerson change the set first and touch the indexes only when that
 * change succeeds, so every index entry always points at a current member. buildIndex and clear
 * empty all three structures together. Lookups read the index maps directly, and the combined
 * query intersects two lookups. No method is synchronized.
 */
package com.megvii.ui.custom.tsdev;

import com.megvii.megvii_storage_system.dao.entity.Person;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PersonQueryHelper_Local {
    /**
     * Person's equals and hashCode decide membership here, and the two indexes follow whatever
     * this set accepts.
     */
    private final Set<Person> personSet = new HashSet<>();
    private final Map<String, Set<Person>> codeIndexMap = new HashMap<>();
    private final Map<String, Set<Person>> nameIndexMap = new HashMap<>();

    /**
     * 批量构建索引（覆盖已有数据）
     */
    public void buildIndex(List<Person> persons) {
        // All three structures are cleared before the rebuild. Duplicates in the list collapse
        // into one entry through addPerson's guard, and an empty list leaves the helper empty.
        personSet.clear();
        codeIndexMap.clear();
        nameIndexMap.clear();

        for (Person person : persons) {
            addPerson(person);
        }
    }

    /**
     * 添加单个Person（保持索引同步）
     */
    public void addPerson(Person person) {
        if (personSet.add(person)) { // 核心Set添加成功才更新索引
            // A null code or name is skipped by addToIndexMap, so such a person stays in the set
            // but cannot be found by that key.
            addToIndexMap(codeIndexMap, person.getCode(), person);
            addToIndexMap(nameIndexMap, person.getPersonName(), person);
        }
    }

    /**
     * 删除单个Person（保持索引同步）
     */
    public void removePerson(Person person) {
        if (personSet.remove(person)) { // 核心Set删除成功才更新索引
            // Removal looks up the index entries by the current code and name, so these must still
            // equal the values the person had when added.
            removeFromIndexMap(codeIndexMap, person.getCode(), person);
            removeFromIndexMap(nameIndexMap, person.getPersonName(), person);
        }
    }

    /**
     * 按person_code查询
     */
    public Set<Person> findByPersonCode(String personCode) {
        // This returns the internal index set itself, not a copy, so callers must treat it as
        // read-only; a miss yields a fresh empty set.
        return codeIndexMap.getOrDefault(personCode, new HashSet<>());
    }

    /**
     * 按person_name查询
     */
    public Set<Person> findByPersonName(String personName) {
        return nameIndexMap.getOrDefault(personName, new HashSet<>());
    }

    /**
     * 组合查询（交集）
     */
    public Set<Person> findByPersonCodeAndName(String personCode, String personName) {
        Set<Person> codeMatches = findByPersonCode(personCode);
        Set<Person> nameMatches = findByPersonName(personName);

        // 返回两集合的交集
        Set<Person> result = new HashSet<>(codeMatches);
        result.retainAll(nameMatches);
        return result;
    }

    /**
     * 判断Person是否存在
     */
    public boolean contains(Person person) {
        return personSet.contains(person);
    }

    /**
     * 获取当前数据总量
     */
    public int size() {
        return personSet.size();
    }

    /**
     * 获取所有Person数据（返回副本）
     */
    public List<Person> getAllPersons() {
        // The copy follows HashSet iteration order, which is unspecified.
        return new ArrayList<>(personSet);
    }

    /**
     * 清除所有数据和索引
     */
    public void clear() {
        personSet.clear();
        codeIndexMap.clear();
        nameIndexMap.clear();
    }

    // --- 私有工具方法 ---

    /**
     * 向索引Map添加条目
     */
    private <T> void addToIndexMap(Map<T, Set<Person>> indexMap, T key, Person person) {
        if (key != null) {
            indexMap.computeIfAbsent(key, k -> new HashSet<>()).add(person);
        }
    }

    /**
     * 从索引Map移除条目
     */
    private <T> void removeFromIndexMap(Map<T, Set<Person>> indexMap, T key, Person person) {
        if (key != null) {
            Set<Person> persons = indexMap.get(key);
            if (persons != null) {
                persons.remove(person);
                if (persons.isEmpty()) {
                    // Empty buckets are dropped, so a key is present in the map only while at
                    // least one person is filed under it.
                    indexMap.remove(key); // 清理空索引条目
                }
            }
        }
    }

}
