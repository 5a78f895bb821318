/*
 * Carries one leave-balance summary that Gson builds from JSON and Realm persists. It holds a
 * type, several balance figures kept as strings, the work period and two lists of holiday entries.
 * No public getters are declared, so callers read every value through the realmGet$ accessors,
 * which a managed proxy overrides to read stored data. Every balance figure is text, so any
 * arithmetic needs parsing by the caller.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.app_model_LeaveBalanceRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class LeaveBalance extends RealmObject implements app_model_LeaveBalanceRealmProxyInterface {

    /**
     * type has realmGet$type() but no setter here, so on an unmanaged instance only Gson's field
     * reflection writes it.
     */
    @SerializedName(value = "type")
    @Expose
    private String type;
    /**
     * The balance fields are strings as sent. A caller adding or comparing them must parse them
     * first, and a null or non-numeric value makes Integer.parseInt or Double.parseDouble throw.
     */
    @SerializedName(value = "remainingBalanceFromCurrentYear")
    @Expose
    private String remainingBalanceFromCurrentYear;
    @SerializedName(value = "usedBalanceFromCurrentYear")
    @Expose
    private String usedBalanceFromCurrentYear;
    /**
     * The JSON key emergencyHolidys is spelled differently from the field. Gson matches only the
     * annotated string, so that key must stay exactly as the server sends it.
     */
    @SerializedName("emergencyHolidys")
    @Expose
    private RealmList<EmergencyHoliday> emergencyHolidays;

    /**
     * Each element is a HolidayPeriod holding period, start and end strings.
     */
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
    /**
     * totalBalance is stored as sent; nothing here derives it from the other balance fields or
     * checks it against them.
     */
    @SerializedName(value = "totalBalance")
    @Expose
    private String totalBalance;

    public LeaveBalance() {
        // A managed proxy needs its Realm context before any accessor runs
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // These calls come after the context injection so that a proxy's overriding setters run
        // with a Realm context. Both lists start null, not empty, so callers of realmGet$emergencyHolidays() and realmGet$sickLeaveHolidays() must
        // check for null when the JSON lacks the key.
        realmSet$emergencyHolidays(null);
        realmSet$sickLeaveHolidays(null);
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public String realmGet$remainingBalanceFromCurrentYear() {
        return remainingBalanceFromCurrentYear;
    }

    @Override
    public void realmSet$remainingBalanceFromCurrentYear(String remainingBalanceFromCurrentYear) {
        this.remainingBalanceFromCurrentYear = remainingBalanceFromCurrentYear;
    }

    @Override
    public String realmGet$usedBalanceFromCurrentYear() {
        return usedBalanceFromCurrentYear;
    }

    @Override
    public void realmSet$usedBalanceFromCurrentYear(String usedBalanceFromCurrentYear) {
        this.usedBalanceFromCurrentYear = usedBalanceFromCurrentYear;
    }

    /**
     * Returns a raw RealmList, so reading elements needs a cast, and assigning the result to a
     * RealmList<EmergencyHoliday> gives an unchecked warning rather than an error.
     */
    @Override
    public RealmList realmGet$emergencyHolidays() {
        return emergencyHolidays;
    }

    /**
     * Takes a raw RealmList, so the compiler does not stop a list of another element type from
     * being stored in this field.
     */
    @Override
    public void realmSet$emergencyHolidays(RealmList emergencyHolidays) {
        this.emergencyHolidays = emergencyHolidays;
    }

    @Override
    public RealmList realmGet$sickLeaveHolidays() {
        return sickLeaveHolidays;
    }

    @Override
    public void realmSet$sickLeaveHolidays(RealmList sickLeaveHolidays) {
        this.sickLeaveHolidays = sickLeaveHolidays;
    }

    @Override
    public String realmGet$addedBalance() {
        return addedBalance;
    }

    @Override
    public void realmSet$addedBalance(String addedBalance) {
        this.addedBalance = addedBalance;
    }

    @Override
    public String realmGet$addedBalanceFromPreviousYears() {
        return addedBalanceFromPreviousYears;
    }

    @Override
    public void realmSet$addedBalanceFromPreviousYears(String addedBalanceFromPreviousYears) {
        this.addedBalanceFromPreviousYears = addedBalanceFromPreviousYears;
    }

    @Override
    public String realmGet$deservedBalanceForCurrentYear() {
        return deservedBalanceForCurrentYear;
    }

    @Override
    public void realmSet$deservedBalanceForCurrentYear(String deservedBalanceForCurrentYear) {
        this.deservedBalanceForCurrentYear = deservedBalanceForCurrentYear;
    }

    @Override
    public String realmGet$frozenBalanceForEmployee() {
        return frozenBalanceForEmployee;
    }

    @Override
    public void realmSet$frozenBalanceForEmployee(String frozenBalanceForEmployee) {
        this.frozenBalanceForEmployee = frozenBalanceForEmployee;
    }

    @Override
    public String realmGet$workPeriodInYears() {
        return workPeriodInYears;
    }

    @Override
    public void realmSet$workPeriodInYears(String workPeriodInYears) {
        this.workPeriodInYears = workPeriodInYears;
    }

    @Override
    public String realmGet$totalBalance() {
        return totalBalance;
    }

    @Override
    public void realmSet$totalBalance(String totalBalance) {
        this.totalBalance = totalBalance;
    }

}
