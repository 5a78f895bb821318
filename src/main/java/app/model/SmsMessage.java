/*
 * Represents one SMS message record that Gson builds from JSON and Realm stores. It holds the
 * text; the send, respond and insertion dates; sender and routing identifiers; status codes; and a
 * read flag. Only getBody() and getSendDate() are public getters. Every other value is read
 * through the realmGet$ accessors, which a managed Realm proxy overrides, and most are written
 * through the matching realmSet$ methods.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.app_model_SmsMessageRealmProxyInterface;

public class SmsMessage extends RealmObject implements app_model_SmsMessageRealmProxyInterface {
    /**
     * id has realmGet$id() but no setter, so on an unmanaged instance only Gson's field reflection
     * writes it. It is null when the JSON has no id.
     */
    @SerializedName(value = "id")
    @Expose
    private Integer id;

    @SerializedName(value = "body")
    @Expose
    private String body;

    /**
     * sendDate, respondDate and insertionDate stay raw JSON strings. Nothing here parses them, so
     * ordering messages by date needs parsing in the caller unless the server's format sorts
     * correctly as text.
     */
    @SerializedName(value = "sendDate")
    @Expose
    private String sendDate;

    @SerializedName(value = "respondDate")
    @Expose
    private String respondDate;

    @SerializedName(value = "insertionDate")
    @Expose
    private String insertionDate;

    @SerializedName(value = "userId")
    @Expose
    private Integer userId;

    /**
     * mobileNo is an Integer, so Gson can only read a JSON number within int range, up to
     * 2147483647; a larger number makes parsing fail instead of being stored.
     */
    @SerializedName(value = "mobileNo")
    @Expose
    private Integer mobileNo;

    @SerializedName(value = "ministryId")
    @Expose
    private Integer ministryId;

    @SerializedName(value = "smsProcessId")
    @Expose
    private Integer smsProcessId;

    @SerializedName(value = "sendingType")
    @Expose
    private Integer sendingType;

    @SerializedName(value = "network")
    @Expose
    private String network;

    /**
     * msgType and msgStatus are numeric codes whose meanings this class does not define. Both are
     * boxed and null when absent.
     */
    @SerializedName(value = "msgType")
    @Expose
    private Integer msgType;

    @SerializedName(value = "msgStatus")
    @Expose
    private Integer msgStatus;

    @SerializedName(value = "msgSetupId")
    @Expose
    private Integer msgSetupId;

    @SerializedName(value = "msgKey")
    @Expose
    private Integer msgKey;

    @SerializedName(value = "trxId")
    @Expose
    private String trxId;

    /**
     * Boxed Boolean that is null when the JSON lacks isRead, so a check like if
     * (msg.realmGet$isRead()) throws NullPointerException. Boolean.TRUE.equals(...) treats null as
     * unread.
     */
    @SerializedName(value = "isRead")
    @Expose
    private Boolean isRead;

    @Override
    public Boolean realmGet$isRead() {
        return isRead;
    }

    /**
     * On an unmanaged instance this changes only this object. On a managed proxy the override
     * writes to Realm, which Realm allows only inside a write transaction.
     */
    @Override
    public void realmSet$isRead(Boolean isRead) {
        this.isRead = isRead;
    }

    @Override
    public String realmGet$insertionDate() {
        return insertionDate;
    }

    @Override
    public void realmSet$insertionDate(String insertionDate) {
        this.insertionDate = insertionDate;
    }

    @Override
    public String realmGet$respondDate() {
        return respondDate;
    }

    @Override
    public void realmSet$respondDate(String respondDate) {
        this.respondDate = respondDate;
    }

    @Override
    public String realmGet$sendDate() {
        return sendDate;
    }

    @Override
    public void realmSet$sendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    @Override
    public String realmGet$body() {
        return body;
    }

    @Override
    public Integer realmGet$ministryId() {
        return ministryId;
    }

    @Override
    public void realmSet$ministryId(Integer ministryId) {
        this.ministryId = ministryId;
    }

    @Override
    public Integer realmGet$mobileNo() {
        return mobileNo;
    }

    @Override
    public void realmSet$mobileNo(Integer mobileNo) {
        this.mobileNo = mobileNo;
    }

    @Override
    public Integer realmGet$userId() {
        return userId;
    }

    @Override
    public void realmSet$userId(Integer userId) {
        this.userId = userId;
    }

    @Override
    public void realmSet$body(String body) {
        this.body = body;
    }

    @Override
    public Integer realmGet$smsProcessId() {
        return smsProcessId;
    }

    @Override
    public void realmSet$smsProcessId(Integer smsProcessId) {
        this.smsProcessId = smsProcessId;
    }

    @Override
    public void realmSet$sendingType(Integer sendingType) {
        this.sendingType = sendingType;
    }

    @Override
    public String realmGet$network() {
        return network;
    }

    @Override
    public void realmSet$network(String network) {
        this.network = network;
    }

    @Override
    public Integer realmGet$msgStatus() {
        return msgStatus;
    }

    @Override
    public void realmSet$msgStatus(Integer msgStatus) {
        this.msgStatus = msgStatus;
    }

    @Override
    public Integer realmGet$msgType() {
        return msgType;
    }

    @Override
    public void realmSet$msgType(Integer msgType) {
        this.msgType = msgType;
    }

    @Override
    public Integer realmGet$msgSetupId() {
        return msgSetupId;
    }

    @Override
    public void realmSet$msgSetupId(Integer msgSetupId) {
        this.msgSetupId = msgSetupId;
    }

    @Override
    public Integer realmGet$msgKey() {
        return msgKey;
    }

    @Override
    public void realmSet$msgKey(Integer msgKey) {
        this.msgKey = msgKey;
    }

    @Override
    public String realmGet$trxId() {
        return trxId;
    }

    @Override
    public void realmSet$trxId(String trxId) {
        this.trxId = trxId;
    }

    @Override
    public Integer realmGet$id() {
        return id;
    }

    @Override
    public Integer realmGet$sendingType() {
        return sendingType;
    }

    /**
     * These go through realmGet$body() and realmGet$sendDate() because on a managed Realm proxy the fields themselves stay
     * null.
     */
    public String getBody() {
        return realmGet$body();
    }


    /**
     * Returns the sendDate string as stored, with no formatting or parsing.
     */
    public String getSendDate() {
        return realmGet$sendDate();
    }

    public SmsMessage() {
        // A managed proxy needs its Realm context before any accessor runs
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
}
