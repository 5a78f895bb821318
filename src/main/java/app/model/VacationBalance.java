package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.u2;

public class VacationBalance extends RealmObject implements u2 {

    @SerializedName("startBalancesDays")
    @Expose
    private String startBalancesDays;
    @SerializedName("consumeBalance")
    @Expose
    private Integer consumeBalance;
    @SerializedName("totalBalance")
    @Expose
    private String totalBalance;

    @SerializedName("addDays")
    @Expose
    private String addDays;

    @SerializedName("vactypeCode")
    @Expose
    private String vactypeCode;
    @SerializedName("vactypeName")
    @Expose
    private String vactypeName;
    @SerializedName("uniqueId")
    @Expose
    private String uniqueId;


    public String getStartBalancesDaysText() {
        return S0();
    }
    public Integer getConsumeBalanceValue() {
        return h2();
    }
    public String getTotalBalanceText() {
        return x();
    }

 public String getVactypeNameText() {
        return y();
    }

    @Override
    public String L() {
        return vactypeCode;
    }

    @Override
    public void c1(String vactypeCode) {
        this.vactypeCode =vactypeCode;
    }

    @Override
    public String y() {
        return vactypeName;
    }

    @Override
    public void G(String vactypeName) {
        this.vactypeName = vactypeName;
    }

    @Override
    public String S0() {
        return startBalancesDays;
    }

    @Override
    public void t1(String startBalancesDays) {
        this.startBalancesDays = startBalancesDays;
    }

    @Override
    public  String M1() {
        return addDays;
    }

    @Override
    public void G0(String addDays) {
        this.addDays = addDays;
    }

    @Override
    public Integer h2() {
        return consumeBalance;
    }

    @Override
    public void n2(Integer consumeBalance) {
        this.consumeBalance =consumeBalance;
    }

    @Override
    public String x() {
        return totalBalance;
    }

    @Override
    public void B(String totalBalance) {
        this.totalBalance = totalBalance;
    }

    @Override
    public String h() {
        return uniqueId;
    }
}
