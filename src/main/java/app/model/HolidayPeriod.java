/*
 * Holds one holiday period as three strings (period, start and end) that Gson fills from JSON and
 * Realm stores; LeaveBalance keeps a list of these for sick leave. There are no public getters, so
 * callers read the values through the realmGet$ accessors, which a managed proxy overrides.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.app_model_HolidayPeriodRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class HolidayPeriod extends RealmObject implements app_model_HolidayPeriodRealmProxyInterface {
    @SerializedName(value = "period")
    @Expose
    private String period;

    /**
     * start and end are raw strings; nothing here parses them or checks that start precedes end.
     */
    @SerializedName(value = "start")
    @Expose
    private String start;

    @SerializedName(value = "end")
    @Expose
    private String end;

    public HolidayPeriod() {
        // A managed proxy needs its Realm context before any accessor runs
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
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
    public String realmGet$start() {
        return start;
    }

    @Override
    public void realmSet$start(String start) {
        this.start = start;
    }

    @Override
    public String realmGet$end() {
        return end;
    }

    @Override
    public void realmSet$end(String end) {
        this.end = end;
    }

}
