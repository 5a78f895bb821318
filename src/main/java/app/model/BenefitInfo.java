package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * One row of a month's financial data ("deductionInfo" of Employee/getFinancialData), stored with a
 * uniqueId of row index, month and year. The same fields as SignType and ExcuseType.
 */
public class BenefitInfo extends RealmObject {
    @SerializedName(value = "uniqueId")
    @Expose
    private String uniqueId;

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

    public String getDescription() {
        return description;
    }

    public String getValue() {
        return value;
    }
}
