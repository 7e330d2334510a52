/*
 * Holds one pass-record row: who passed, how the check ended, and when.
 * CustomActivity.saveRecognRecord fills it, and RecognizeRecordDao maps it column by column.
 */
package com.megvii.megvii_storage_system.dao.entity;

/**
 * 通行记录。PersonName 末尾标记 "[成功]" 或 "[失败]"，Timestamp 为毫秒时间戳。
 */
public class RecognizeRecord {
    /**
     * Boxed so that null can mean not yet saved; the DAO then leaves the key unbound, SQLite
     * assigns it, and the DAO copies it back after insert.
     */
    private Long id;
    private String personId;
    private String personCode;
    private String personName;
    private String idCardNum;
    private int personType; // 1=员工 2=访客
    private int passResult; // 1=通行
    private int ticketCheckResult; // 0:通行、1:告警、2:黑名单
    /**
     * Free text describing the check method; it is nullable, unlike the int fields.
     */
    private String ticketCheckMode;
    /**
     * Milliseconds since the epoch, taken from System.currentTimeMillis in the save path and
     * stored in a NOT NULL INTEGER column.
     */
    private long timestamp;

    /**
     * Unset fields keep Java defaults: null for the id and strings, and 0 for each int and the
     * timestamp; for ticketCheckResult, 0 is the pass value.
     */
    public RecognizeRecord() {
    }

    /**
     * Parameter order follows the table's column order, which RecognizeRecordDao.readEntity relies
     * on.
     */
    public RecognizeRecord(Long id, String personId, String personCode, String personName, String idCardNum,
                           int personType, int passResult, int ticketCheckResult, String ticketCheckMode,
                           long timestamp) {
        this.id = id;
        this.personId = personId;
        this.personCode = personCode;
        this.personName = personName;
        this.idCardNum = idCardNum;
        this.personType = personType;
        this.passResult = passResult;
        this.ticketCheckResult = ticketCheckResult;
        this.ticketCheckMode = ticketCheckMode;
        this.timestamp = timestamp;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getPersonCode() {
        return personCode;
    }

    public void setPersonCode(String personCode) {
        this.personCode = personCode;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getIdCardNum() {
        return idCardNum;
    }

    public void setIdCardNum(String idCardNum) {
        this.idCardNum = idCardNum;
    }

    public int getPersonType() {
        return personType;
    }

    public void setPersonType(int personType) {
        this.personType = personType;
    }

    public int getPassResult() {
        return passResult;
    }

    public void setPassResult(int passResult) {
        this.passResult = passResult;
    }

    public int getTicketCheckResult() {
        return ticketCheckResult;
    }

    public void setTicketCheckResult(int ticketCheckResult) {
        this.ticketCheckResult = ticketCheckResult;
    }

    public String getTicketCheckMode() {
        return ticketCheckMode;
    }

    public void setTicketCheckMode(String ticketCheckMode) {
        this.ticketCheckMode = ticketCheckMode;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
