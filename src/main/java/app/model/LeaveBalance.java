package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.e0;
import io.realm.internal.RealmObjectProxy;

/**
 * Balance figures are stored as unparsed Strings. Adding addedBalance to
 * remainingBalanceFromCurrentYear, for example, means parsing both and handling null for either.
 */
public class LeaveBalance extends RealmObject implements e0 {

    @SerializedName(value = "type")
    @Expose
    private String type;
    @SerializedName(value = "remainingBalanceFromCurrentYear")
    @Expose
    private String remainingBalanceFromCurrentYear;
    @SerializedName(value = "usedBalanceFromCurrentYear")
    @Expose
    private String usedBalanceFromCurrentYear;
    /**
     * Gson matches the key "emergencyHolidys" letter for letter. Changing it to the field's
     * spelling would stop this list from being read.
     */
    @SerializedName("emergencyHolidys")
    @Expose
    private RealmList<EmergencyHoliday> emergencyHolidays;

    @SerializedName("sickLeaveHolidays")
    @Expose
    private RealmList<HolidayPeriod> sickLeaveHolidays;

    @SerializedName(value = "addedBalance")
    @Expose
    private String addedBalance;
    @SerializedName(value = "addedBalanceFromPreviousYears")
    @Expose
    private String addedBalanceFromPreviousYears;
    @SerializedName(value = "deservedBalanceForCurrentYear")
    @Expose
    private String deservedBalanceForCurrentYear;
    @SerializedName(value = "frozenBalanceForEmployee")
    @Expose
    private String frozenBalanceForEmployee;
    @SerializedName("workPeriodInYears")
    @Expose
    private String workPeriodInYears;
    @SerializedName(value = "totalBalance")
    @Expose
    private String totalBalance;

    public LeaveBalance() {
        // A managed proxy needs its Realm context before any accessor runs
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // These calls come after the context injection so that a proxy's overriding setters run
        // with a Realm context. Both lists start null, not empty, so callers of H2() and a2() must
        // check for null when the JSON lacks the key.
        i1(null);
        m1(null);
    }

    @Override
    public String C2() {
        return type;
    }

    @Override
    public String L0() {
        return remainingBalanceFromCurrentYear;
    }

    @Override
    public void U0(String remainingBalanceFromCurrentYear) {
        this.remainingBalanceFromCurrentYear = remainingBalanceFromCurrentYear;
    }

    @Override
    public String b1() {
        return usedBalanceFromCurrentYear;
    }

    @Override
    public void S1(String usedBalanceFromCurrentYear) {
        this.usedBalanceFromCurrentYear = usedBalanceFromCurrentYear;
    }

    @Override
    public RealmList H2() {
        return emergencyHolidays;
    }

    @Override
    public void i1(RealmList emergencyHolidays) {
        this.emergencyHolidays = emergencyHolidays;
    }

    @Override
    public RealmList a2() {
        return sickLeaveHolidays;
    }

    @Override
    public void m1(RealmList sickLeaveHolidays) {
        this.sickLeaveHolidays = sickLeaveHolidays;
    }

    @Override
    public String J1() {
        return addedBalance;
    }

    @Override
    public void R0(String addedBalance) {
        this.addedBalance = addedBalance;
    }

    @Override
    public String R1() {
        return addedBalanceFromPreviousYears;
    }

    @Override
    public void r1(String addedBalanceFromPreviousYears) {
        this.addedBalanceFromPreviousYears = addedBalanceFromPreviousYears;
    }

    @Override
    public String r2() {
        return deservedBalanceForCurrentYear;
    }

    @Override
    public void X(String deservedBalanceForCurrentYear) {
        this.deservedBalanceForCurrentYear = deservedBalanceForCurrentYear;
    }

    @Override
    public String U1() {
        return frozenBalanceForEmployee;
    }

    @Override
    public void R(String frozenBalanceForEmployee) {
        this.frozenBalanceForEmployee = frozenBalanceForEmployee;
    }

    @Override
    public String H0() {
        return workPeriodInYears;
    }

    @Override
    public void Q1(String workPeriodInYears) {
        this.workPeriodInYears = workPeriodInYears;
    }

    @Override
    public String x() {
        return totalBalance;
    }

    @Override
    public void B(String totalBalance) {
        this.totalBalance = totalBalance;
    }

}
