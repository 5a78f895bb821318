/*
 * Holds one absence-type lookup entry that Gson fills from JSON keys matching the field names and
 * that Realm persists. getDescription() and getValue() read through the realmGet$ accessors, so a
 * managed Realm proxy's overrides supply the stored values. The realmSet$ methods write the plain
 * fields of an unmanaged instance.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class AbsenceType extends RealmObject implements io.realm.app_model_AbsenceTypeRealmProxyInterface {
    /**
     * uniqueId has a realmGet$ reader but no realmSet$uniqueId here, so on an unmanaged instance
     * only Gson's field reflection writes it.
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
     * displayOrder is a boxed Integer and stays null when the JSON lacks the key, so unboxing it
     * without a check throws NullPointerException.
     */
    @SerializedName(value = "displayOrder")
    @Expose
    private Integer displayOrder;

    @SerializedName(value = "description")
    @Expose
    private String description;


    public AbsenceType() {
        // A managed proxy needs its Realm context before any accessor runs
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getDescription() {
        return realmGet$description();
    }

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
