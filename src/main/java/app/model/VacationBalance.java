/*
 * Holds one vacation-type balance for the employee, mapped from JSON by Gson and stored by Realm.
 * The display getters read through the realmGet$ accessors, which a managed object's Realm proxy
 * overrides to read from the database, so they work on both detached and managed instances. Most
 * balance figures arrive as strings, and consumeBalance is the one numeric field.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.app_model_VacationBalanceRealmProxyInterface;

public class VacationBalance extends RealmObject implements app_model_VacationBalanceRealmProxyInterface {

    /**
     * Kept as text exactly as sent, so any arithmetic across these balances must parse them first.
     */
    @SerializedName("startBalancesDays")
    @Expose
    private String startBalancesDays;
    /**
     * This is the only balance held as a number; as a boxed Integer it is null when the key is
     * missing.
     */
    @SerializedName("consumeBalance")
    @Expose
    private Integer consumeBalance;
    @SerializedName("totalBalance")
    @Expose
    private String totalBalance;

    @SerializedName("addDays")
    @Expose
    private String addDays;

    /**
     * vactypeCode and vactypeName name the vacation type this balance belongs to, under the same
     * JSON keys that VacationType uses.
     */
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
        return realmGet$startBalancesDays();
    }
    /**
     * Returns the boxed value, so a caller that unboxes it to int gets a NullPointerException when
     * consumeBalance was absent.
     */
    public Integer getConsumeBalanceValue() {
        return realmGet$consumeBalance();
    }
    public String getTotalBalanceText() {
        return realmGet$totalBalance();
    }

 public String getVactypeNameText() {
        return realmGet$vactypeName();
    }

    @Override
    public String realmGet$vactypeCode() {
        return vactypeCode;
    }

    @Override
    public void realmSet$vactypeCode(String vactypeCode) {
        this.vactypeCode =vactypeCode;
    }

    @Override
    public String realmGet$vactypeName() {
        return vactypeName;
    }

    @Override
    public void realmSet$vactypeName(String vactypeName) {
        this.vactypeName = vactypeName;
    }

    @Override
    public String realmGet$startBalancesDays() {
        return startBalancesDays;
    }

    @Override
    public void realmSet$startBalancesDays(String startBalancesDays) {
        this.startBalancesDays = startBalancesDays;
    }

    @Override
    public  String realmGet$addDays() {
        return addDays;
    }

    @Override
    public void realmSet$addDays(String addDays) {
        this.addDays = addDays;
    }

    @Override
    public Integer realmGet$consumeBalance() {
        return consumeBalance;
    }

    @Override
    public void realmSet$consumeBalance(Integer consumeBalance) {
        this.consumeBalance =consumeBalance;
    }

    @Override
    public String realmGet$totalBalance() {
        return totalBalance;
    }

    @Override
    public void realmSet$totalBalance(String totalBalance) {
        this.totalBalance = totalBalance;
    }

    @Override
    public String realmGet$uniqueId() {
        return uniqueId;
    }
}
