/*
 * A plain name, pinyi and quhao holder. It is a different class from the City that CityPicker
 * imports, so the two can't be used in place of each other.
 */
package cn.seldenor.ezcx.thirdlibrary.citySelectLibrary.entity;

/**
 * 城市 / 地区：名称、拼音、区号
 */
public class City {
    private String name;
    private String pinyi;
    private String quhao;

    /**
     * Leaves all three fields null until the setters fill them.
     */
    public City() {
    }

    public City(String name, String pinyi, String quhao) {
        this.name = name;
        this.pinyi = pinyi;
        this.quhao = quhao;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyi() {
        return pinyi;
    }

    public void setPinyi(String pinyi) {
        this.pinyi = pinyi;
    }

    public String getQuhao() {
        return quhao;
    }

    public void setQuhao(String quhao) {
        this.quhao = quhao;
    }
}
