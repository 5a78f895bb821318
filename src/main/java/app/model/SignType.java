/*
 * Describes one sign-type lookup entry that Gson fills from JSON keys matching the field names and
 * Realm persists. getDescription() and getValue() are the only public getters. They and the other
 * readers go through the realmGet$ accessors, which a managed proxy overrides to return stored
 * data, while the realmSet$ methods write the fields of an unmanaged instance.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.app_model_SignTypeRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Lookup entry whose uniqueId is readable through realmGet$uniqueId() but has no setter here, so only Gson's field
 * reflection writes it.
 */
public class SignType extends RealmObject implements app_model_SignTypeRealmProxyInterface {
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
     * displayOrder is a boxed Integer that stays null when the JSON lacks the key, so sorting by
     * it needs a null check or a comparator that handles nulls.
     */
    @SerializedName(value = "displayOrder")
    @Expose
    private Integer displayOrder;

    @SerializedName(value = "description")
    @Expose
    private String description;

    public SignType() {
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
