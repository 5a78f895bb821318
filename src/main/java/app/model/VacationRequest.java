/*
 * Holds one submitted vacation request as Gson maps it from JSON and Realm stores it. The getters
 * used for display (from date, until date and period) go through the realmGet$ accessors, which a
 * managed object's Realm proxy overrides to read stored values.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.app_model_VacationRequestRealmProxyInterface;

public class VacationRequest extends RealmObject implements app_model_VacationRequestRealmProxyInterface {

    @SerializedName("empvacCode")
    @Expose
    private String empvacCode;
    /**
     * fromDate, untilDate and requestDatetime are kept as the raw strings sent; no date parsing or
     * ordering check happens here.
     */
    @SerializedName("fromDate")
    @Expose
    private String fromDate;
    @SerializedName("untilDate")
    @Expose
    private String untilDate;
    /**
     * period is held as text as well, so callers must parse it before doing any arithmetic.
     */
    @SerializedName("period")
    @Expose
    private String period;
    @SerializedName("requestDatetime")
    @Expose
    private String requestDatetime;

    public String getFromDateText() {
        return realmGet$fromDate();
    }

    public String getPeriodText() {
        return realmGet$period();
    }

    public String getUntilDateText() {
        return realmGet$untilDate();
    }

    @Override
    public String realmGet$fromDate() {
        return fromDate;
    }

    @Override
    public void realmSet$fromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    @Override
    public String realmGet$untilDate() {
        return untilDate;
    }

    @Override
    public void realmSet$untilDate(String untilDate) {
        this.untilDate= untilDate;
    }

    @Override
    public String realmGet$period() {
        return period;
    }

    @Override
    public void realmSet$period(String period) {
        this.period = period;
    }

    @Override
    public String realmGet$empvacCode() {
        return empvacCode;
    }

    @Override
    public String realmGet$requestDatetime() {
        return requestDatetime;
    }

    @Override
    public void realmSet$requestDatetime(String requestDatetime) {
        this.requestDatetime = requestDatetime;
    }
}
