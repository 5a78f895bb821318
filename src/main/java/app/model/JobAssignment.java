/*
 * Holds one job assignment record as Gson reads it from the API's JSON and as Realm stores it.
 * Each field is filled from the JSON key named in its @SerializedName. The *Text getters read
 * through the realmGet$ accessors rather than the fields, because on a managed object Realm's
 * generated proxy overrides those accessors to read from the database.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.app_model_JobAssignmentRealmProxyInterface;

public class JobAssignment extends RealmObject implements app_model_JobAssignmentRealmProxyInterface {

    /**
     * Dates are kept as the raw strings the API sends; nothing here parses or checks them.
     */
    @SerializedName("fromDate")
    @Expose
    private String fromDate;
    @SerializedName("untilDate")
    @Expose
    private String untilDate;

    @SerializedName("oMinName")
    @Expose
    private String oMinName;
    @SerializedName("jobDesc")
    @Expose
    private String jobDesc;

    @SerializedName("wcDesc")
    @Expose
    private String wcDesc;

 /**
  * Like the other getters, this returns null when the key was absent from the JSON.
  */
 public String getFromDateText() {
        return realmGet$fromDate();
    }
    public String getUntilDateText() {
        return realmGet$untilDate();
    }
    public String getJobDescText() {
        return realmGet$jobDesc();
    }

    public String getWcDescText() {
        return realmGet$wcDesc();
    }
    public String getOMinNameText() {
        return realmGet$oMinName();
    }

    @Override
    public String realmGet$fromDate() {
        return fromDate;
    }

    @Override
    public String realmGet$untilDate() {
        return untilDate;
    }

    @Override
    public void realmSet$untilDate(String untilDate) {
        this.untilDate = untilDate;
    }

    @Override
    public String realmGet$oMinName() {
        return oMinName;
    }

    @Override
    public void realmSet$oMinName(String oMinName) {
        this.oMinName = oMinName;
    }

    @Override
    public String realmGet$jobDesc() {
        return jobDesc;
    }

    @Override
    public void realmSet$jobDesc(String jobDesc) {
        this.jobDesc = jobDesc;
    }

    @Override
    public String realmGet$wcDesc() {
        return wcDesc;
    }

    @Override
    public void realmSet$wcDesc(String wcDesc) {
        this.wcDesc = wcDesc;
    }
}
