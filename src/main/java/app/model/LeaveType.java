/*
 * Holds one leave-type lookup entry, parsed by Gson from JSON keys matching the field names and
 * stored through Realm. The two public getters read through the realmGet$ accessors, so a managed
 * proxy supplies stored values. The realmSet$ methods change the fields of an unmanaged copy.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.app_model_LeaveTypeRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class LeaveType extends RealmObject implements app_model_LeaveTypeRealmProxyInterface {
    /**
     * There is no realmSet$uniqueId for this field, so on an unmanaged instance it is filled only
     * by Gson's field reflection.
     */
    @SerializedName(value = "uniqueId")
    @Expose
    private String uniqueId;

    @SerializedName(value = "value")
    @Expose
    private String value;

    @SerializedName(value = "name")
    @Expose
    private String name;

    /**
     * Boxed Integer that stays null if the JSON lacks displayOrder; unboxing it without a check
     * throws NullPointerException.
     */
    @SerializedName(value = "displayOrder")
    @Expose
    private Integer displayOrder;

    @SerializedName(value = "description")
    @Expose
    private String description;

    public LeaveType() {
        // A managed proxy needs its Realm context before any accessor runs
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getDescription() {
        return realmGet$description();
    }

    /**
     * Goes through realmGet$value() because on a managed proxy the stored value comes from the
     * proxy's override, not from the field.
     */
    public String getValue() {
        return realmGet$value();
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public Integer realmGet$displayOrder() {
        return displayOrder;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$value(String value) {
        this.value = value;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$value() {
        return value;
    }

    @Override
    public String realmGet$uniqueId() {
        return uniqueId;
    }

    @Override
    public void realmSet$displayOrder(Integer displayOrder) {
        this.displayOrder = displayOrder;
    }

}
