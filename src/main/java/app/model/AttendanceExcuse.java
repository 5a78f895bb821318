/*
 * Represents one attendance-excuse record that Gson parses from JSON and Realm stores. Every field
 * is a String, including the day count and the minute values, so nothing here parses or
 * range-checks them. Five public getters read through the realmGet$ accessors, which a managed
 * proxy overrides to return stored values. The remaining fields are reached directly through the
 * realmGet$ methods of the generated interface.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.app_model_AttendanceExcuseRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class AttendanceExcuse extends RealmObject implements app_model_AttendanceExcuseRealmProxyInterface {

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

    /**
     * uniqueId has no realmSet$uniqueId, so on an unmanaged instance it is written only by Gson's
     * field reflection.
     */
    @SerializedName("uniqueId")
    @Expose
    private String uniqueId;

    /**
     * daysNum and the three minute fields below hold numbers as text. A caller doing arithmetic
     * must parse them first, and Integer.parseInt throws NumberFormatException on null, empty or
     * non-numeric text.
     */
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

    /**
     * Kept as the raw JSON string; any date parsing is left to the caller and must match whatever
     * format the server sends.
     */
    @SerializedName("dayDateSql")
    @Expose
    private String dayDateSql;

    /**
     * Reads through realmGet$attendExcmins() rather than the field, so on a managed proxy the
     * stored value is returned instead of the unused field.
     */
    public String getAttendExcmins() {
        return realmGet$attendExcmins();
    }

    public String getDayDateSql() {
        return realmGet$dayDateSql();
    }

    public String getExcmins() {
        return realmGet$excmins();
    }

    public String getLeaveExcmins() {
        return realmGet$leaveExcmins();
    }

    public String getSignTypename() {
        return realmGet$signTypename();
    }

    public AttendanceExcuse() {
        // A managed proxy needs its Realm context before any accessor runs
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    // Getters and Setters...
    @Override
    public String realmGet$dayDateSql() {
        return dayDateSql;
    }

    @Override
    public void realmSet$dayDateSql(String dayDateSql) {
        this.dayDateSql = dayDateSql;
    }


    @Override
    public String realmGet$exctypeCode() {
        return exctypeCode;
    }

    @Override
    public void realmSet$exctypeCode(String exctypeCode) {
        this.exctypeCode = exctypeCode;
    }

    @Override
    public String realmGet$sgntypeCode() {
        return sgntypeCode;
    }

    @Override
    public void realmSet$sgntypeCode(String sgntypeCode) {
        this.sgntypeCode = sgntypeCode;
    }

    @Override
    public String realmGet$daysNum() {
        return daysNum;
    }

    @Override
    public void realmSet$daysNum(String daysNum) {
        this.daysNum = daysNum;
    }

    @Override
    public String realmGet$uniqueId() {
        return uniqueId;
    }

    @Override
    public String realmGet$empName() {
        return empName;
    }

    @Override
    public void realmSet$empName(String empName) {
        this.empName = empName;
    }

    @Override
    public String realmGet$excuseType() {
        return excuseType;
    }

    @Override
    public void realmSet$excuseType(String excuseType) {
        this.excuseType = excuseType;
    }

    @Override
    public String realmGet$signTypename() {
        return signTypename;
    }

    @Override
    public void realmSet$signTypename(String signTypename) {
        this.signTypename = signTypename;
    }

    @Override
    public String realmGet$excmins() {
        return excmins;
    }

    @Override
    public void realmSet$excmins(String excmins) {
        this.excmins = excmins;
    }

    @Override
    public String realmGet$attendExcmins() {
        return attendExcmins;
    }

    @Override
    public void realmSet$attendExcmins(String attendExcmins) {
        this.attendExcmins = attendExcmins;
    }

    @Override
    public String realmGet$leaveExcmins() {
        return leaveExcmins;
    }

    @Override
    public void realmSet$leaveExcmins(String leaveExcmins) {
        this.leaveExcmins = leaveExcmins;
    }
}
