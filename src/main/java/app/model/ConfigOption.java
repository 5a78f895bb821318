package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.j1;

/**
 * Has no uniqueId field, so entries are identified only by value or name. displayOrder may be null
 * and needs a check before any unboxing.
 */
public class ConfigOption extends RealmObject implements j1 {
    @SerializedName(value = "value")
    @Expose
    private String value;

    @SerializedName(value = "name")
    @Expose
    private String name;

    @SerializedName(value = "displayOrder")
    @Expose
    private Integer displayOrder;

    @SerializedName(value = "description")
    @Expose
    private String description;

    @Override
    public String a() {
        return description;
    }

    @Override
    public void b(String description) {
        this.description = description;
    }

    @Override
    public Integer c() {
        return displayOrder;
    }

    @Override
    public void d(String name) {
        this.name = name;
    }

    @Override
    public void e(String value) {
        this.value = value;
    }

    @Override
    public String f() {
        return name;
    }

    @Override
    public String g() {
        return value;
    }

    public ConfigOption() {
        // A managed proxy needs its Realm context before any accessor runs
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getDescription() {
        return a();
    }

    public String getValue() {
        return g();
    }

}
