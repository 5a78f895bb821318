/*
 * Summarises one SMS process as Gson reads it from JSON and Realm stores it: a body and date, the
 * process name and code, and message and unread counts. Each public getter reads through the
 * matching realmGet$ accessor so that a managed proxy supplies stored values. The counts and the
 * code are boxed Integers that are null when their keys are missing.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.app_model_SmsProcessRealmProxyInterface;

public class SmsProcess extends RealmObject implements app_model_SmsProcessRealmProxyInterface {
    @SerializedName(value = "body")
    @Expose
    private String body;

    @SerializedName(value = "processName")
    @Expose
    private String processName;

    /**
     * The JSON key proccessCode is spelled differently from the field processCode. Gson matches
     * only the annotated string, so the key must stay exactly as sent.
     */
    @SerializedName(value = "proccessCode")
    @Expose
    private Integer processCode;

    @SerializedName(value = "smsDate")
    @Expose
    private String smsDate;

    @SerializedName(value = "smsCount")
    @Expose
    private Integer smsCount;

    @SerializedName(value = "unReadCount")
    @Expose
    private Integer unReadCount;

    @Override
    public String realmGet$smsDate() {
        return smsDate;
    }

    @Override
    public void realmSet$smsDate(String smsDate) {
        this.smsDate = smsDate;
    }

    @Override
    public Integer realmGet$unReadCount() {
        return unReadCount;
    }

    @Override
    public void realmSet$unReadCount(Integer unReadCount) {
        this.unReadCount = unReadCount;
    }

    @Override
    public Integer realmGet$smsCount() {
        return smsCount;
    }

    @Override
    public void realmSet$smsCount(Integer smsCount) {
        this.smsCount = smsCount;
    }

    @Override
    public String realmGet$body() {
        return body;
    }

    @Override
    public void realmSet$body(String body) {
        this.body = body;
    }

    @Override
    public String realmGet$processName() {
        return processName;
    }

    @Override
    public void realmSet$processName(String processName) {
        this.processName = processName;
    }

    /**
     * processCode has this reader but no realmSet$processCode, so on an unmanaged instance only
     * Gson's field reflection writes it.
     */
    @Override
    public Integer realmGet$processCode() {
        return processCode;
    }

    public SmsProcess() {
        // A managed proxy needs its Realm context before any accessor runs
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getBody() {
        return realmGet$body();
    }

    public Integer getProcessCode() {
        return realmGet$processCode();
    }

    public String getProcessName() {
        return realmGet$processName();
    }

    public String getSmsDate() {
        return realmGet$smsDate();
    }

    /**
     * Returns a boxed Integer; a null result means the JSON had no unReadCount, so unboxing it
     * needs a null check first.
     */
    public Integer getUnReadCount() {
        return realmGet$unReadCount();
    }

}
