package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.j2;

public class SmsProcess extends RealmObject implements j2 {
    @SerializedName(value = "body")
    @Expose
    private String body;

    @SerializedName(value = "processName")
    @Expose
    private String processName;

    /**
     * Gson matches the key "proccessCode" exactly, even though the field name is spelled
     * differently. processCode has no setter here and is filled by reflection.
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

    /**
     * Boxed counts are null when the key is absent. Summing them or showing them as a number needs
     * a null check first.
     */
    @SerializedName(value = "unReadCount")
    @Expose
    private Integer unReadCount;

    @Override
    public String h0() {
        return smsDate;
    }

    @Override
    public void g1(String smsDate) {
        this.smsDate = smsDate;
    }

    @Override
    public Integer S() {
        return unReadCount;
    }

    @Override
    public void w1(Integer unReadCount) {
        this.unReadCount = unReadCount;
    }

    @Override
    public Integer k0() {
        return smsCount;
    }

    @Override
    public void k2(Integer smsCount) {
        this.smsCount = smsCount;
    }

    @Override
    public String v() {
        return body;
    }

    @Override
    public void n(String body) {
        this.body = body;
    }

    @Override
    public String o1() {
        return processName;
    }

    @Override
    public void n1(String processName) {
        this.processName = processName;
    }

    @Override
    public Integer p1() {
        return processCode;
    }

    public SmsProcess() {
        // A managed proxy needs its Realm context before any accessor runs
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Public getters call the accessor methods so that a managed proxy returns its stored data
     * rather than unset fields.
     */
    public String getBody() {
        return v();
    }

    public Integer getProcessCode() {
        return p1();
    }

    public String getProcessName() {
        return o1();
    }

    public String getSmsDate() {
        return h0();
    }

    public Integer getUnReadCount() {
        return S();
    }

}
