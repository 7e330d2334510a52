/*
 * Holds the data for one locally stored person. PersonDao reads and writes it column by column
 * through its getters, setters and six-argument constructor.
 */
package com.megvii.megvii_storage_system.dao.entity;

/**
 * 本地人员，以人员编码为主键。Phone 字段保存照片文件名。
 */
public class Person {
    /**
     * This is the string primary key of PERSON; insert does not generate it, so it must be set
     * before saving.
     */
    private String id;
    private String code;
    private String name;
    private String phone;
    private String imagePath;
    /**
     * The field is primitive, so a Person that was never given a type is saved with 0.
     */
    private int type; // 1=员工 2=访客

    public Person() {
    }

    /**
     * Argument order matches the column order in PersonDao.readEntity, id first and type last.
     */
    public Person(String id, String code, String name, String phone, String imagePath, int type) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.phone = phone;
        this.imagePath = imagePath;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 与 getName 同一个姓名
     */
    public String getPersonName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
