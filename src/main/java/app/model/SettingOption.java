/*
 * Holds one setting option (value, name, display order and description) that Gson parses from JSON
 * and Realm persists. getDescription() and getValue() read through the realmGet$ accessors, so a
 * managed proxy returns stored values. The constructor injects the proxy's Realm context first.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.app_model_SettingOptionRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class SettingOption extends RealmObject implements app_model_SettingOptionRealmProxyInterface {
    @SerializedName(value = "value")
    @Expose
    private String value;

    @SerializedName(value = "name")
    @Expose
    private String name;

    /**
     * Readable through realmGet$displayOrder() with no realmSet$ counterpart, so on an unmanaged
     * instance only Gson's field reflection sets it. It is null when the key is missing.
     */
    @SerializedName(value = "displayOrder")
    @Expose
    private Integer displayOrder;

    @SerializedName(value = "description")
    @Expose
    private String description;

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

    public SettingOption() {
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

}
