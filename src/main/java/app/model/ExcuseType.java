package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.m0;

/**
 * Lookup entry with the same shape as the other type lists. uniqueId has no setter, and Gson sets
 * it through the field.
 */
public class ExcuseType extends RealmObject implements m0 {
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
     * Null when the key is missing. Unboxing this Integer without a check throws
     * NullPointerException.
     */
    @SerializedName(value = "displayOrder")
    @Expose
    private Integer displayOrder;

    @SerializedName(value = "description")
    @Expose
    private String description;

    public ExcuseType() {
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

    @Override
    public String h() {
        return uniqueId;
    }

    @Override
    public void i(Integer displayOrder) {
        this.displayOrder = displayOrder;
    }

}
