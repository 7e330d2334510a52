/*
 * Keeps an in-memory set of server person entities with hash indexes on personCode and personName.
 * addPerson and removePerson change the main set first and update both indexes only on success,
 * which keeps every index entry matched to a current member. TsApiPersonEntity does not override
 * equals or hashCode, so membership is by object identity: two entities with identical fields
 * count as two people. Lookups return the live index sets, and the combined query intersects them
 * into a new set.
 */
package com.megvii.ui.custom.tsdev;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PersonQueryHelper_TsApi {
    /**
     * Entries are compared by reference here, since the entity class defines no equals of its own.
     */
    private final Set<API_TsServer_ResEntity_SyncPerson.TsApiPersonEntity> personSet = new HashSet<>();
    private final Map<String, Set<API_TsServer_ResEntity_SyncPerson.TsApiPersonEntity>> codeIndexMap = new HashMap<>();
    private final Map<String, Set<API_TsServer_ResEntity_SyncPerson.TsApiPersonEntity>> nameIndexMap = new HashMap<>();

    /**
     * 批量构建索引（覆盖已有数据）
     */
    public void buildIndex(List<API_TsServer_ResEntity_SyncPerson.TsApiPersonEntity> persons) {
        // The indexes are rebuilt from scratch. Passing the same object twice adds it once, but
        // two separately parsed copies of one person are both kept.
        personSet.clear();
        codeIndexMap.clear();
        nameIndexMap.clear();

        for (API_TsServer_ResEntity_SyncPerson.TsApiPersonEntity person : persons) {
            addPerson(person);
        }
    }

    /**
     * 添加单个Person（保持索引同步）
     */
    public void addPerson(API_TsServer_ResEntity_SyncPerson.TsApiPersonEntity person) {
        if (personSet.add(person)) { // 核心Set添加成功才更新索引
            // The public personCode and personName fields are read at insertion time; a null value
            // leaves that entity out of the matching index.
            addToIndexMap(codeIndexMap, person.personCode, person);
            addToIndexMap(nameIndexMap, person.personName, person);
        }
    }

    /**
     * 删除单个Person（保持索引同步）
     */
    public void removePerson(API_TsServer_ResEntity_SyncPerson.TsApiPersonEntity person) {
        if (personSet.remove(person)) { // 核心Set删除成功才更新索引
            // The fields are read again here, so changing personCode or personName while the
            // entity is stored leaves its old index entries in place.
            removeFromIndexMap(codeIndexMap, person.personCode, person);
            removeFromIndexMap(nameIndexMap, person.personName, person);
        }
    }

    /**
     * 按person_code查询
     */
    public Set<API_TsServer_ResEntity_SyncPerson.TsApiPersonEntity> findByPersonCode(String personCode) {
        // This hands back the stored index set itself, so modifying the returned set changes the
        // index. A missing code gives a new empty set.
        return codeIndexMap.getOrDefault(personCode, new HashSet<>());
    }

    /**
     * 按person_name查询
     */
    public Set<API_TsServer_ResEntity_SyncPerson.TsApiPersonEntity> findByPersonName(String personName) {
        return nameIndexMap.getOrDefault(personName, new HashSet<>());
    }

    /**
     * 组合查询（交集）
     */
    public Set<API_TsServer_ResEntity_SyncPerson.TsApiPersonEntity> findByPersonCodeAndName(String personCode, String personName) {
        Set<API_TsServer_ResEntity_SyncPerson.TsApiPersonEntity> codeMatches = findByPersonCode(personCode);
        Set<API_TsServer_ResEntity_SyncPerson.TsApiPersonEntity> nameMatches = findByPersonName(personName);

        // 返回两集合的交集
        Set<API_TsServer_ResEntity_SyncPerson.TsApiPersonEntity> result = new HashSet<>(codeMatches);
        result.retainAll(nameMatches);
        return result;
    }

    /**
     * 判断Person是否存在
     */
    public boolean contains(API_TsServer_ResEntity_SyncPerson.TsApiPersonEntity person) {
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
    public List<API_TsServer_ResEntity_SyncPerson.TsApiPersonEntity> getAllPersons() {
        // Returns a snapshot list in hash order; changing the list does not affect the helper.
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
    private <T> void addToIndexMap(Map<T, Set<API_TsServer_ResEntity_SyncPerson.TsApiPersonEntity>> indexMap, T key, API_TsServer_ResEntity_SyncPerson.TsApiPersonEntity person) {
        if (key != null) {
            indexMap.computeIfAbsent(key, k -> new HashSet<>()).add(person);
        }
    }

    /**
     * 从索引Map移除条目
     */
    private <T> void removeFromIndexMap(Map<T, Set<API_TsServer_ResEntity_SyncPerson.TsApiPersonEntity>> indexMap, T key, API_TsServer_ResEntity_SyncPerson.TsApiPersonEntity person) {
        if (key != null) {
            Set<API_TsServer_ResEntity_SyncPerson.TsApiPersonEntity> persons = indexMap.get(key);
            if (persons != null) {
                persons.remove(person);
                if (persons.isEmpty()) {
                    // Removing the last entity under a key deletes the key, so findBy on it falls
                    // back to the empty default.
                    indexMap.remove(key); // 清理空索引条目
                }
            }
        }
    }

}
