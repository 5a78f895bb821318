package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.b0;
import io.realm.internal.RealmObjectProxy;

/**
 * Excuse record kept in Realm. Every field is a String exactly as read from JSON, so day counts
 * and minute values must be parsed before any arithmetic. Each one is null when its key is
 * missing.
 */
public class AttendanceExcuse extends RealmObject implements b0 {

    @SerializedName("sgntypeCode")
    @Expose
    private String sgntypeCode;

    @SerializedName("exctypeCode")
    @Expose
    private String exctypeCode;

    @SerializedName("signTypename")
    @Expose
    private String signTypename;

    @SerializedName("excuseType")
    @Expose
    private String excuseType;

    @SerializedName("uniqueId")
    @Expose
    private String uniqueId;

    @SerializedName("daysNum")
    @Expose
    private String daysNum;

    @SerializedName("excmins")
    @Expose
    private String excmins;

    @SerializedName("attendExcmins")
    @Expose
    private String attendExcmins;

    @SerializedName("leaveExcmins")
    @Expose
    private String leaveExcmins;

    @SerializedName("empName")
    @Expose
    private String empName;

    @SerializedName("dayDateSql")
    @Expose
    private String dayDateSql;

    /**
     * Public getters call the accessor methods rather than reading fields. On a managed Realm
     * proxy the fields stay unset, and only the overridden accessors return stored data.
     */
    public String getAttendExcmins() {
        return t2();
    }

    public String getDayDateSql() {
        return D();
    }

    public String getExcmins() {
        return P1();
    }

    public String getLeaveExcmins() {
        return I2();
    }

    public String getSignTypename() {
        return K();
    }

    public AttendanceExcuse() {
        // A managed proxy needs its Realm context before any accessor runs
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    // Getters and Setters...
    @Override
    public String D() {
        return dayDateSql;
    }

    @Override
    public void x1(String dayDateSql) {
        this.dayDateSql = dayDateSql;
    }


    @Override
    public String D1() {
        return exctypeCode;
    }

    @Override
    public void E2(String exctypeCode) {
        this.exctypeCode = exctypeCode;
    }

    @Override
    public String D2() {
        return sgntypeCode;
    }

    @Override
    public void E1(String sgntypeCode) {
        this.sgntypeCode = sgntypeCode;
    }

    @Override
    public String P() {
        return daysNum;
    }

    @Override
    public void F(String daysNum) {
        this.daysNum = daysNum;
    }

    /**
     * This class has no setter for uniqueId, so Gson writes the field directly while reading JSON.
     */
    @Override
    public String h() {
        return uniqueId;
    }

    @Override
    public String L1() {
        return empName;
    }

    @Override
    public void Z1(String empName) {
        this.empName = empName;
    }

    @Override
    public String g2() {
        return excuseType;
    }

    @Override
    public void I1(String excuseType) {
        this.excuseType = excuseType;
    }

    @Override
    public String K() {
        return signTypename;
    }

    @Override
    public void O(String signTypename) {
        this.signTypename = signTypename;
    }

    @Override
    public String P1() {
        return excmins;
    }

    @Override
    public void K0(String excmins) {
        this.excmins = excmins;
    }

    @Override
    public String t2() {
        return attendExcmins;
    }

    @Override
    public void e2(String attendExcmins) {
        this.attendExcmins = attendExcmins;
    }

    @Override
    public String I2() {
        return leaveExcmins;
    }

    @Override
    public void u1(String leaveExcmins) {
        this.leaveExcmins = leaveExcmins;
    }
}
