package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.l2;

/**
 * Only body and sendDate have public getters. Every other field is reached through the accessor
 * methods, which a managed proxy overrides.
 */
public class SmsMessage extends RealmObject implements l2 {
    @SerializedName(value = "id")
    @Expose
    private Integer id;

    @SerializedName(value = "body")
    @Expose
    private String body;

    /**
     * The three dates stay as strings from JSON and are not parsed or checked here.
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
     * An Integer cannot keep a leading zero and holds at most 2147483647. A larger JSON number
     * makes the Gson read fail.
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
     * Boxed Boolean that is null when the key is missing. Compare it with Boolean.TRUE.equals
     * instead of unboxing.
     */
    @SerializedName(value = "isRead")
    @Expose
    private Boolean isRead;

    @Override
    public Boolean B0() {
        return isRead;
    }

    @Override
    public void d2(Boolean isRead) {
        this.isRead = isRead;
    }

    @Override
    public String W0() {
        return insertionDate;
    }

    @Override
    public void r0(String insertionDate) {
        this.insertionDate = insertionDate;
    }

    @Override
    public String c0() {
        return respondDate;
    }

    @Override
    public void e1(String respondDate) {
        this.respondDate = respondDate;
    }

    @Override
    public String o2() {
        return sendDate;
    }

    @Override
    public void u2(String sendDate) {
        this.sendDate = sendDate;
    }

    @Override
    public String v() {
        return body;
    }

    @Override
    public Integer W() {
        return ministryId;
    }

    @Override
    public void M0(Integer ministryId) {
        this.ministryId = ministryId;
    }

    @Override
    public Integer G2() {
        return mobileNo;
    }

    @Override
    public void q2(Integer mobileNo) {
        this.mobileNo = mobileNo;
    }

    @Override
    public Integer z() {
        return userId;
    }

    @Override
    public void w0(Integer userId) {
        this.userId = userId;
    }

    @Override
    public void n(String body) {
        this.body = body;
    }

    @Override
    public Integer K1() {
        return smsProcessId;
    }

    @Override
    public void D0(Integer smsProcessId) {
        this.smsProcessId = smsProcessId;
    }

    @Override
    public void C0(Integer sendingType) {
        this.sendingType = sendingType;
    }

    @Override
    public String s2() {
        return network;
    }

    @Override
    public void X0(String network) {
        this.network = network;
    }

    @Override
    public Integer O0() {
        return msgStatus;
    }

    @Override
    public void p0(Integer msgStatus) {
        this.msgStatus = msgStatus;
    }

    @Override
    public Integer f0() {
        return msgType;
    }

    @Override
    public void s1(Integer msgType) {
        this.msgType = msgType;
    }

    @Override
    public Integer z0() {
        return msgSetupId;
    }

    @Override
    public void j2(Integer msgSetupId) {
        this.msgSetupId = msgSetupId;
    }

    @Override
    public Integer Q() {
        return msgKey;
    }

    @Override
    public void I0(Integer msgKey) {
        this.msgKey = msgKey;
    }

    @Override
    public String e0() {
        return trxId;
    }

    @Override
    public void N1(String trxId) {
        this.trxId = trxId;
    }

    /**
     * id has only this getter, and Gson writes the field directly.
     */
    @Override
    public Integer j() {
        return id;
    }

    @Override
    public Integer X1() {
        return sendingType;
    }

    /**
     * These go through v() and o2() because on a managed Realm proxy the fields themselves stay
     * null.
     */
    public String getBody() {
        return v();
    }


    public String getSendDate() {
        return o2();
    }

    public SmsMessage() {
        // A managed proxy needs its Realm context before any accessor runs
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
}
