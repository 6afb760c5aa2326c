/*
 * Groups a chosen brand, model, color name and emissions value as four Strings, each null until it
 * is set. Implementing Serializable lets an instance be passed wherever Java serialization is
 * needed.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

import java.io.Serializable;

public class ClassifyBean implements Serializable {

    private String brandName;
    private String modelName;
    private String colorName;
    /**
     * This is a String, matching the emissions field of the vehicle rows in CartypeBean.
     */
    private String emissions;

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public String getEmissions() {
        return emissions;
    }

    public void setEmissions(String emissions) {
        this.emissions = emissions;
    }

}
