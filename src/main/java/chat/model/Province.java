/*
 * Holds one province: its key, its name and its City list. It is the top level of the province,
 * city and area tree.
 */
package chat.model;

import java.util.List;

/**
 * 省，provincePk 是城市接口返回对象的 key。
 */
public class Province {

    private String provincePk;
    private String provinceName;
    private List<City> cities;

    public String getProvincePk() {
        return provincePk;
    }

    public void setProvincePk(String provincePk) {
        this.provincePk = provincePk;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public List<City> getCities() {
        return cities;
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
    }
}
