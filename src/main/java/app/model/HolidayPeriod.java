package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.h2;
import io.realm.internal.RealmObjectProxy;

/**
 * One period whose start and end are raw strings. Nothing here checks that either one parses or
 * that start comes before end, and each may be null.
 */
public class HolidayPeriod extends RealmObject implements h2 {
    @SerializedName(value = "period")
    @Expose
    private String period;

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
    public String o() {
        return period;
    }

    @Override
    public void q(String period) {
        this.period = period;
    }

    @Override
    public String V1() {
        return start;
    }

    @Override
    public void i2(String start) {
        this.start = start;
    }

    @Override
    public String v1() {
        return end;
    }

    @Override
    public void T1(String end) {
        this.end = end;
    }

}
