/*
 * Holds two message counters, advCount and smsCount, that Gson parses from JSON and Realm stores.
 * The getters read through the realmGet$ accessors, so a managed proxy supplies the stored values.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.app_model_MessageCountRealmProxyInterface;

public class MessageCount extends RealmObject implements app_model_MessageCountRealmProxyInterface {
    @SerializedName(value = "advCount")
    @Expose
    private Integer advCount;
    /**
     * The JSON key is sMSCount while the field is smsCount. Gson matches only the annotated
     * string, so the key's letter case must stay as sent.
     */
    @SerializedName(value = "sMSCount")
    @Expose
    private Integer smsCount;

    public MessageCount() {
        // A managed proxy needs its Realm context before any accessor runs
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Integer getAdvCount() {
        return realmGet$advCount();
    }

    public Integer getSmsCount() {
        return realmGet$smsCount();
    }

    @Override
    public Integer realmGet$advCount() {
        return advCount;
    }

    @Override
    public void realmSet$advCount(Integer advCount) {
        this.advCount = advCount;
    }

    @Override
    public Integer realmGet$smsCount() {
        return smsCount;
    }

    @Override
    public void realmSet$smsCount(Integer smsCount) {
        this.smsCount = smsCount;
    }

    /**
     * Shows only smsCount: a count of 7 gives "7", and a null count gives "null" because string
     * concatenation turns null into that text. advCount never appears.
     */
    @Override
    public String toString() {
        return "" + getSmsCount();
    }
}
