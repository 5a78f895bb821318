package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Lookup entry with value, name, displayOrder and description. uniqueId has a getter but no setter
 * here, so Gson writes it by reflection.
 */
public class AbsenceType extends RealmObject implements io.realm.z {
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
     * Boxed Integer that is null when the key is missing. Sorting or unboxing must check for null
     * first.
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
