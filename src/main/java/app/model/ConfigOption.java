/*
 * Holds one configuration option (value, name, display order and description) that Gson reads from
 * JSON and Realm persists. getDescription() and getValue() go through the realmGet$ accessors, so
 * a managed Realm proxy supplies the stored values. The constructor injects the proxy's Realm
 * context before any accessor can run.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.app_model_ConfigOptionRealmProxyInterface;

public class ConfigOption extends RealmObject implements app_model_ConfigOptionRealmProxyInterface {
    @SerializedName(value = "value")
    @Expose
    private String value;

    @SerializedName(value = "name")
    @Expose
    private String name;

    /**
     * displayOrder can be read through realmGet$displayOrder() but has no realmSet$ here, so only
     * Gson's field reflection fills it on an unmanaged instance. It is null when the key is
     * absent.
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

    public ConfigOption() {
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
