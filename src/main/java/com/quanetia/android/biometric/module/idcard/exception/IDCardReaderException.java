/*
 * Builds card-reader exceptions through static factories. Each factory pairs a fixed English
 * message with a fixed negative code between -20001 and -20025. The internal code the caller
 * supplies is passed through to BiometricHandleException. Both constructors are package-private,
 * so code outside this package gets instances only from the factories. Every call creates a new
 * exception.
 */
package com.quanetia.android.biometric.module.idcard.exception;

import com.quanetia.android.biometric.core.exception.BiometricHandleException;

public class IDCardReaderException extends BiometricHandleException {

    /**
     * The message texts are private, so callers see them only through the exception a factory
     * builds. Several factories can share one text, so the numeric code is what identifies the
     * failure.
     */
    private static final String OPEN_CARD_READER_DEVICE_FAILED = "Open Card reader device failed";
    private static final String CLOSE_CARD_READER_DEVICE_FAILED = "Close Card reader device failed";
    private static final String CONTROL_CARD_READER_DEVICE_FAILED = "Control Card reader device failed";
    private static final String RESET_CARD_READER_DEVICE_FAILED = "Reset Card reader device failed";
    private static final String GET_CARD_READER_DEVICE_STATUS_FAILED = "Get Card reader device Status failed";
    private static final String FINDCARD_CARD_READER_STATUS_FAILED = "find Card failed";
    private static final String SELECT_CARD_READER_STATUS_FAILED = "select Card failed";
    private static final String READ_CARD_READER_STATUS_FAILED = "read Card failed";
    private static final String MF_READ_CARD_READER_FAILED = "MF_read Card failed";
    private static final String  MF_WRITE_CARD_READER_FAILED = "MF_write Card failed";
    private static final String  GET_VERSION_NUM_CARD_READER_FAILED = "MF_write Card failed";
    private static final String  MF_GET_SNR_CARD_READER_FAILED = "MF_write Card failed";
    private static final String  MF_GET_PhysicalCardNum_CARD_READER_FAILED = "MF_write Card failed";
    private static final String MF_SET_HALT_FAIL = "MF_SETHalt fail";
    private static final String MF_ISO15693_INVNTORY = "ISO15693 Inventory fail";
    private static final String MF_GET_BANKCARDNUM_FAIL = "Get Bank CardNum fail";
    private static final String MF_GET_DNCODE_FAIL = "Get DN code fail";
    private static final String MF_SEND_APDU_FAIL = "Send Apdu fail";


    private static final String MF_READ_CARDMANAGE_FAIL = "Get CardManage code fail";
    private static final String MF_TRANSPORTDEVICE_NOTSUPPORT = "not support";

    /**
     * This two-argument form takes no internal code, and none of the factories in this class call
     * it.
     */
    IDCardReaderException(String message, int errorCode) {
        super(message, errorCode);
    }

    /**
     * Every factory goes through this form, so each exception carries both the class-level code
     * and the caller's internal code.
     */
    IDCardReaderException(String message, int errorCode, int internalCode) {
        super(message, errorCode, internalCode);
    }

    /**
     * Device lifecycle failures use codes -20001 (open), -20002 (close) and -20003 (control).
     */
    public static IDCardReaderException openIDCardReaderFailed(int internalErrorCode) {
        return new IDCardReaderException(OPEN_CARD_READER_DEVICE_FAILED,
                -20001, internalErrorCode);
    }

    public static IDCardReaderException closeIDCardReaderFailed(int internalErrorCode) {
        return new IDCardReaderException(CLOSE_CARD_READER_DEVICE_FAILED,
                -20002, internalErrorCode);
    }

    public static IDCardReaderException controlIDCardDeviceFailed(int internalErrorCode) {
        return new IDCardReaderException(CONTROL_CARD_READER_DEVICE_FAILED,
                -20003, internalErrorCode);
    }

    /**
     * The codes are not contiguous: reset and status jump to -20006 and -20007. Callers should
     * compare exact values rather than assume a sequence.
     */
    public static IDCardReaderException resetIDCardDeviceFailed(int internalErrorCode) {
        return new IDCardReaderException(RESET_CARD_READER_DEVICE_FAILED,
                -20006, internalErrorCode);
    }

    public static IDCardReaderException getstatusIDCardDeviceFailed(int internalErrorCode) {
        return new IDCardReaderException(GET_CARD_READER_DEVICE_STATUS_FAILED,
                -20007, internalErrorCode);
    }

    /**
     * Card-access failures take consecutive codes: find is -20008, select is -20009 and read is
     * -20010.
     */
    public static IDCardReaderException findCardIDCardDeviceFailed(int internalErrorCode) {
        return new IDCardReaderException(FINDCARD_CARD_READER_STATUS_FAILED,
                -20008, internalErrorCode);
    }

    public static IDCardReaderException selectCardIDCardDeviceFailed(int internalErrorCode) {
        return new IDCardReaderException(SELECT_CARD_READER_STATUS_FAILED,
                -20009, internalErrorCode);
    }

    public static IDCardReaderException readCardIDCardDeviceFailed(int internalErrorCode) {
        return new IDCardReaderException(READ_CARD_READER_STATUS_FAILED,
                -20010, internalErrorCode);
    }

    /**
     * The MF read code, -20014, is numerically above the MF write code, -20013, even though read
     * is declared first.
     */
    public static IDCardReaderException MFReadICCardDeviceFailed(int internalErrorCode) {
        return new IDCardReaderException(MF_READ_CARD_READER_FAILED,
                -20014, internalErrorCode);
    }

    public static IDCardReaderException MFWriteICCardDeviceFailed(int internalErrorCode) {
        return new IDCardReaderException(MF_WRITE_CARD_READER_FAILED,
                -20013, internalErrorCode);
    }

    /**
     * The version, SNR and physical card number failures use -20015, -20016 and -20019.
     */
    public static IDCardReaderException Get_VersionNumICCardDeviceFailed(int internalErrorCode) {
        return new IDCardReaderException(GET_VERSION_NUM_CARD_READER_FAILED,
                -20015, internalErrorCode);
    }

    public static IDCardReaderException MF_GET_SNRICCardDeviceFailed(int internalErrorCode) {
        return new IDCardReaderException(MF_GET_SNR_CARD_READER_FAILED,
                -20016, internalErrorCode);
    }

    public static IDCardReaderException MF_GET_PhysicalCardNumICCardDeviceFailed(int internalErrorCode) {
        return new IDCardReaderException(MF_GET_PhysicalCardNum_CARD_READER_FAILED,
                -20019, internalErrorCode);
    }

    /**
     * Halt, ISO15693 inventory, bank card number, DN code and card-manage failures run
     * consecutively from -20020 to -20024.
     */
    public static IDCardReaderException MF_SET_HaltFailed(int internalErrorCode) {
        return new IDCardReaderException(MF_SET_HALT_FAIL,
                -20020, internalErrorCode);
    }

    public static IDCardReaderException ISO15693_INVENTORY_Failed(int internalErrorCode) {
        return new IDCardReaderException(MF_ISO15693_INVNTORY,
                -20021, internalErrorCode);
    }

    public static IDCardReaderException GetBankCardNumFail(int internalErrorCode) {
        return new IDCardReaderException(MF_GET_BANKCARDNUM_FAIL,
                -20022, internalErrorCode);
    }

    public static IDCardReaderException GetDNCodeFail(int internalErrorCode) {
        return new IDCardReaderException(MF_GET_DNCODE_FAIL,
                -20023, internalErrorCode);
    }

    public static IDCardReaderException ReadCardManageFaile(int internalErrorCode) {
        return new IDCardReaderException(MF_READ_CARDMANAGE_FAIL,
                -20024, internalErrorCode);
    }

    /**
     * This factory is declared near the end but takes -20011, so the code order does not follow
     * the declaration order.
     */
    public static IDCardReaderException TransportDeviceNotSupport(int internalErrorCode) {
        return new IDCardReaderException(MF_TRANSPORTDEVICE_NOTSUPPORT,
                -20011, internalErrorCode);
    }
    /**
     * -20025 is the highest code this class assigns.
     */
    public static IDCardReaderException SendAPDUFailed(int internalErrorCode) {
        return new IDCardReaderException(MF_SEND_APDU_FAIL,
                -20025, internalErrorCode);
    }
}
