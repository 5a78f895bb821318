package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.w2;

public class VacationRequest extends RealmObject implements w2 {

    @SerializedName("empvacCode")
    @Expose
    private String empvacCode;
    @SerializedName("fromDate")
    @Expose
    private String fromDate;
    @SerializedName("untilDate")
    @Expose
    private String untilDate;
    @SerializedName("period")
    @Expose
    private String period;
    @SerializedName("requestDatetime")
    @Expose
    private String requestDatetime;

    public String getFromDateText() {
        return u();
    }

    public String getPeriodText() {
        return o();
    }

    public String getUntilDateText() {
        return s();
    }

    @Override
    public String u() {
        return fromDate;
    }

    @Override
    public void N(String fromDate) {
        this.fromDate = fromDate;
    }

    @Override
    public String s() {
        return untilDate;
    }

    @Override
    public void p(String untilDate) {
        this.untilDate= untilDate;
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
    public String c2() {
        return empvacCode;
    }

    @Override
    public String j0() {
        return requestDatetime;
    }

    @Override
    public void C1(String requestDatetime) {
        this.requestDatetime = requestDatetime;
    }
}
