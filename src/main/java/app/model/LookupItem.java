/*
 * Holds one name/value entry of a lookup list, mapped from JSON by Gson and stored by Realm. The
 * *Text getters read through the realmGet$ accessors, so a managed object's values come from its
 * Realm proxy rather than from the plain fields.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.app_model_LookupItemRealmProxyInterface;

public class LookupItem extends RealmObject implements app_model_LookupItemRealmProxyInterface {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("value")
    @Expose
    private String value;
    @SerializedName("uniqueId")
    @Expose
    private String uniqueId;
    @SerializedName("description")
    @Expose
    private String description;

    /**
     * This is a boxed Integer, so it stays null when the JSON has no displayOrder; callers that
     * sort by it must handle null before unboxing.
     */
    @SerializedName("displayOrder")
    @Expose
    private Integer displayOrder;

    /**
     * getNameText and getValueText return the stored strings unchanged, null included.
     */
    public String getNameText() {
        return realmGet$name();
    }
    public String getValueText() {
        return realmGet$value();
    }
    public String getDescriptionText() {
        return realmGet$description();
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
