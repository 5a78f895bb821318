package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.a3;

public class JobAssignment extends RealmObject implements a3 {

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

 public String getFromDateText() {
        return u();
    }
    public String getUntilDateText() {
        return s();
    }
    public String getJobDescText() {
        return m2();
    }

    public String getWcDescText() {
        return H1();
    }
    public String getOMinNameText() {
        return x0();
    }

    @Override
    public String u() {
        return fromDate;
    }

    @Override
    public String s() {
        return untilDate;
    }

    @Override
    public void p(String untilDate) {
        this.untilDate = untilDate;
    }

    @Override
    public String x0() {
        return oMinName;
    }

    @Override
    public void v2(String oMinName) {
        this.oMinName = oMinName;
    }

    @Override
    public String m2() {
        return jobDesc;
    }

    @Override
    public void y0(String jobDesc) {
        this.jobDesc = jobDesc;
    }

    @Override
    public String H1() {
        return wcDesc;
    }

    @Override
    public void J0(String wcDesc) {
        this.wcDesc = wcDesc;
    }
}
